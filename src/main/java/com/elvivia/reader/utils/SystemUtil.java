package com.elvivia.reader.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;

/**
 * The app's day/night choice and a few system helpers.
 * darkMode is the "dark_mode" setting: 0 follows the system, 1 is always light, 2 always dark.
 */
public class SystemUtil {

    public static int darkMode = 0;

    /**
     * Reads the stored choice into darkMode.
     */
    public static void initDarkMode() {
        darkMode = SharedUtils.getInt(BWNApplication.applicationContext, "dark_mode", 0);
    }

    public static boolean isAppDarkMode(Context context) {
        if (darkMode == 2) {
            return true;
        }
        if (darkMode == 1 || context == null) {
            return false;
        }
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The activity theme for the current mode.
     */
    public static int getTheme(Context context) {
        return isAppDarkMode(context) ? R.style.AppThemeDark : R.style.AppTheme;
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the user's mail app with a new mail to email and the subject filled in.
     */
    public static void sendEmail(Activity activity, String email, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email == null ? "" : email)));
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, subject == null ? "" : subject));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
