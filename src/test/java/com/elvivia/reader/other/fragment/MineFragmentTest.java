/*
 * Signs in through LoginActivityTest.toMine and checks that the mine tab shows the nickname, uid
 * and voucher count the server's state holds for that user. It then scrolls down and opens the
 * settings screen.
 */
package com.elvivia.reader.other.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.other.activity.LoginActivityTest;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab shows the user and the assets, and its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void mineTabShowsUserAssetsAndOpensSettings() throws Exception {
        AppDriver app = LoginActivityTest.toMine();
        // The user is found by the token the app saved; a null here means the saved token matches
        // no user on the server, which is why the assert below prints the token.
        State.User u = app.server.state.userByToken(UserUtils.getToken(app.app()));
        String screen = app.screen();
        assertNotNull("token " + UserUtils.getToken(app.app()) + "\n" + screen, u);
        // Texts stand in quotes in the screen dump, so these checks match a view's whole text
        // rather than part of another.
        assertTrue(screen, screen.contains("\"" + u.nickname + "\""));
        assertTrue(screen, screen.contains("\"ID: " + u.uid + "\""));
        assertTrue(screen, screen.contains("fragment_mine_head_wallet_coupon_value \"" + u.vouchers + "\""));
        assertNotNull(app.screen(), app.find("Task center"));

        com.elvivia.reader.other.activity.LoginActivityTest.scrollMineDown(app);
        assertTrue(app.screen(), app.click("Settings"));
        assertEquals("SettingActivity", app.current().getClass().getSimpleName());
    }
}
