package com.elvivia.reader.utils.webUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvivia.reader.eventbus.RefreshMine;
import com.elvivia.reader.eventbus.RefreshMineCoins;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.ProgressWebView;

import org.greenrobot.eventbus.EventBus;

/**
 * Joins a WebViewActivity page to the app: links of the page stay in the view (other schemes go
 * to the system), file inputs open the system picker, and the page's script reaches the app as
 * window.android:
 * getParams()       the common request values (token, uid, device, language) as JSON;
 * paySuccess(id)    a web payment (pay_gateway page) went through: the pay screens refresh as
 *                   after a purchase (RefreshMine type 2, coins), the page closes and the
 *                   recharge screen's onStart reports the web order;
 * payFail(message)  a web payment failed: the message is shown;
 * closePage()       closes the page.
 * The bridge answers only pages of the origin the app opened (the intent's url); after a link to
 * another site getParams gives "{}" and the other calls do nothing.
 */
public class WebJsEvent {

    public static final int FILE_CHOOSER_REQUEST = 10086;

    private final Activity activity;
    private final WebView webView;
    private final String origin;
    private volatile boolean trusted;
    public MyWebChromeClient myWebChromeClient;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WebJsEvent(Activity activity, ProgressWebView webView, boolean isdown, int novel_type, int pay_gateway, long novel_id) {
        this.activity = activity;
        this.webView = webView;
        origin = origin(Uri.parse(String.valueOf(activity.getIntent().getStringExtra("url"))));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openOutside(request.getUrl());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                trusted = origin.equals(origin(Uri.parse(url)));
            }
        });
        myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);
    }

    /**
     * http(s) pages load in the view; any other scheme (mailto:, market:, intent:) is handed
     * to the system.
     */
    private boolean openOutside(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            Intent intent = "intent".equalsIgnoreCase(scheme)
                    ? Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, uri);
            if ("intent".equalsIgnoreCase(scheme)) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException e) {
            MyToast.Log("web_open", uri + " " + e);
        }
        return true;
    }

    private static String origin(Uri uri) {
        return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
    }

    @JavascriptInterface
    public String getParams() {
        return trusted ? new ReaderParams(activity).generateParamsJson() : "{}";
    }

    @JavascriptInterface
    public void paySuccess(String orderId) {
        if (!trusted) return;
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) return;
            EventBus.getDefault().post(new RefreshMineCoins());
            EventBus.getDefault().post(new RefreshMine(2));
            activity.finish();
        });
    }

    @JavascriptInterface
    public void payFail(String message) {
        if (!trusted) return;
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                MyToast.ToastError(activity, message);
            }
        });
    }

    @JavascriptInterface
    public void closePage() {
        if (!trusted) return;
        activity.runOnUiThread(activity::finish);
    }

    /**
     * Opens the system picker for a page's file input and hands the picked files back.
     */
    public class MyWebChromeClient extends WebChromeClient {
        private ValueCallback<Uri[]> filePathCallback;

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;
            try {
                activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
            } catch (ActivityNotFoundException e) {
                filePathCallback = null;
                return false;
            }
            return true;
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
