/*
 * Helpers that build and start Intents: opening an activity with or without a title or for a
 * result, and relaunching the package of the top running task. They also read a typed Serializable
 * extra across Android versions and open this app's store page, with a web fallback.
 */
package com.elvivia.reader.other.uiUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.elvivia.reader.R;
import com.elvivia.reader.utils.LanguageUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 启动activity的intent工具类
 */
public class IntentUtils {

    /**
     * 启动一个activity
     */
    public static Intent StartActivity(Context from, Class<?> to) {
        // The returned Intent has already been used to start the activity, so extras added to it
        // afterwards do not reach that launch.
        Intent intent = new Intent(from, to);
        from.startActivity(intent);
        return intent;
    }

    //带标题启动
    public static Intent StartActivity(Context from, Class<?> to,String title) {
        Intent intent = new Intent(from, to);
        intent.putExtra("title", title);
        from.startActivity(intent);
        return intent;
    }

    /**
     * startActivityForResult
     */
    public static void StartActivityForResult(Activity from, Class<?> to) {
        Intent intent = new Intent(from, to);
        // Always uses request code 1, so the caller's onActivityResult cannot tell two such
        // launches apart by their code.
        from.startActivityForResult(intent, 1);
    }

    /**
     * 打开App
     */
    public static void doStartApplicationWithPackageName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most one task, the most recent one, and its top activity's
        // package supplies the launch Intent.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = list.get(0);
        String packageName = info.topActivity.getPackageName();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }



    public static <T extends Serializable> T getSerializableExtra(Intent intent, String name, Class<T> clazz) {
        T data;
        // API 33 and above use the typed overload; older versions fall back to an unchecked cast,
        // which only fails once the value is used as T.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data = intent.getSerializableExtra(name, clazz);
        } else {
            data = (T) intent.getSerializableExtra(name);
        }
        return data;
    }




    public static void openGooglePlay(Activity activity) {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            // The Play Store app is tried first, and if it cannot handle the link the web store
            // page is tried. If neither resolves, or anything throws, an error toast is shown
            // instead.
            if (intent.resolveActivityInfo(activity.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {

                activity.startActivity(intent);

            } else {
                Uri uri1 = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent1.resolveActivityInfo(activity.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    activity.startActivity(intent1);
                } else {
                    MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.SettingsActivity_nomark));
                }
            }
        } catch (Exception e) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.SettingsActivity_nomark));
        }
    }




}
