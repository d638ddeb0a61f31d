package com.elvivia.reader.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;

import com.elvivia.reader.R;
import com.elvivia.reader.other.uiUtils.MyToast;

/**
 * Screen size in pixels, read from the display metrics each time (so a rotation is seen), and
 * the clipboard helper.
 */
public class ScreenSizeUtils {

    private static ScreenSizeUtils instance;
    private final Context context;

    private ScreenSizeUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenSizeUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenSizeUtils(context);
        }
        return instance;
    }

    public int getScreenWidth() {
        return metrics(context).widthPixels;
    }

    public int getScreenHeight() {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Puts text on the clipboard; showToast tells the user it was copied.
     */
    public static void copy(Activity activity, String text, boolean showToast) {
        if (activity == null || text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        if (showToast) {
            MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.copy_success));
        }
    }
}
