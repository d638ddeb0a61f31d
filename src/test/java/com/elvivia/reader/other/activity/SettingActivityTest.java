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

/** Jobs 33 and 34: settings (auto-buy, notifications), delete account and undo, log out to a guest. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static void openSettings(AppDriver app) throws Exception {
        LoginActivityTest.scrollMineDown(app);
        assertTrue(app.screen(), app.click("Settings"));
    }

    @Test
    public void autoBuyAndNotificationSwitchesAreKeptByTheServer() throws Exception {
        AppDriver app = LoginActivityTest.toMine();
        State.User u = app.server.state.userByToken(UserUtils.getToken(app.app()));
        openSettings(app);
        boolean before = u.autoBuy;
        app.click("activity_settings_auto");
        assertEquals(!before, u.autoBuy);
        assertEquals(u.autoBuy, SharedUtils.getSetBoolean(app.app(), "AUTOBUY", !u.autoBuy));

        app.click("activity_settings_switch_notify_layout");
        assertEquals("NotifyManagerActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Book updates"));
        int was = u.pushTypes.getOrDefault("book_update", 1);
        android.view.ViewGroup row = (android.view.ViewGroup) app.find("Book updates").getParent().getParent();
        row.getChildAt(1).performClick();
        app.settle();
        assertEquals(1 - was, (int) u.pushTypes.get("book_update"));
    }

    @Test
    public void deleteAccountUndoItAndLogOutToAGuest() throws Exception {
        AppDriver app = LoginActivityTest.toMine();
        State.User guest = app.server.state.userByToken(UserUtils.getToken(app.app()));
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
        app.settle(2500);

        app.click("activity_settings_logout_layout");
        assertNotNull(app.screen(), app.find("activity_userout_apply_out"));
        app.click("activity_userout_apply_out");
        assertEquals(0, user.cancelStatus);
        app.settle(2500);

        app.click("activity_settings_logout");
        app.click("Confirm");
        assertEquals(guest.token, UserUtils.getToken(app.app()));
    }
}
