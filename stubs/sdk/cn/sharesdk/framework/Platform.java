// Stand-in for ShareSDK (cn.sharesdk, not served by the Maven registry): a share target. share()
// hands the content on to the system share sheet (Intent.ACTION_SEND, aimed straight at the
// platform's app when it is installed) and reports onComplete on the main thread; onError if
// nothing can take the share.
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    public abstract String getName();

    /** Package of the platform's own app, which the share goes to when installed. */
    protected abstract String getAppPackage();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Context context = MobSDK.getContext();
        StringBuilder text = new StringBuilder();
        appendLine(text, params.text);
        appendLine(text, params.quote);
        appendLine(text, TextUtils.isEmpty(params.url) ? params.titleUrl : params.url);
        if (!TextUtils.isEmpty(params.hashtag)) {
            appendLine(text, "#" + params.hashtag.replace(" ", ""));
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent intent;
        if (isInstalled(context, getAppPackage())) {
            send.setPackage(getAppPackage());
            intent = send;
        } else {
            intent = Intent.createChooser(send, params.title);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MAIN.post(() -> {
                if (listener != null) listener.onError(this, ACTION_SHARE, e);
            });
            return;
        }
        MAIN.post(() -> {
            if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        });
    }

    private static void appendLine(StringBuilder sb, String s) {
        if (!TextUtils.isEmpty(s)) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(s);
        }
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** What to share. */
    public static class ShareParams {
        String title;
        String titleUrl;
        String text;
        String hashtag;
        String quote;
        String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        /** The image of a link preview; a text share sends only the link, which carries it. */
        public void setImageUrl(String imageUrl) {
        }

        public void setHashtag(String hashtag) {
            this.hashtag = hashtag;
        }

        public void setQuote(String quote) {
            this.quote = quote;
        }

        /** share() always sends text (the link carries the rest), whatever the type. */
        public void setShareType(int shareType) {
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
