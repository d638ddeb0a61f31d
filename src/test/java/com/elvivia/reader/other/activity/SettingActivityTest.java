/*
 * Tests of the Settings screen reached from the mine tab. Each check ties a tap to its effect in
 * three places: the server's user record, the local preferences, and what the screen shows when it
 * opens again. The last test imitates a restart by clearing the static fields that hold dark mode
 * and language, relaunching, and checking that both are read back. It clears the language statics
 * again at the end because static fields outlive the test.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings (auto-buy, notifications, dark mode, cache, language), delete account and undo, log out to a guest. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The Settings row sits low in the mine tab, so the tab is scrolled down before the row is
     * clicked.
     */
    private static void openSettings(AppDriver app) throws Exception {
        LoginActivityTest.scrollMineDown(app);
        assertTrue(app.screen(), app.click("Settings"));
    }

    private static com.elvivia.reader.other.view.SwitchButton autoBuySwitch(AppDriver app) {
        return (com.elvivia.reader.other.view.SwitchButton) app.find("activity_settings_auto");
    }

    @Test
    public void autoBuyAndNotificationSwitchesAreKeptByTheServer() throws Exception {
        AppDriver app = LoginActivityTest.toMine();
        // The server's record of the logged-in user, looked up by the app's stored token.
        State.User u = app.server.state.userByToken(UserUtils.getToken(app.app()));
        openSettings(app);
        // Both the server flag and the switch must be on, so the screen and the server agree from
        // the start.
        assertTrue("on for a new account", u.autoBuy && autoBuySwitch(app).isChecked());
        app.click("activity_settings_auto");
        assertFalse(u.autoBuy);
        // The default is true, so reading false means that false was actually stored.
        assertFalse(SharedUtils.getSetBoolean(app.app(), "AUTOBUY", true));
        app.back();
        openSettings(app);
        assertFalse("still off when Settings opens again", autoBuySwitch(app).isChecked());

        app.click("activity_settings_switch_notify_layout");
        assertEquals("NotifyManagerActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Book updates"));
        // When the key is absent, the value counts as 1, that is, on.
        int was = u.pushTypes.getOrDefault("book_update", 1);
        // The label's grandparent is the row, and its second child is the row's toggle.
        android.view.ViewGroup row = (android.view.ViewGroup) app.find("Book updates").getParent().getParent();
        row.getChildAt(1).performClick();
        app.settle();
        // Toggling flips the stored value: 1 becomes 0, and 0 becomes 1.
        assertEquals(1 - was, (int) u.pushTypes.get("book_update"));
    }

    @Test
    public void deleteAccountUndoItAndLogOutToAGuest() throws Exception {
        AppDriver app = LoginActivityTest.toMine();
        // The guest account is saved before the email login, so logging out can be checked to
        // bring back that guest's token.
        State.User guest = app.server.state.userByToken(UserUtils.getToken(app.app()));
        // A nanoTime in the address gives each run a new account.
        State.User user = LoginActivityTest.emailLogin(app, "out" + System.nanoTime() + "@example.com");
        assertFalse(user.visitor);
        openSettings(app);

        app.click("activity_settings_logout_layout");
        assertEquals("UserOutActivity", app.current().getClass().getSimpleName());
        app.click("activity_userout_apply");
        assertEquals("not before the terms are accepted", 0, user.cancelStatus);
        app.click("activity_userout_text");
        app.click("activity_userout_apply");
        assertEquals(1, user.cancelStatus);
        // Waits so that the delayed work after applying finishes before Settings is used again.
        app.settle(2500);

        app.click("activity_settings_logout_layout");
        // With a cancellation pending, the same row now leads to the undo button.
        assertNotNull(app.screen(), app.find("activity_userout_apply_out"));
        app.click("activity_userout_apply_out");
        assertEquals(0, user.cancelStatus);
        app.settle(2500);

        app.click("activity_settings_logout");
        app.click("Confirm");
        assertEquals(guest.token, UserUtils.getToken(app.app()));
    }

    @Test
    public void darkModeClearCacheAndLanguageChangeTheAppAndAreKept() throws Exception {
        AppDriver app = LoginActivityTest.toMine();
        openSettings(app);
        app.click("activity_settings_night_mode_SwitchButton");
        android.widget.TextView title = (android.widget.TextView) app.find("public_title_bar_title");
        // 0xFFFFFFFF is opaque white, the title colour in dark mode.
        assertEquals("the screen turns dark", 0xFFFFFFFF, title.getCurrentTextColor());

        // A file placed in the image disk cache directory, which clearing the cache has to delete.
        java.io.File cached = new java.io.File(app.app().getCacheDir(), "image_manager_disk_cache/cover.0");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        app.click("activity_settings_clear_cache_layout");
        app.click("Confirm");
        assertFalse(cached.exists());

        app.click("activity_settings_language_layout");
        app.click("Español");
        app.click("dialog_language_set_Select");
        // Read from preferences, so the choice was stored and not only applied in memory.
        assertEquals("es", SharedUtils.getString(app.app(), "Language", ""));

        // a restart: dark mode and the language stay
        app.current().finishAffinity();
        app.settle();
        // a new process starts without the values kept in memory, and the application reads them back
        com.elvivia.reader.utils.SystemUtil.darkMode = 0;
        com.elvivia.reader.utils.LanguageUtil.LANGUAGE = null;
        com.elvivia.reader.utils.LanguageUtil.currentLocale = null;
        // This reads the stored dark-mode choice back into the cleared static field, as an
        // application start would.
        com.elvivia.reader.utils.SystemUtil.initDarkMode();
        app = new AppDriver().launch();
        // This skips the start page's countdown, then closes the promo popup.
        app.click("activity_home_viewpager_sex_next");
        app.click("dialog_iv_close_new_activity");
        app.click("activity_main_mine");
        openSettings(app);
        assertTrue(((com.elvivia.reader.other.view.SwitchButton) app.find("activity_settings_night_mode_SwitchButton")).isChecked());
        assertEquals("es", com.elvivia.reader.utils.LanguageUtil.getLANGUAGE(app.app()));
        // Cleared again so that later tests in this JVM don't inherit Spanish.
        com.elvivia.reader.utils.LanguageUtil.LANGUAGE = null;
        com.elvivia.reader.utils.LanguageUtil.currentLocale = null;
    }
}
