package com.elvivia.reader.book.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

/**
 * The VIP store tab, its channel tabs and their pages (free list, discounts, read-first,
 * welfare tasks), from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class VipStoreTest {
    private AppDriver app;
    private State.User user;

    private AppDriver openVipStore() throws Exception {
        app = new AppDriver().launch();
        assertTrue(app.click("dialog_authority_ok"));
        app.back();
        assertTrue(app.skipGuide());
        user = app.server.state.userByUid(Long.parseLong(UserUtils.getUID(app.current())));
        assertTrue(app.click("activity_main_vip_store"));
        return app;
    }

    /** The view on screen (inside the window, not on an off-screen page) with this id or text. */
    private View shown(String idOrText) {
        return StoreSteps.visible(app, idOrText);
    }

    private void clickShown(String idOrText) throws Exception {
        View v = shown(idOrText);
        assertNotNull(idOrText + " on screen:\n" + app.screen(), v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        app.settle();
    }

    private String screen() {
        return app.current().getClass().getSimpleName();
    }

    @After
    public void resetUser() {
        // The device guest is shared by every test of this JVM: leave it as a non-VIP again.
        if (user != null) {
            user.vipUntil = 0;
            user.rewardedTasks.keySet().removeIf(k -> k.contains("vip-"));
        }
        Constant.USER_IS_VIP = false;
    }

    @Test
    public void vipStoreShowsItsChannelsAndABookOpensFromEachList() throws Exception {
        openVipStore();
        for (String tab : new String[]{"VIP Free", "Discounts", "First Read", "Earn VIP"}) {
            assertNotNull(tab, shown(tab));
        }
        // VIP free: the books VIP members read free, with their opening lines.
        assertNotNull(app.screen(), shown("Letters to Rosalind"));
        assertNotNull(shown("Read now"));
        clickShown("Letters to Rosalind");
        assertEquals("BookInfoActivity", screen());
        app.back();

        // Read first: ongoing books with the chapters VIP members read ahead.
        clickShown("First Read");
        assertNotNull(app.screen(), shown("1 more chapters for VIP"));
        clickShown("Coffee at Eight");
        assertEquals("BookInfoActivity", screen());
        app.back();

        // Discounts: the other books, in the store's label style.
        clickShown("Discounts");
        assertNotNull(app.screen(), shown("public_adapter_title"));
        clickShown("item_book_list_cover");
        assertEquals("BookInfoActivity", screen());
    }

    @Test
    public void welfareTaskIsDoneByAVideoAndReceivedOnceByAVip() throws Exception {
        openVipStore();
        clickShown("Earn VIP");
        assertNotNull(app.screen(), shown("Watch a video for 1 day of VIP(0/1)"));

        clickShown("Watch an ad");          // the reward video plays and reports its reward
        app.settle();
        app.back();                         // closes the video
        assertNotNull(app.screen(), shown("Watch a video for 1 day of VIP(1/1)"));
        assertTrue(user.rewardedTasks.keySet().stream().anyMatch(k -> k.startsWith("done:vip-ad:")));

        // Only VIP members claim: a guest is sent to the VIP page.
        clickShown("Claim");
        assertEquals("VipRechargeActivity", screen());
        assertEquals(0, user.vipUntil);
        app.back();

        // Once a VIP (the mine tab reads it from /user/index), the claim adds a day of VIP.
        user.vipUntil = System.currentTimeMillis() / 1000 + 3600;
        // (its first showing renders the answer it already has; the next one asks again)
        assertTrue(app.click("activity_main_mine"));
        assertTrue(app.click("activity_main_Bookshelf"));
        assertTrue(app.click("activity_main_mine"));
        assertTrue(Constant.USER_IS_VIP);
        assertTrue(app.click("activity_main_vip_store"));
        clickShown("Claim");
        assertEquals("MainActivity", screen());
        assertTrue(user.vipUntil > System.currentTimeMillis() / 1000 + 86000);
        View done = shown("Claimed");
        assertNotNull(app.screen(), done);
        assertFalse("a received task can't be received again", done.isEnabled());
    }
}
