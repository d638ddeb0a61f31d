/*
 * Shows a web page whose URL comes from the intent, and handles back navigation, activity results
 * and page reloads. initView reads the extras, passes them to a WebJsEvent bound to the web view,
 * loads the URL and wires the title-bar back button. The back button and the hardware back key
 * both go through onBack. The page is reloaded on WebPageRefresh events and on theme changes.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.eventbus.WebPageRefresh;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.view.ProgressWebView;
import com.elvivia.reader.utils.SystemUtil;
import com.elvivia.reader.utils.webUtils.WebJsEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class WebViewActivity extends BaseActivity {
    private ProgressWebView mWebView;
    private ImageView backImg;
    private boolean isPay;
    public boolean isdown;
    public long novel_id;
    public int novel_type;
    private WebJsEvent webJsEvent;
    public int pay_gateway;

    //返回事件
    private void onBack() {
        // Payment pages close at once. Other pages step back through their history until none is
        // left, and then close.
        if (isPay || !mWebView.canGoBack()) {
            finish();
        } else {
            mWebView.goBack();
        }
    }

    /**
     * Routes the inherited title-bar back button to onBack; initView calls this as its last step.
     */
    public void OnBack() {
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
    }

    @Override
    public void bindView(View convertView) {
        backImg = (ImageView) convertView.findViewById(R.id.public_title_bar_back_img);
        mWebView = (ProgressWebView) convertView.findViewById(R.id.activity_webview);
    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        fullScreen = true;
        return R.layout.activity_webview;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String response) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        // Every extra has a default, so a bare intent gives a non-payment page with zero ids and
        // isdown false. requestUrl is stored for later reloads.
        isPay = intent.getBooleanExtra("isPay", false);
        requestUrl = intent.getStringExtra("url");
        pay_gateway = intent.getIntExtra("pay_gateway", 0);
        novel_type = intent.getIntExtra("novel_type", 0);
        novel_id = intent.getLongExtra("novel_id", 0);
        isdown = intent.getBooleanExtra("isdown", false);
        MyToast.Log("http_URL", requestUrl);
        webJsEvent = new WebJsEvent(activity, mWebView,isdown,novel_type,pay_gateway,novel_id);
        mWebView.loadUrl(requestUrl);
        OnBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards the result to the chrome client held by webJsEvent; any exception thrown
            // there is ignored.
            webJsEvent.myWebChromeClient.onActivityResult(requestCode,resultCode,data);
        } catch (Exception ignored) {}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press of the back key is consumed; its release and all other keys go to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(WebPageRefresh model) {
        // Reloads only while the activity is not finishing, so a refresh event that arrives during
        // finish is dropped.
        if (null != activity && !activity.isFinishing()) {
            mWebView.loadUrl(requestUrl);
        }
    }

    @Override
    public void onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(this));
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));
        titleTextView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));//标题字体
        ColorsUtil.setTintColor(backImg,ColorsUtil.getFontWhiteOrBlackColor(activity));
        // Reloads the page after recolouring the title bar.
        mWebView.loadUrl(requestUrl);
    }
}
