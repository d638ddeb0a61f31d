/*
 * Runs the launch screen: onCreate first decides through finishCheck whether this instance should
 * continue, then builds the view, starts a system-config request and an update check. The update
 * result leads to a first-launch privacy dialog, a countdown over a start-page image, or straight
 * navigation. Every path ends in gotoMainActivity, which waits on two shared flags: isIntoGoMain,
 * meaning navigation was asked for, and isSysConfigDataOver, meaning the config request finished.
 * Whichever of the two arrives last performs the jump to MainActivity or LoginActivity.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.elvivia.reader.R;
import com.elvivia.reader.base.ActivityLifecycleListener;
import com.elvivia.reader.base.SuperActivity;
import com.elvivia.reader.common.deeplink.DeeplinkManager;
import com.elvivia.reader.common.report.HeartbeatManager;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.utils.LogUtils;
import com.elvivia.reader.common.utils.SharedPUtil;
import com.elvivia.reader.common.utils.UserFingerprintHelper;
import com.elvivia.reader.common.utils.gson.GsonUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.AppUpdate;
import com.elvivia.reader.model.PublicConfirmListener;
import com.elvivia.reader.model.PublicIntent;
import com.elvivia.reader.model.SysConfigInfo;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.dialog.AuthorityDialogFragment;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.other.link.FbUtils;
import com.elvivia.reader.other.link.SdkInitUtils;
import com.elvivia.reader.other.push.PushBeanManager;
import com.elvivia.reader.other.push.ReaderMessageReceiver;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.utils.FileManager;
import com.elvivia.reader.utils.InternetUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.SystemUtil;
import com.elvivia.reader.utils.UpdateApp;
import com.elvivia.reader.utils.UserUtils;

import java.io.File;

@SuppressWarnings("ALL")
public class SplashActivity extends SuperActivity {
    private FragmentActivity activity;
    private FrameLayout adSplashLayout;
    private ImageView activity_splash_im;
    private TextView activity_home_viewpager_sex_next;
    private PublicIntent startPage;
    private String splashactivity_skip;
    /**
     * Countdown value for the skip label; bindView shows it once, and each handler message lowers
     * it by one.
     */
    private int time = 5;
    /**
     * Guards against starting the next activity twice; setVipStoreStatus clears it before retrying
     * navigation.
     */
    public boolean isIntoNext;
    private boolean isShowPrivacyDialog;
    private long startTime;
    /**
     * Read from the "isRestart" extra in onCreate; when true, finishCheck lets this screen run
     * even while MainActivity is already running.
     */
    private boolean isRestartActivity;
    /**
     * Becomes true once the config request succeeds or fails, or at once for logged-out users;
     * gotoMainActivity does nothing until it is set.
     */
    private boolean isSysConfigDataOver = false;
    /**
     * Records that navigation was requested, so a config response arriving later can finish the
     * navigation.
     */
    private boolean isIntoGoMain = false;

    /**
     * Returns true only when the splash should continue with its setup. A pending push jump clears
     * its flag and finishes. A running MainActivity finishes this screen unless it is a restart.
     * With a URI, continuing also requires that the hot-start deeplink check returned false.
     */
    private boolean finishCheck() {
        if (ReaderMessageReceiver.IsPushSkipIntent) {
            ReaderMessageReceiver.IsPushSkipIntent = false;
            finish();
            return false;
        }

        Uri uri = getIntent().getData();
        LogUtils.e("DeepLink", "finishCheck uri=" + uri);
        if (uri != null) {
            boolean isDeeplink = DeeplinkManager.Companion.getInstance().checkHotStartDeeplink(uri);
            LogUtils.e("DeepLink", "checkHotStartDeeplink=" + isDeeplink);
            if (ActivityLifecycleListener.getInstance().isMainRunning() && !this.isRestartActivity) {
                finish();
                return false;
            }
            return !isDeeplink;
        } else {
            if (ActivityLifecycleListener.getInstance().isMainRunning() && !this.isRestartActivity) {
                finish();
                return false;
            }
            return true;
        }
    }

    /**
     * The update check's callback drives everything that follows; appUpdate is handed on
     * unchanged, even when null.
     */
    private void initCheckSetting() {
        // 检查更新
        UpdateApp versionCheckUtils = new UpdateApp(this);
        versionCheckUtils.getRequestData(new UpdateApp.UpdateAppInterface() {
            @Override
            public void Next(String versionName, AppUpdate appUpdate) {
                isShowPrivacyDialog(appUpdate);
            }
        });
    }

    /**
     * On first launch the dialog replaces the splash image entirely. Posting to the label view
     * delays showing it until the view is attached. Any confirm result, true or false, stores the
     * flag as false and navigates.
     */
    private void isShowPrivacyDialog(AppUpdate appUpdate) {
        // 第一次启动app展示隐私权限弹窗
        if (isShowPrivacyDialog) {
            activity_home_viewpager_sex_next.post(new Runnable() {
                @Override
                public void run() {
                    new AuthorityDialogFragment(activity, new PublicConfirmListener() {
                        @Override
                        public void isConfirm(boolean isConfirm) {
                            SharedUtils.putBoolean(activity, "isShowPrivacyDialog", false);
                            gotoMainActivity();
                        }
                    }).showAllowingStateLoss();
                }
            });
            return;
        }

        // False means there is no start image to show, so navigation is attempted immediately.
        boolean startStatus = lordSplashImage(appUpdate);
        if (!startStatus) {
            this.gotoMainActivity();
        }
    }

    /**
     * Returns true only when a start-page image was loaded and the countdown started. A null
     * update, no network, no start page or an empty image all return false.
     */
    private boolean lordSplashImage(AppUpdate appUpdate) {
        // 设置启动页
        if (appUpdate == null || !InternetUtils.internet(activity)) {
            return false;
        }
        PublicIntent startPageBeen = appUpdate.start_page;
        if (startPageBeen != null) {
            startPage = startPageBeen;
            if (!TextUtils.isEmpty(startPageBeen.image)) {
                // 启动页图片不为空时展示启动页图片
                String path = startPage.image;
                // A locally cached copy of the image is used when it exists; otherwise the
                // original path is handed to Glide.
                File file = FileManager.getLocalPathFile(path);
                if (file.exists()) {
                    path = file.getAbsolutePath();
                }
                // The bundled splash drawable covers both the loading and the failed cases, so the
                // screen is never blank.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.appsp).error(R.drawable.appsp).override(1440, 3120).centerCrop();
                MyGlide.setGlide(activity, path, activity_splash_im, options);
                activity_home_viewpager_sex_next.setVisibility(View.VISIBLE);
                // The first tick is immediate: time goes from 5 to 4, then one tick per second
                // down to 0, which triggers navigation, about four seconds in all.
                handler.sendEmptyMessageDelayed(0, 0);
                return true;
            }
            TextUtils.isEmpty(startPage.ad_android_key);
        }
        return false;
    }

    /**
     * Can be called many times, from the countdown, clicks, the dialog and config callbacks. It
     * only records the request until config data is ready, and then starts an activity only once
     * unless isIntoNext is reset. The target is chosen by login state.
     */
    public void gotoMainActivity() {
        try{
            isIntoGoMain = true;
            if (!isSysConfigDataOver) {
                return;
            }
            if (!isIntoNext) {
                isIntoNext = true;
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, UserUtils.isLogin(this)?MainActivity.class:LoginActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (Throwable ignored) {
        }
    }

    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                time--;
                // At zero only the skip word is shown; otherwise the remaining count and a space
                // come first, for example "3 " followed by the skip text.
                activity_home_viewpager_sex_next.setText(((time == 0) ? "" : time + " ") + splashactivity_skip);
                if (time != 0) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    gotoMainActivity();
                }
            } catch (Exception e) { }
        }
    };

    @Override public void startHttp() { }
    @Override public void bindView(View view) { }
    @Override public void errorInfo(String msg) { }
    @Override public void initInfo(String msg) { }
    @Override public int initContentView() {
        return R.layout.activity_splash;
    }

    @Override public void initView() {
        setTheme(SystemUtil.getTheme(this));
        activity = this;
        // Defaults to true, so a fresh install shows the privacy dialog; the dialog's confirm
        // handler stores false.
        isShowPrivacyDialog = SharedUtils.getBoolean(this, "isShowPrivacyDialog", true);
        // Window and layout setup happen here instead of in the base class, with the theme applied
        // before setContentView.
        InternetUtils.internett(activity);
        setContentView(initContentView());
        StatusBarUtil.setFullScreen(activity, 1);
        Constant.GETNotchHeight(activity);
        bindView();
    }

    @Override public void onThemeChanged() { }
    @Override protected void onResume() {
        super.onResume();
    }

    /**
     * Any click skips the countdown. When the splash image is clicked and a start page exists, its
     * target is first passed to the push manager so it can be opened after launch.
     */
    public void onClick(View view) {
        if (startPage != null) {
            switch (view.getId()) {
                case R.id.activity_splash_im:
                    PushBeanManager.getInstance().setPushManager(startPage);
                    break;
            }
        }
        gotoMainActivity();
    }

    public void bindView() {
        adSplashLayout = (FrameLayout) findViewById(R.id.activity_splash_layout);
        activity_splash_im = (ImageView) findViewById(R.id.activity_splash_im);
        activity_home_viewpager_sex_next = (TextView) findViewById(R.id.activity_home_viewpager_sex_next);
        splashactivity_skip = LanguageUtil.getString(activity, R.string.splashactivity_skip);
        // The initial label has no space between the count and the skip text, unlike the later
        // ticks.
        activity_home_viewpager_sex_next.setText(time + splashactivity_skip);
        activity_home_viewpager_sex_next.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 30), "#80000000"));
    }

    @Override public void initData() {
        // Started before the update check so that the config result is usually ready by the time
        // navigation is requested.
        requestSystemConfigData();//获取后台开关
        if(UserUtils.isLogin(this)){
            UserFingerprintHelper.Companion.getInstance().setUserFingerprint(this);
        }
        SdkInitUtils.dealPushResponse(getIntent(), activity_splash_im);

        FbUtils.subscribeForDeepLink(this);
        EventReportUtils.EventReport(activity, "active");
        // Reported only while the privacy dialog is still pending, which is before the user has
        // confirmed it for the first time.
        if (isShowPrivacyDialog) { EventReportUtils.EventReport(activity, "first_launch"); }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Launch reporting, deeplink reception and the heartbeat start once the window is attached,
     * not in onCreate.
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ReportManage.Companion.getInstance().appLaunchDeal();
        DeeplinkManager.Companion.getInstance().receiveAppLink(this);//接收deeplink
        HeartbeatManager.getInstance().init();//启动心跳
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            LogUtils.e("DeepLink", "newIntent oncreate");
            // Replaces the stored intent so later getIntent calls see the new data; finishCheck is
            // not run again here.
            setIntent(intent);
        } catch (Throwable ignored) {
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // getBoolean returns false when the extra is absent.
                isRestartActivity = bundle.getBoolean("isRestart");
            }
            startTime = System.currentTimeMillis();

            LogUtils.e("DeepLink", "splash oncreate:"  );
            // When the check fails, no view, data or update setup runs; the activity has usually
            // already been finished.
            if (finishCheck()) {
                initView();
                initData();
                initCheckSetting();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Removing pending messages stops the countdown from firing after the screen closes; the
     * handler is then set to null.
     */
    @Override public void finish() {
        super.finish();
        try {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception e) { }
    }

    /**
     * 请求系统配置;
     */
    private void requestSystemConfigData() {
        // Logged-out users skip the request, and the VIP store status is left as it was.
        if (!UserUtils.isLogin(this)) {
            isSysConfigDataOver = true;
            return;
        }

        ReaderParams readerParams = new ReaderParams(this);
        HttpUtils.getInstance().sendRequestRequestParams(this, "/common/sys-config/list", readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                isSysConfigDataOver = true;
                setVipStoreStatus(false);
            }

            @Override
            public void onResponse(String response) {
                // Set before parsing, so navigation is unblocked even when the body cannot be
                // parsed.
                isSysConfigDataOver = true;
                try {
                    SysConfigInfo sysConfigInfo = GsonUtils.Companion.getGson().fromJson(response, SysConfigInfo.class);
                    if (sysConfigInfo == null) {
                        setVipStoreStatus(false);
                        return;
                    }
                    if (sysConfigInfo.getSwitch() == null) {
                        setVipStoreStatus(false);
                        return;
                    }
                    // Only a value of 1 enables the VIP store; a missing switch, any other value
                    // or a parse error disables it.
                    if (sysConfigInfo.getSwitch().getVip_switch() == 1) {
                        setVipStoreStatus(true);
                    } else {
                        setVipStoreStatus(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setVipStoreStatus(false);
                }
            }
        });
    }

    private void setVipStoreStatus(boolean status) {
        SharedPUtil.INSTANCE.setVipStoreStatus(status);
        // If navigation was requested while config was still loading, isIntoNext is cleared and
        // the deferred jump is made now.
        if (isIntoGoMain) {
            isIntoNext = false;
            gotoMainActivity();
        }
    }

}
