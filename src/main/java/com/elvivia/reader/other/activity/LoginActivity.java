/*
 * Login screen offering Facebook, Google, email or phone binding, and device login, then routing
 * the user onward after a login event. bindView styles the buttons, creates the LoginUtils helper
 * and reads the isMainBind extra; onClick and onActivityResult both depend on that helper.
 * Provider clicks set flags on LoginUtils that onActivityResult later reads to decide which SDK
 * gets the result. The back key and the skip button fall through to device login. When a
 * LoginRefreshShelf event is delivered on the main thread, refreshSelf either finishes the screen
 * or opens the guide page, a book page or the reader.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.activity.BookInfoActivity;
import com.elvivia.reader.book.activity.FirstGuidePageActivity;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.LoginRefreshShelf;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.other.link.LinkJumpManager;
import com.elvivia.reader.other.link.SdkInitUtils;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.PublicCallBackSpan;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.pay.GoogleBillingUtil;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class LoginActivity extends BaseActivity {
    private boolean intoMainActivity;

    private LoginUtils loginUtils;
    private boolean isLoginSuccessToast = true;

    @Override
    public int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String info) {

    }

    @Override
    public void initView() {
        (BWNApplication.applicationContext).isMainActivityStartUp();
    }

    @Override
    public void onThemeChanged() {

    }

    /**
     * Routes a returned result by the flag onClick set: Facebook results go to the Facebook
     * callback manager, while request code 1 matches the code the Google branch uses with
     * startActivityForResult. Any Throwable thrown by either callback is caught and dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (loginUtils.isFaceBookLogin)
                loginUtils.faceBookSdkManager.getCallbackManager().onActivityResult(requestCode, resultCode, data);
            else if (requestCode == 1) loginUtils.googLoginleHandle(data, result -> WaitDialogUtils.dismissDialog());
        } catch (Throwable ignored) {

        }
    }

    /**
     * Never assigned in this class, so it stays false. As a result, the Facebook login call and
     * the stored GoogleIsLogin flag both receive !isBind, which is true, and BindPhoneActivity
     * receives false.
     */
    private boolean isBind;

    @Override
    public void bindView(View view) {
        findViewById(R.id.fragment_login_facebook_login).setBackground(MyShape.setMyShape(activity, 25, Color.parseColor("#3E67B5")));
        findViewById(R.id.fragment_login_third_login).setBackground(MyShape.setGradient(ContextCompat.getColor(activity, R.color.FF788E), ContextCompat.getColor(activity, R.color.main_color), ImageUtil.dp2px(25f), 0));
        findViewById(R.id.fragment_login_google_login).setBackground(MyShape.setMyshapeStroke(activity, 25, 2, Color.parseColor("#DADCE0"), 0));
        findViewById(R.id.fragment_login_device_login).setBackground(MyShape.setMyshapeStroke(activity, 25, 2, ContextCompat.getColor(activity, R.color.main_color), 0));
        UiUtils.setTextViewUnderLine(findViewById(R.id.activity_login_contract), LanguageUtil.getString(activity, R.string.Terms));
        UiUtils.setTextViewUnderLine(findViewById(R.id.activity_login_contract2), LanguageUtil.getString(activity, R.string.Service));
        contentLayout = view.findViewById(R.id.activity_login_layout);
        // Created here, so any click or activity result that arrives before bindView has run would
        // find this field null.
        loginUtils = new LoginUtils(activity);
        // The email or phone button is shown only when Constant.UseLoginEmail allows it; otherwise
        // it takes no space.
        findViewById(R.id.fragment_login_third_login).setVisibility(Constant.UseLoginEmail(activity) ? View.VISIBLE : View.GONE);
        View publicTitleBarRightOther = findViewById(R.id.public_title_bar_right_other);
        ArtFontsTextView publicTitleBarRightTv = (ArtFontsTextView) findViewById(R.id.public_title_bar_right_tv);
        publicTitleBarRightOther.setVisibility(View.VISIBLE);
        publicTitleBarRightTv.setVisibility(View.VISIBLE);
        // Padding values are given in dp and converted with the screen density. For example, at
        // density 2.0 the 19 dp horizontal padding becomes 38 px and the 5 dp vertical padding
        // becomes 10 px.
        publicTitleBarRightTv.setPadding((int) (19 * density), (int) (5 * density), (int) (19 * density), (int) (5 * density));
        publicTitleBarRightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        publicTitleBarRightTv.setTextColor(ContextCompat.getColor(activity, R.color.C222222));
        publicTitleBarRightTv.setText(LanguageUtil.getString(activity, R.string.splashactivity_skip));
        publicTitleBarRightTv.setBackground(MyShape.setMyshapeStroke(activity, 11, 1, ContextCompat.getColor(activity, R.color.C222222), 0));
        // The back arrow is hidden, so the right-hand skip button is the visible way out of the
        // title bar.
        findViewById(R.id.public_title_bar_back).setVisibility(View.GONE);
        // Defaults to false when the extra is absent. It picks the page name in
        // reportStartBindReport and is forwarded to BindPhoneActivity.
        loginUtils.isMainBind = getIntent().getBooleanExtra("isMainBind", false);
    }

    @Override
    public void onClick(View v) {
        if (Constant.CanOnClick()) {
            switch (v.getId()) {
                case R.id.fragment_login_facebook_login:
                    WaitDialogUtils.showDialog(activity, 1);
                    // The flags are set before the SDK is started so that onActivityResult sends
                    // the returning result to Facebook rather than Google. The previous Facebook
                    // session is logged out first.
                    loginUtils.isFaceBookLogin = true;
                    loginUtils.isTwitterLogin = false;
                    loginUtils.faceBookSdkManager.logout();
                    loginUtils.faceBookSdkManager.login(activity, !isBind);
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("plateform", "facebook");
                    EventReportUtils.EventReport(activity, "login", map1);
                    reportStartBindReport("fb");
                    break;
                case R.id.fragment_login_google_login:
                    // Without Google Play services, an error toast is shown instead. The
                    // start-bind report at the end of this case still runs in both branches.
                    if (GoogleBillingUtil.isGooglePlayServicesAvailable(activity)) {
                        WaitDialogUtils.showDialog(activity, 1);
                        loginUtils.isFaceBookLogin = false;
                        loginUtils.isTwitterLogin = false;
                        SharedUtils.putBoolean(activity, "GoogleIsLogin", !isBind);
                        Intent signInIntent = loginUtils.mGoogleSignInClient.getSignInIntent();
                        // The sign-in screen is launched only after signOut completes, using
                        // request code 1, which is the code onActivityResult checks for.
                        loginUtils.mGoogleSignInClient.signOut().addOnCompleteListener(activity, task -> activity.startActivityForResult(signInIntent, 1));
                        Map<String, Object> map = new HashMap<>();
                        map.put("plateform", "google");
                        EventReportUtils.EventReport(activity, "login", map);
                    } else {
                        MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.LoginActivity_error));
                    }
                    reportStartBindReport("gp");
                    break;
                case R.id.activity_login_contract:
                    startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", PublicCallBackSpan.USER).putExtra("isCanUseDarkMode", true).putExtra("title", LanguageUtil.getString(activity, R.string.Terms)));
                    break;
                case R.id.activity_login_contract2:
                    startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", PublicCallBackSpan.PRIVACY).putExtra("isCanUseDarkMode", true).putExtra("title", LanguageUtil.getString(activity, R.string.Service)));
                    break;
                // Device login, the hidden back arrow and the skip button all fall through to the
                // same device login without a success toast.
                case R.id.fragment_login_device_login:
                    //设备登录
                case R.id.public_title_bar_back:
                case R.id.public_title_bar_right_other:
                    deviceLogin(false);
                    break;
                case R.id.fragment_login_third_login:
                    startActivity(new Intent(activity, BindPhoneActivity.class).putExtra("isBind", isBind).putExtra("isMainBind", loginUtils.isMainBind));
                    break;
            }
        }
    }

    /**
     * Stores the toast choice, then starts a device login through a fresh LoginUtils instance if
     * no user is logged in. If a user is already logged in, the screen simply closes.
     */
    private void deviceLogin(boolean isLoginSuccessToast) {
        this.isLoginSuccessToast = isLoginSuccessToast;
        if (!UserUtils.isLogin(BWNApplication.applicationContext)) {
            new LoginUtils(activity).deviceUserLogin(true, null);
        } else {
            LoginActivity.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is consumed and behaves like skip: the screen only closes directly when a
        // user is already logged in.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            deviceLogin(false);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * The current page depends on isMainBind: true gives "home_login_banner" and false gives
     * "profile". The scene and page names come from the ReportManage singleton.
     */
    private void reportStartBindReport(String plateform) {
        String currentPage = "";
        if (loginUtils.isMainBind) {
            currentPage = "home_login_banner";
        } else {
            currentPage = "profile";
        }
        ReportManage reportManage = ReportManage.Companion.getInstance();
        reportManage.bindAccountEventReport("start", plateform, reportManage.getSceneName(), reportManage.getPageName(), currentPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSelf(LoginRefreshShelf loginRefreshShelf) {
        // A non-bind event means a login finished and the user must be routed onward; a bind event
        // just closes this screen.
        if (!loginRefreshShelf.isBind) {
            // The guide page wins when the main activity has already started, or when no
            // media_source is stored, because the default empty string counts as missing.
            if (BWNApplication.applicationContext.isMainActivityStartUp() || TextUtils.isEmpty(SharedUtils.getString(activity, "media_source", ""))) {
                FirstGuidePageActivity.startFirstGuideActivity(this);
                return;
            }
            LinkJumpManager.LinkBean linkBean = LinkJumpManager.getInstance().getLinkBean();
            // A link is followed only if it has a positive type and a non-zero book id; otherwise
            // the user gets the guide page.
            if (linkBean != null && linkBean.type > 0 && linkBean.book_id != 0) {
                WaitDialogUtils.dismissDialog();
                // Type 1 opens the book detail page with shelf id 99001 and closes this screen.
                // Any other positive type opens the reader at the link's chapter and leaves this
                // screen open.
                if (linkBean.type == 1) {
                    ReportCommonParams reportCommonParams = new ReportCommonParams();
                    reportCommonParams.setBookId(linkBean.book_id);
                    reportCommonParams.setShelfId(99001);
                    BookInfoActivity.IntoBookInfoActivity(activity, reportCommonParams);
                    finish();
                } else {
                    SdkInitUtils.openBookRead(activity, linkBean.book_id, linkBean.chapter_id);
                }
            } else {
                FirstGuidePageActivity.startFirstGuideActivity(this);
            }
        } else {
            finish();
        }
    }

    private void startPage() {
        try {
            LinkJumpManager.LinkBean linkBean = LinkJumpManager.getInstance().getLinkBean();
            if (linkBean != null && linkBean.type > 0) {
                SdkInitUtils.setLink(activity, linkBean);
            }
        } catch (Throwable ignored) {

        }
    }
}
