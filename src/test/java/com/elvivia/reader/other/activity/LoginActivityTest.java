/*
 * Tests guest and email login, reading the backend's state to check which user the app's stored
 * token belongs to. toMine and scrollMineDown are helpers for the mine tab. emailLogin runs the
 * whole email flow using the code the backend kept for that address. The test checks that a wrong
 * code keeps the guest token and that the right one switches to a non-visitor user whose nickname
 * then shows.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Guest login on the first start, then email login with a wrong and the right code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    public static AppDriver toMine() throws Exception {
        AppDriver app = new AppDriver().launch().firstStartAsGuest();
        // Closes the promo popup the first start shows, then opens the mine tab.
        app.click("dialog_iv_close_new_activity");
        app.click("activity_main_mine");
        return app;
    }

    /** Scrolls the mine tab's list to its last rows, as a user swipes up (the launcher has no swipe). */
    public static void scrollMineDown(AppDriver app) throws Exception {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) app.find("fragment_mine_recyclerView");
        // Scrolling by 10000 px goes as far as the list allows, and settling lets the rows now in
        // view bind.
        list.scrollBy(0, 10000);
        app.settle(300);
    }

    /** Logs in by email from the mine tab and comes back to it; returns the server's user. */
    static State.User emailLogin(AppDriver app, String email) throws Exception {
        app.click("fragment_mine_head_user_info_login");
        app.click("fragment_login_third_login");
        app.type("activity_bind_phone_text", email);
        app.click("activity_bind_phone_get_message_btn");
        // The code is taken from the backend's emailCodes map for this address.
        app.type("activity_bind_phone_message", app.server.state.emailCodes.get(email));
        app.click("activity_bind_phone_btn");
        app.skipGuide();
        // Leaving for the bookshelf and coming back re-enters the mine tab after the guide.
        app.click("activity_main_Bookshelf");
        app.click("activity_main_mine");
        return app.server.state.userByToken(UserUtils.getToken(app.app()));
    }

    @Test
    public void guestThenEmailLoginRefusesAWrongCodeAndTakesTheRightOne() throws Exception {
        AppDriver app = toMine();
        State.User guest = app.server.state.userByToken(UserUtils.getToken(app.app()));
        assertNotNull("guest logged in", guest);
        assertTrue(guest.visitor);

        // The nanoTime in the address makes it differ from addresses used on earlier runs.
        String email = "login" + System.nanoTime() + "@example.com";
        app.click("fragment_mine_head_user_info_login");
        assertEquals("LoginActivity", app.current().getClass().getSimpleName());
        app.click("fragment_login_third_login");
        app.type("activity_bind_phone_text", email);
        app.click("activity_bind_phone_get_message_btn");
        String code = app.server.state.emailCodes.get(email);
        assertNotNull("code sent", code);

        // Picks a code sure to differ from the real one: 111111 if the real code is 000000, and
        // 000000 otherwise.
        app.type("activity_bind_phone_message", code.equals("000000") ? "111111" : "000000");
        app.click("activity_bind_phone_btn");
        assertNotNull("refused", app.find("Wrong verification code"));
        // The stored token is still the guest's, so the refused code changed nothing.
        assertEquals(guest.token, UserUtils.getToken(app.app()));

        app.type("activity_bind_phone_message", code);
        app.click("activity_bind_phone_btn");
        State.User user = app.server.state.userByToken(UserUtils.getToken(app.app()));
        assertEquals(email, user.email);
        assertFalse(user.visitor);
        app.skipGuide();
        app.click("activity_main_Bookshelf");
        app.click("activity_main_mine");
        // After the tab round-trip, the mine tab shows the new user's nickname.
        assertNotNull(app.screen(), app.find(user.nickname));
    }
}
