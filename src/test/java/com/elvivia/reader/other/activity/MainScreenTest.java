/*
 * Robolectric tests that drive the app to its main screen as a guest through AppDriver and check
 * what it shows there: a forced update dialog, the promo popups and the continue-reading banner.
 * The tests change the driver's server state (version limits, book views) before the app reads it,
 * and the first test relies on values set on one driver reaching the driver that toMainScreen
 * builds, so that state is shared between drivers and has to be put back.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Every test here starts this way; the check by simple class name fails fast if the first
     * start lands anywhere else.
     */
    private static AppDriver toMainScreen() throws Exception {
        AppDriver app = new AppDriver().launch().firstStartAsGuest();
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        return app;
    }

    @Test
    public void aVersionBelowTheMinimumGetsAnUpdateThatCannotBeClosed() throws Exception {
        AppDriver app = new AppDriver();
        // Both limits are saved before they change so that the finally block can restore them for
        // the tests that follow.
        String latest = app.server.state.latestVersion, min = app.server.state.minVersion;
        try {
            // With the latest and minimum versions both raised to 1.1.0, the running build falls
            // below the minimum, so the update dialog is the forced kind.
            app.server.state.latestVersion = "1.1.0";
            app.server.state.minVersion = "1.1.0";
            app = toMainScreen();
            assertNotNull(app.find("dialog_updateapp_yes"));
            assertNull("a forced update has no way out", app.find("dialog_updateapp_no"));
        } finally {
            // This runs on the driver that toMainScreen built, which writes the same shared state
            // the first driver read from.
            app.server.state.latestVersion = latest;
            app.server.state.minVersion = min;
        }
    }

    @Test
    public void aPromoPopupShowsOnceAndIsNotShownAgainAfterItWasSeen() throws Exception {
        AppDriver app = toMainScreen();
        assertNotNull("the first-recharge offer, once its image is loaded", app.find("dialog_first_rechargeBgImg"));
        // The button is found by its text rather than by its id, so a changed label fails here.
        assertTrue("its pay button says so and opens the pay methods", app.click("Top up"));
        assertNotNull(app.screen(), app.find("dialog_list_title_pay_go"));
        // Back only closes the pay-method list; the first-recharge offer is still open below it
        // and is closed next.
        app.back();
        app.click("dialog_first_rechargeClose");
        assertNull(app.find("dialog_first_rechargeBgImg"));
        assertNotNull("its banner stays", app.find("activity_main_rechargeLay"));
        // The second popup only shows once the first-recharge offer is closed, so the popups are
        // queued one after the other.
        assertNotNull(app.find("dialog_iv_background_new_activity"));
        app.click("dialog_iv_close_new_activity");
        assertNull(app.find("dialog_iv_background_new_activity"));

        // The flag is needed because the activity is started from the application context, not
        // from an activity.
        app.app().startActivity(new Intent(app.app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNull("a seen popup is not queued again", app.find("dialog_iv_background_new_activity"));

        // another book becomes the most read: its popup is a new one
        synchronized (app.server.state) {
            // The merge adds 100000 to book 1001's view count, or sets it to 100000 if the book
            // has none; a count of 50, for example, becomes 100050, which makes it the most read.
            app.server.state.bookViews.merge(1001L, 100000, Integer::sum);
        }
        app.app().startActivity(new Intent(app.app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        assertNotNull("another book's popup shows", app.find("dialog_iv_background_new_activity"));
    }

    /** A book read into a second chapter today is offered when the main screen shows again, and opens there. */
    @Test
    public void theContinueReadingBannerOpensTheBookWhereItWasLeft() throws Exception {
        AppDriver app = toMainScreen();
        // The login prompt is closed first so that the taps that follow reach the popup beneath
        // it.
        app.click("activity_main_loginClose");
        assertTrue(app.click("dialog_iv_background_new_activity"));
        assertTrue(app.click("book_info_readBook_text"));
        app.settle(3000);
        // This dismisses the first-read guide that covers the page view.
        assertTrue(app.click("activity_read_firstread"));
        ReadActivity reader = (ReadActivity) app.current();
        // Each touch starts and ends at the same point, 90% across and 70% down, which makes it a
        // tap that turns the page forward; the loop stops as soon as the chapter's display_order
        // leaves 0, or after 40 taps.
        for (int i = 0; i < 40 && reader.mPageLoader.bookChapter.display_order == 0; i++) {
            assertTrue(app.touch("read_PageView", 0.9f, 0.7f, 0.9f, 0.7f));
        }
        assertEquals("Chapter 2: Across the Channel", reader.mPageLoader.bookChapter.chapter_title);
        app.back();
        // Leaving the reader asks whether to add the book to the shelf; cancelling that keeps the
        // shelf unchanged.
        app.click("dialog_add_shelf_book_tips_cancel");
        app.back();
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        // The screen dump is the failure message, so it shows what was on screen if the banner is
        // missing.
        assertTrue(app.screen(), app.click("activity_main_readGo"));
        app.settle(3000);
        assertEquals("Chapter 2: Across the Channel", ((ReadActivity) app.current()).mPageLoader.bookChapter.chapter_title);
    }
}
