package com.elvivia.reader.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvivia.reader.R;
import com.elvivia.reader.other.uiUtils.MyToast;

/**
 * Network state.
 */
public class InternetUtils {

    /**
     * Whether a network is connected now.
     */
    public static boolean internet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * As internet, and tells the user when there is no network.
     */
    public static boolean internett(Activity activity) {
        boolean connected = internet(activity);
        if (!connected && activity != null) {
            MyToast.ToastError(activity, R.string.splashactivity_nonet);
        }
        return connected;
    }
}
