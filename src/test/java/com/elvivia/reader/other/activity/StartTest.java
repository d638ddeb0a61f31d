package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static String screenOf(AppDriver app) {
        return app.current().getClass().getSimpleName();
    }

    @Test
    public void firstStartGoesThroughPrivacyGuestLoginAndGuideToTheMainScreen() throws Exception {
        AppDriver app = new AppDriver().launch();
        assertEquals("SplashActivity", screenOf(app));
        assertNotNull("privacy dialog on a first start", app.find("dialog_authority_ok"));

        assertTrue(app.click("dialog_authority_ok"));
        assertEquals("LoginActivity", screenOf(app));

        app.back();
        assertEquals("FirstGuidePageActivity", screenOf(app));

        assertTrue(app.click("activity_first_guild_skip"));
        assertEquals("MainActivity", screenOf(app));
        String screen = app.screen();
        assertTrue(screen, screen.contains("activity_main_Bookshelf"));
        assertTrue(screen, screen.contains("activity_main_Bookstore"));
        assertTrue(screen, screen.contains("activity_main_mine"));
    }
}
