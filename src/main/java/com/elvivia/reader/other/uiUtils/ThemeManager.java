/*
 * Broadcasts a theme change by posting a new ThemeManager on EventBus's default bus.
 */
package com.elvivia.reader.other.uiUtils;

import org.greenrobot.eventbus.EventBus;

public class ThemeManager {
    /**
     * 通知更换了主题色
     */
    public static void setThemeMode() {
        EventBus.getDefault().post(new ThemeManager());
    }


}
