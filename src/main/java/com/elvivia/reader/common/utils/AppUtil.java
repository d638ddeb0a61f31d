package com.elvivia.reader.common.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.elvivia.reader.BuildConfig;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * App and device values for analytics, deep links and the device fingerprint.
 */
public class AppUtil {

    /**
     * Android id many devices of one old model share; it identifies no device.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static Context context() {
        return CommonUtils.INSTANCE.getContext();
    }

    /**
     * Reads the Google advertising id in the background and keeps it (SharedPUtil). Without Play
     * services, or with ad tracking limited, the stored id stays as it was.
     */
    public static void initAdId() {
        final Context context = context();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null && !info.isLimitAdTrackingEnabled()) {
                        SharedPUtil.INSTANCE.saveAdId(info.getId());
                    }
                } catch (Throwable e) {
                    LogUtils.e("AppUtil", "advertising id unavailable: " + e);
                }
            }
        }, "init-ad-id").start();
    }

    public static String getAdId() {
        return SharedPUtil.INSTANCE.getAdId();
    }

    /**
     * An id made for this install on first use and kept.
     */
    public static String getDeviceId() {
        String id = SharedPUtil.INSTANCE.getDeviceId();
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SharedPUtil.INSTANCE.saveDeviceId(id);
        }
        return id;
    }

    /**
     * The system's ANDROID_ID as it is, "" when there is none.
     */
    @SuppressLint("HardwareIds")
    public static String getRealAndroidId() {
        try {
            String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * ANDROID_ID, or this install's device id when the system has none usable.
     */
    public static String getAndroidId() {
        String id = getRealAndroidId();
        if (TextUtils.isEmpty(id) || BROKEN_ANDROID_ID.equals(id)) {
            return getDeviceId();
        }
        return id;
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getVersionName() {
        try {
            Context context = context();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Total RAM of the device, e.g. "3.7G".
     */
    public static String getPhoneRam() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return String.format(Locale.US, "%.1fG", memoryInfo.totalMem / (1024.0 * 1024.0 * 1024.0));
    }

    /**
     * SHA-1 of the app's signing certificate as upper-case hex pairs joined by ':', "" when the
     * package carries no signature.
     */
    @SuppressWarnings("deprecation")
    public static String getSHA1Signature(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(String.format(Locale.US, "%02X", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The system WebView's default user agent, or the VM's http.agent when it can't be had.
     */
    public static String getWebViewUserAgent(Context context) {
        String ua = null;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(ua)) {
            ua = System.getProperty("http.agent");
        }
        return ua == null ? "" : ua;
    }
}
