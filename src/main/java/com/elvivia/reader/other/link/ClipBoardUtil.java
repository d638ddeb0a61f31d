/*
 * Reads the clipboard once per install and hands the text of its first item to getHttpData. clear
 * overwrites the clipboard with empty text. The stored flag addedTextString and the static
 * tryCount together limit the attempts: the flag is cleared as soon as a clip is read, and
 * tryCount caps the tries within one process, retries included.
 */
package com.elvivia.reader.other.link;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.SharedUtils;

public class ClipBoardUtil {
    /**
     * Counts down across every paste call in the process, retries included, and is not reset here.
     * After three attempts, paste does nothing.
     */
    public static int tryCount = 3;

    /**
     * 获取剪贴板内容
     */
    public static String paste(final Activity context) {
        // Goes on only while the stored flag is still true (its default is true) and tries remain.
        if (SharedUtils.getBoolean(context, "addedTextString", true) && tryCount > 0) {
            tryCount--;
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cmb.getPrimaryClip();
            // A null clip schedules another paste after 500 ms, and that retry spends a further
            // try. So at most three reads happen before the method gives up.
            if (clipData != null) {
                // The flag is cleared before the text is passed on, so later calls skip the
                // clipboard even when the clip has no items.
                SharedUtils.putBoolean(context, "addedTextString", false);
                if (clipData.getItemCount() > 0) {
                    CharSequence text = clipData.getItemAt(0).getText();
                    getHttpData(context, text);
                } else {
                    getHttpData(context, null);
                }
            }else{
                MyToast.setDelayedHandle(500, new MyToast.DelayedHandle() {
                    @Override
                    public void handle() {
                        paste(context);
                    }
                });
            }
        }

        // Always returns an empty string. The clip text goes only to getHttpData.
        return "";
    }

    private static void getHttpData(Activity context, CharSequence text) {
    }


    /**
     * Sets the current clip again, then replaces it with an empty plain-text clip. Any exception
     * from either call is printed and swallowed.
     */
    public static void clear() {
        ClipboardManager clipboardManager = (ClipboardManager) BWNApplication.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                ClipData clipData = clipboardManager.getPrimaryClip();
                clipboardManager.setPrimaryClip(clipData);
                ClipData clip = ClipData.newPlainText("", "");
                clipboardManager.setPrimaryClip(clip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
