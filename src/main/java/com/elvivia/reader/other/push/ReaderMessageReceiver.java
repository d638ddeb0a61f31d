/*
 * Reacts to MobPush notifications and checks whether the app may post notifications. initMobPush
 * registers a receiver whose callbacks only log, except the notification-opened one, which hands
 * the title and extras map to handleHashMap. That method either builds a navigation intent from
 * skip_type and skip_content or falls back to PendingIntentActivity. isNotificationEnabled picks a
 * reflective check by API level, and gotoNotificationSetting opens the system notification page
 * for this app. The static IsPushSkipIntent flag is set whenever a numeric skip_type is handled,
 * and nothing here clears it.
 */
package com.elvivia.reader.other.push;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.other.activity.PendingIntentActivity;
import com.elvivia.reader.other.uiUtils.IntentClickSkipUtils;
import com.elvivia.reader.other.uiUtils.IntentUtils;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.RegularUtlis;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ReaderMessageReceiver {
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * Raised by handleHashMap as soon as a numeric skip_type is found, even if no intent results.
     */
    public static boolean IsPushSkipIntent = false;

    /**
     * Opens the per-app notification settings screen with request code 1, so the caller's
     * onActivityResult sees code 1; a null activity does nothing.
     */
    public static void gotoNotificationSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        String pkg = activity.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
            intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
            // 兼容低版本
            intent.putExtra("app_package", pkg);
            intent.putExtra("app_uid", uid);
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Routes an opened notification: extras with a skip_type key go through BannerPushSkip, while
     * anything else, including null extras, launches PendingIntentActivity.
     */
    public static void handleHashMap(Context context, String title, HashMap<String, String> extraStrings) {
        if (extraStrings != null && extraStrings.containsKey("skip_type")) {
            String skip_type = "";
            String content = "";
            skip_type = extraStrings.get("skip_type");
            content = extraStrings.get("skip_content");

            // A skip_type that is not numeric, such as "book", ends here with nothing started; "3"
            // becomes skip type 3.
            if (RegularUtlis.isNumber(skip_type)) {
                IsPushSkipIntent = true;
                int skipType = Integer.parseInt(skip_type);
                // The intent is built against the activity returned by the application object, not
                // the receiver context, with content type 0; skip_content may be null if that key
                // is absent.
                Intent intent = IntentClickSkipUtils.BannerPushSkip(BWNApplication.applicationContext.getActivity(), skipType, content, 0, title, null);
                if (intent != null) {
                    // A non-zero appCount means activities are alive, so the current activity
                    // starts the intent. With none alive, the app is only launched by package name
                    // and the built intent is dropped.
                    if (BWNApplication.applicationContext.activityLifecycleListener.appCount != 0) {
                        BWNApplication.applicationContext.getActivity().startActivity(intent);
                    } else {
                        IntentUtils.doStartApplicationWithPackageName(context);
                    }
                } else {
                    // With no intent, an already running app is left alone; only an app with no
                    // live activities is launched.
                    if (BWNApplication.applicationContext.activityLifecycleListener.appCount == 0) {
                        IntentUtils.doStartApplicationWithPackageName(context);
                    }
                }
            }
        } else {
            // NEW_TASK is needed because the receiver context is not necessarily an activity.
            Intent intent = new Intent(context, PendingIntentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void initMobPush(Activity activity){
        // Only onNotifyMessageOpenedReceive acts on the message; the other callbacks just write a
        // log line.
        MobPush.addPushReceiver( new MobPushReceiver( ) {
            @Override
            public void onCustomMessageReceive (Context context, MobPushCustomMessage mobPushCustomMessage) {
                MyToast.Log("hyper_push","onCustomMessageReceive");
            }

            @Override
            public void onNotifyMessageOpenedReceive (Context context,  MobPushNotifyMessage mobPushNotifyMessage) {
                MyToast.Log("hyper_push","onNotifyMessageOpenedReceive");
                // Throwables from routing are swallowed so a malformed extras map cannot break the
                // push callback.
                try {
                    handleHashMap(context,mobPushNotifyMessage.getTitle(),mobPushNotifyMessage.getExtrasMap());
                }catch (Throwable ignored){
                }
            }

            @Override
            public void onTagsCallback (Context context, String[] strings, int i, int i1) {
                MyToast.Log("hyper_push","onTagsCallback");
            }

            @Override
            public void onAliasCallback (Context context, String s, int i, int i1) {
                MyToast.Log("hyper_push","onAliasCallback");
            }

            @Override
            public void onNotifyMessageReceive (Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                MyToast.Log("hyper_push","onNotifyMessageReceive");
            }
        });
    }

    /**
     * Used below API 26. It reads AppOpsManager's OP_POST_NOTIFICATION constant and calls
     * checkOpNoThrow(op, uid, package) by reflection. It returns true only for MODE_ALLOWED, and
     * any reflection failure yields false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isEnableV19(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        Class appOpsClass;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE,
                    Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(manager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
                | IllegalAccessException e) {
            return false;
        }
    }

    /**
     * Gets the NotificationManager's internal service through its non-public getService method and
     * asks areNotificationsEnabledForPackage for this package and uid; any exception yields false.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isEnableV26(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method sServiceField = notificationManager.getClass().getDeclaredMethod("getService");
            sServiceField.setAccessible(true);
            Object sService = sServiceField.invoke(notificationManager);

            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;

            Method method = sService.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            method.setAccessible(true);
            return (boolean) method.invoke(sService, pkg, uid);
        } catch (Exception e) {
            return false;
        }

    }

    public static boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        // API 26 is the split point. Since both checks return false on failure, false means either
        // disabled or not determinable.
        if (Build.VERSION.SDK_INT >= 26) {
            isOpened = isEnableV26(context);
        } else {
            isOpened = isEnableV19(context);
        }
        return isOpened;
    }

}
