/*
 * A lazily created singleton wraps one private preferences file. Each setter writes one key with
 * apply(), which returns at once and writes to disk in the background, and each getter reads the
 * key back with a default. Enums are stored as ordinals and checked against their range on
 * reading, so reordering PageMode or PageStyle changes what stored values mean.
 */
package com.elvivia.reader.book.read.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.read.page.PageMode;
import com.elvivia.reader.book.read.page.PageStyle;
import com.elvivia.reader.book.read.util.BrightnessUtil;
import com.elvivia.reader.book.read.util.ScreenUtils;

/**
 * The reader's settings, kept in their own SharedPreferences file: text size (stored in dp,
 * getTextSize gives pixels), page-turn mode, page style and the last light style, night mode,
 * brightness (0-255), line spacing and the auto-read speed.
 */
public class ReadSettingManager {

    /**
     * The preferences file name; the key names below are its entries, and renaming one loses the
     * value already stored under the old name.
     */
    private static final String SHARED_READ_SETTING = "read_setting";
    private static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    private static final String SHARED_READ_PAGE_MODE = "shared_read_mode";
    private static final String SHARED_READ_BG = "shared_read_bg";
    private static final String SHARED_READ_LAST_LIGHT_BG = "shared_read_last_light_bg";
    private static final String SHARED_READ_NIGHT_MODE = "shared_night_mode";
    private static final String SHARED_READ_BRIGHTNESS = "shared_read_brightness";
    private static final String SHARED_READ_LINE_SPACING = "shared_read_line_spacing";
    private static final String SHARED_READ_AUTO_SPEED = "shared_read_auto_speed";

    /**
     * Text size in dp; SettingDialog moves it in steps of 2 between 16 and 36.
     */
    public static final int DEFAULT_TEXT_SIZE = 20;
    public static final float DEFAULT_LINE_SPACING = 1.0f;
    /**
     * Auto-read speed; AutoSettingDialog moves it between 10 and 15.
     */
    public static final int DEFAULT_AUTO_SPEED = 10;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ReadSettingManager sInstance;

    private final SharedPreferences preferences;

    private ReadSettingManager() {
        // Uses BWNApplication's application context, so the manager outlives any Activity; that
        // context must already be set when getInstance is first called.
        preferences = BWNApplication.applicationContext.getSharedPreferences(SHARED_READ_SETTING, Context.MODE_PRIVATE);
    }

    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Text size in dp, as the setting dialog shows it.
     */
    public void setTextSize(int textSize) {
        preferences.edit().putInt(SHARED_READ_TEXT_SIZE, textSize).apply();
    }

    /**
     * The raw dp value, DEFAULT_TEXT_SIZE (20) when nothing was stored; getTextSize is the pixel
     * form.
     */
    public int getRealTextSize() {
        return preferences.getInt(SHARED_READ_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    /**
     * Text size in pixels, for the paints.
     */
    public int getTextSize() {
        return ScreenUtils.dpToPx(getRealTextSize());
    }

    public void setPageMode(PageMode mode) {
        // Stores the ordinal, so the saved value depends on PageMode's declaration order.
        preferences.edit().putInt(SHARED_READ_PAGE_MODE, mode.ordinal()).apply();
    }

    public PageMode getPageMode() {
        int mode = preferences.getInt(SHARED_READ_PAGE_MODE, PageMode.SIMULATION.ordinal());
        PageMode[] modes = PageMode.values();
        // An index outside PageMode's range gives SIMULATION instead of throwing
        // ArrayIndexOutOfBoundsException.
        return mode >= 0 && mode < modes.length ? modes[mode] : PageMode.SIMULATION;
    }

    public void setPageStyle(PageStyle pageStyle) {
        preferences.edit().putInt(SHARED_READ_BG, pageStyle.ordinal()).apply();
    }

    public PageStyle getPageStyle() {
        return styleAt(preferences.getInt(SHARED_READ_BG, PageStyle.BG_WHITE.ordinal()));
    }

    /**
     * The day style to go back to when night mode is switched off.
     */
    public void setLastLightPageStyle(PageStyle pageStyle) {
        preferences.edit().putInt(SHARED_READ_LAST_LIGHT_BG, pageStyle.ordinal()).apply();
    }

    public PageStyle getLastLightPageStyle() {
        return styleAt(preferences.getInt(SHARED_READ_LAST_LIGHT_BG, PageStyle.BG_WHITE.ordinal()));
    }

    /**
     * Shared by both style getters: an index outside PageStyle's range gives BG_WHITE.
     */
    private static PageStyle styleAt(int index) {
        PageStyle[] styles = PageStyle.values();
        return index >= 0 && index < styles.length ? styles[index] : PageStyle.BG_WHITE;
    }

    public void setNightMode(boolean isNight) {
        preferences.edit().putBoolean(SHARED_READ_NIGHT_MODE, isNight).apply();
    }

    public boolean getNightMode() {
        return preferences.getBoolean(SHARED_READ_NIGHT_MODE, false);
    }

    /**
     * Brightness 0-255; until one is chosen, the system's own brightness.
     */
    public void setBrightness(int progress) {
        preferences.edit().putInt(SHARED_READ_BRIGHTNESS, progress).apply();
    }

    public int getBrightness() {
        // The default is evaluated on every call, so until setBrightness runs the value follows
        // the system's current brightness.
        return preferences.getInt(SHARED_READ_BRIGHTNESS, BrightnessUtil.getScreenBrightness());
    }

    public void setLineSpacingMode(float lineSpacingMode) {
        preferences.edit().putFloat(SHARED_READ_LINE_SPACING, lineSpacingMode).apply();
    }

    public float getLineSpacingMode() {
        return preferences.getFloat(SHARED_READ_LINE_SPACING, DEFAULT_LINE_SPACING);
    }

    /**
     * Stored unchecked; AutoProgress.setTime ignores values of zero or less and keeps its previous
     * speed.
     */
    public void setAutoSpeed(int speed) {
        preferences.edit().putInt(SHARED_READ_AUTO_SPEED, speed).apply();
    }

    public int getAutoSpeed() {
        // The default of 10 gives AutoProgress a 30 s page (300000 / 10 ms).
        return preferences.getInt(SHARED_READ_AUTO_SPEED, DEFAULT_AUTO_SPEED);
    }
}
