/*
 * Reads pixel sizes from the application context's display metrics, with one method asking the
 * window manager for the full physical height.
 */
package com.elvivia.reader.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels of the app's display.
 */
public class ScreenUtil {

    private static Context context() {
        return CommonUtils.INSTANCE.getContext();
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Resource metrics height, which can leave out system bar areas; used only as a fallback.
     */
    private static int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the whole display, status and navigation bars included.
     */
    public static int getRealScreenHeight() {
        WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // No window service: fall back to the resource metrics height.
            return getScreenHeight();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int dpToPx(float dp) {
        // E.g. 5dp at density 2.75 is 13.75, rounded to 14px.
        return Math.round(dp * context().getResources().getDisplayMetrics().density);
    }
}
