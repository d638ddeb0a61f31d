/*
 * Reads the system brightness settings and overrides the brightness of one activity's window.
 * Window brightness is a 0–1 fraction of the 0–255 value passed in, and -1 hands control back to
 * the system.
 */
package com.elvivia.reader.book.read.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

import com.elvivia.reader.base.BWNApplication;

/**
 * 求出亮度
 */
public class BrightnessUtil {
    public static int DefNightBrightness=25;
    public static int getScreenBrightness(){
        // Uses 125 when the system brightness setting cannot be read.
        return Settings.System.getInt(BWNApplication.applicationContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * Returns false when the brightness-mode setting is missing, after logging the exception.
     */
    public static boolean isAutoBrightness(ContentResolver contentResolver) {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }
    /**
     * The change applies only to this activity's window. Values are clamped to 1–255, so 0 becomes
     * 1 (about 0.004) and the window never goes fully dark. A value of 128 gives about 0.502.
     */
    public static void setBrightness(Activity activity, int brightness){
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (brightness == -1) {
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }else{
            if(brightness<=0){
                brightness=1;
            }
            if (brightness>=255){
                brightness=255;
            }
            params.screenBrightness =brightness/ 255.0f;
        }
        activity.getWindow().setAttributes(params);
    }

}
