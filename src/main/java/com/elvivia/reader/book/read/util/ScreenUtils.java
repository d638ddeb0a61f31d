/*
 * Converts between dp, sp and pixels using the application's display metrics. Results are cut
 * toward zero when cast to int, e.g. 10dp at density 2.75 is 27.5, which becomes 27px.
 */
package com.elvivia.reader.book.read.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.elvivia.reader.base.BWNApplication;

/**
 * function:dp和px转换
 */

public class ScreenUtils {



    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }

    /**
     * Divides by the font-scaled density, so the result changes with the user's font size setting
     * as well as the screen density.
     */
    public static int pxToSp(int px) {
        return (int) (px / getDisplayMetrics().scaledDensity);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return BWNApplication.applicationContext.getResources().getDisplayMetrics();
    }
}
