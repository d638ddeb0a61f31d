/*
 * Fetches share content from the server and either shows a share dialog or sends a plain-text
 * share through the system chooser. The static chapterShare posts novel or video parameters
 * depending on the flag. It shows a wait dialog while the request runs, then parses a ShareBean
 * and opens ShareDialogFragment when a link came back, or shows a toast when none did. An instance
 * holds an activity, id and flag, set through chained setters, and its Share forwards them to
 * chapterShare. startShare launches the chooser with request code 12345, so the host activity must
 * pass its results to onActivityResult for the completion report to be sent.
 */
package com.elvivia.reader.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.ShareBean;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.dialog.ShareDialogFragment;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.MyToast;

public class ShareDialogUtils {
    public int flag;
    public long id;
    public Activity activity;

    public ShareDialogUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * A flag of 1 selects the novel endpoint with type, novel_id and optional chapter_id; any
     * other flag selects the video endpoint with video_id and episode_id. The activity must be a
     * FragmentActivity; otherwise the cast inside the try fails and the no-URL toast is shown
     * instead.
     */
    public static void chapterShare(Activity activity, long id, long chapter_id, int flag) {
        ReaderParams params = new ReaderParams(activity);
        if (flag == 1) {
            params.putExtraParams("type", flag);
            params.putExtraParams("novel_id", id);
            // A chapter_id of 0 is left out of the request, so the whole novel is shared; Share
            // always passes 0 here.
            if (chapter_id != 0)
                params.putExtraParams("chapter_id", chapter_id);
        } else {
            params.putExtraParams("video_id", id);
            params.putExtraParams("episode_id", chapter_id);
        }
        WaitDialogUtils.showDialog(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, flag == 1 ? "/novel/share-novel" : "/video/share", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                WaitDialogUtils.dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // For an empty response Gson returns null, so reading link throws and is
                    // caught below with the same toast.
                    ShareBean shareBean = HttpUtils.getGson().fromJson(response, ShareBean.class);
                    if (!TextUtils.isEmpty(shareBean.link)) {
                        ShareDialogFragment shareDialogFragment = new ShareDialogFragment((FragmentActivity) activity, shareBean, id, flag);
                        shareDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "ShareDialogFragment");
                    } else {
                        MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.share_noUrl));
                    }
                } catch (Exception e) {
                    MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.share_noUrl));
                }
                // The wait dialog is dismissed after both the success branch and the
                // caught-exception branch, and also in onErrorResponse.
                WaitDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Returns false without a message when sharing is switched off. It returns false with a toast
     * when that setting requires the checked app package and the package is missing. For example,
     * with sharing on and the package setting off, it returns true whether or not the package is
     * installed.
     */
    public static boolean isEnableShare(Activity activity) {
        if (!Constant.isUseShare(activity)) {
            return false;
        }
        if (!SystemUtil.checkAppInstalled(activity, "com.facebook.katana") && Constant.isUseFacebook(activity)) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.share_fail_no_app));
            return false;
        }
        return true;
    }

    /**
     * Only request code 12345, the one used by startShare, triggers the completion report;
     * resultCode and data are not checked.
     */
    public static void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 12345) {
            ShareDialogFragment.ShareCompleteToSendHttp();
        }
    }

    /**
     * Builds a text/plain intent whose subject is desc plus " from " plus the app name, and whose
     * text and title are desc, a space and link; desc "A" and link "B" give "A B". It is started
     * for a result with code 12345 so that onActivityResult can recognise it.
     */
    public static void startShare(ShareBean shareBean, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareBean.desc + " from " + LanguageUtil.getString(activity, R.string.appName));
        intent.putExtra(Intent.EXTRA_TEXT, shareBean.desc + " " + shareBean.link);
        intent.putExtra(Intent.EXTRA_TITLE, shareBean.desc + " " + shareBean.link);
        Intent shareIntent = Intent.createChooser(intent, shareBean.title);
        activity.startActivityForResult(shareIntent, 12345);
    }

    /**
     * setId and setFlag should be called first; with the default flag of 0 the request goes to the
     * video endpoint.
     */
    public void Share() {
        chapterShare(activity, getId(), 0, getFlag());
    }

    /**
     * Sends no extra parameters. It accepts the link only if it is non-empty and starts with "www"
     * or "http", which is stricter than chapterShare, and it passes 0 for both id and flag to the
     * dialog.
     */
    public void ShareAPP() {
        WaitDialogUtils.showDialog(activity);
        ReaderParams params = new ReaderParams(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/app-share", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                WaitDialogUtils.dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    ShareBean shareBean = HttpUtils.getGson().fromJson(response, ShareBean.class);
                    if (!TextUtils.isEmpty(shareBean.link) && (shareBean.link.startsWith("www") || shareBean.link.startsWith("http"))) {
                        ShareDialogFragment shareDialogFragment = new ShareDialogFragment((FragmentActivity) activity, shareBean, 0, 0);
                        shareDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "ShareDialogFragment");
                    } else {
                        MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.share_noUrl));
                    }
                } catch (Exception e) {
                    MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.share_noUrl));
                }
                WaitDialogUtils.dismissDialog();
            }
        });
    }


    public int getFlag() {
        return flag;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * ShareDialogUtils(a).setId(5).setFlag(1).Share().
     */
    public ShareDialogUtils setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public long getId() {
        return id;
    }

    public ShareDialogUtils setId(long id) {
        this.id = id;
        return this;
    }
}
