/*
 * This Application subclass publishes itself in the static applicationContext. In the main process
 * only, it then sets up crash reporting, SDKs, the activity lifecycle listener, storage, push and
 * dark mode. It also holds app-wide state that other code reads and writes: the current activity
 * (kept up to date by the lifecycle listener), the ObjectBox store, a recharge pay model, start-up
 * flags and cached resource values. attachBaseContext runs before onCreate and gives WebView a
 * separate data directory in every process other than the main one.
 */
package com.elvivia.reader.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.elvivia.reader.MyObjectBox;
import com.elvivia.reader.R;
import com.elvivia.reader.common.database.DatabaseHelper;
import com.elvivia.reader.common.utils.AppUtil;
import com.elvivia.reader.common.utils.SharedPUtil;
import com.elvivia.reader.common.utils.UtilsNew;
import com.elvivia.reader.net.OkHttp3;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResultCallback;
import com.elvivia.reader.other.link.SdkInitUtils;
import com.elvivia.reader.other.push.ReaderMessageReceiver;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.pay.PayModel;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.SystemUtil;
import com.elvivia.reader.utils.UserUtils;
import com.elvivia.reader.utils.cache.ClearCacheManager;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class BWNApplication extends Application {
    /**
     * Null until onCreate assigns it, so it must not be read during attachBaseContext.
     */
    public static BWNApplication applicationContext;

    public boolean mainPgeClickLoginClose;
    public ActivityLifecycleListener activityLifecycleListener;
    public List<Activity> activityList = new ArrayList<>();
    /**
     * The most recently created or resumed activity, set by ActivityLifecycleListener; null before
     * any activity exists.
     */
    private Activity activity;
    private Resources resources;
    /**
     * 0 means the value has not been computed yet (see getS1).
     */
    private float dp1Size;
    private boolean IsMainActivityStartUp;
    public boolean isBookInfoActivityStartUp;
    private PayModel firstRechargePayModel;
    private BoxStore boxStore;


    private void createNotificationChannel() {
        // 创建NotificationChannel
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建消息通讯管理类
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            //声明通道
            NotificationChannel channel = new NotificationChannel("com.elvivia.reader", getResources().getString(R.string.appName), NotificationManager.IMPORTANCE_HIGH);
            // The vibration pattern set below alternates off and on durations in milliseconds,
            // starting with off: wait 0, vibrate 180, pause 80, vibrate 120.
            channel.setDescription("notification");
            //引导初始化默认允许灯光
            channel.enableLights(true);
            //引导设置默认开启灯光
            channel.setLightColor(Color.GREEN);
            //引导初始化默认允许震动
            channel.enableVibration(true);
            //设置震动模式
            channel.setVibrationPattern(new long[]{0, 180, 80, 120});
            //注册通道
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    private void initApp() {
        // A Throwable from any step is swallowed and skips every later step, so an early failure
        // can leave the lifecycle listener unregistered and boxStore null.
        try {
            // Runs in every process, before the process-name check.
            SharedPUtil.INSTANCE.init(this);
            String packageName = UtilsNew.getCurrentProcessName();
            // Secondary processes of the app have a different name, so they skip everything below.
            if (this.getPackageName().equals(packageName)) {
                long currentTimeMillis = System.currentTimeMillis();
                // Where no FirebaseInitProvider ran before onCreate, the default app is made here.
                FirebaseApp.initializeApp(this);
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                String userIdEbs = UserUtils.getUID(this);
                // Crash reports are tagged with the user's id, or with "0" when no id is stored.
                if (TextUtils.isEmpty(userIdEbs)) {
                    userIdEbs = "0";
                }
                FirebaseCrashlytics.getInstance().setUserId(userIdEbs);
                SdkInitUtils.init(this);
                // Registers the single listener instance and keeps it in a field; building it for
                // the first time also uploads the previous session's active time.
                registerActivityLifecycleCallbacks(activityLifecycleListener = ActivityLifecycleListener.getInstance());
                AppUtil.initAdId();
                DatabaseHelper.init(this);
                // This builds the store with applicationContext, which onCreate assigns before
                // calling initApp.
                initMyObjectBox();
                initCloudChannel(this);
                SystemUtil.initDarkMode();
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Creates the notification channel, records policy consent, then asks the push SDK for the
     * registration id asynchronously.
     */
    private void initCloudChannel(Context context) {
        createNotificationChannel();
        MobSDK.submitPolicyGrantResult(true);
        // 初始化推送
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String s) {
                // The token is stored even when empty, so an empty result overwrites an earlier
                // one; only a non-empty token is sent to the server.
                SharedUtils.putString(BWNApplication.this, "PUSH_TOKEN", s);
                if (!TextUtils.isEmpty(s)) {
                    syncDeviceID(s);
                }
                // Passes the current activity, which is null if no activity has been created by
                // the time the callback runs.
                ReaderMessageReceiver.initMobPush(activity);
            }
        });
    }

    /**
     * If building the store throws, the ObjectBox cache is cleared and the build is tried once
     * more. A second failure propagates to initApp, whose catch leaves boxStore null and skips
     * push and dark-mode setup.
     */
    private void initMyObjectBox() {
        try {
            boxStore = MyObjectBox.builder()
                    .androidContext(applicationContext).build();
        } catch (Throwable throwable) {
            ClearCacheManager.clearObjectBoxAllCache(applicationContext);
            boxStore = MyObjectBox.builder()
                    .androidContext(applicationContext).build();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The literal must match the main process name. Every other process gets its own WebView
        // data directory suffix, because from API 28 WebView does not allow one data directory to
        // be shared by several processes. Any exception here is swallowed.
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                String processName = getProcessName(this);
                if (!"com.elvivia.reader".equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
        }
    }

    public Activity getActivity() {

        return activity;
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    public PayModel getFirstRechargePayModel() {
        return firstRechargePayModel;
    }

    /**
     * Caches the Resources object on first use.
     */
    public Resources getMyResources() {
        if (resources == null) {
            resources = getResources();
        }

        return resources;
    }

    /**
     * Scans the running processes for this process's pid; returns null for a null context or when
     * no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Caches R.dimen.dp_1 converted to pixels; if it resolves to exactly 0, it is looked up again
     * on each call.
     */
    public float getS1() {
        if (dp1Size == 0f) {
            dp1Size = getMyResources().getDimension(R.dimen.dp_1);
        }
        return dp1Size;
    }

    public boolean isMainActivityStartUp() {
        return IsMainActivityStartUp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initApp because initMyObjectBox and the lifecycle listener's
        // onActivityCreated both read applicationContext.
        applicationContext = this;
        initApp();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBoxStore(BoxStore boxStore) {
        this.boxStore = boxStore;
    }

    public void setFirstRechargePayModel(PayModel firstRechargePayModel) {
        this.firstRechargePayModel = firstRechargePayModel;
    }


    public void setMainActivityStartUp(boolean mainActivityStartUp) {
        IsMainActivityStartUp = mainActivityStartUp;
    }


    /**
     * A null deviceId falls back to the stored PUSH_TOKEN, so callers can pass null to resend the
     * saved token; an empty value, from either source, sends nothing.
     */
    public void syncDeviceID(String deviceId) {
        if (deviceId == null) {
            deviceId = SharedUtils.getString(this, "PUSH_TOKEN", "");
        }

        if (!TextUtils.isEmpty(deviceId)) {
            MyToast.Log("PUSH_TOKEN", deviceId);
            ReaderParams params = new ReaderParams(getBaseContext());
            params.putExtraParams("device_id", deviceId);
            OkHttp3.getInstance(getBaseContext()).
                    postAsyncHttp("/user/sync-device", params.generateParamsJson(), new ResultCallback() {
                        @Override
                        public void onFailure(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                        }
                    });
        }
    }


}
