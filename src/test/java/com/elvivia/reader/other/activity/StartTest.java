/*
 * Tests of app start-up, read from the class name of the current activity. A first start runs
 * privacy, login, guide and then the main screen; a later start shows the start page, whose
 * countdown leads to the main screen on its own.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The current activity's simple class name, which each check compares with an expected screen.
     */
    private static String screenOf(AppDriver app) {
        return app.current().getClass().getSimpleName();
    }

    @Test
    public void firstStartGoesThroughPrivacyGuestLoginAndGuideToTheMainScreen() throws Exception {
        AppDriver app = new AppDriver().launch();
        assertEquals("SplashActivity", screenOf(app));
        assertNotNull("privacy dialog on a first start", app.find("dialog_authority_ok"));

        // Accepting privacy moves on to the login screen.
        assertTrue(app.click("dialog_authority_ok"));
        assertEquals("LoginActivity", screenOf(app));

        // Backing out of login continues as a guest, which leads to the guide.
        app.back();
        assertEquals("FirstGuidePageActivity", screenOf(app));

        app.settle(3000); // Skip is clickable once its countdown ends
        assertTrue(app.click("activity_first_guild_skip"));
        assertEquals("MainActivity", screenOf(app));
        String screen = app.screen();
        // The screen dump lists view ids, so this finds the three bottom tabs by id.
        assertTrue(screen, screen.contains("activity_main_Bookshelf"));
        assertTrue(screen, screen.contains("activity_main_Bookstore"));
        assertTrue(screen, screen.contains("activity_main_mine"));
    }

    /** A later start shows check-setting's start page and counts down to the main screen. */
    @Test
    public void aLaterStartCountsTheStartPageDownToTheMainScreen() throws Exception {
        // Reaching the main screen once makes the next launch a later start rather than a first
        // one.
        AppDriver app = com.elvivia.reader.book.StoreSteps.toMainScreen();
        app.current().finishAffinity();
        app.settle();
        app = new AppDriver().launch();
        assertEquals("SplashActivity", screenOf(app));
        TextView skip = (TextView) app.find("activity_home_viewpager_sex_next");
        assertNotNull("the start page's countdown", skip);
        // The label must read one to four seconds followed by Skip, so a countdown that has not
        // started or has gone past four fails.
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("[1-4] Skip"));
        // 4500 ms is longer than the longest count of four, so the start page has finished by
        // then.
        app.settle(4500);
        assertEquals("MainActivity", screenOf(app));
    }
}
