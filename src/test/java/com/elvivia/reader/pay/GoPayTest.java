package com.elvivia.reader.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.other.activity.RechargeActivity;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Restore and the replay of cached orders. */
@RunWith(RobolectricTestRunner.class)
public class GoPayTest {

    @Test
    public void restoreRunsAndCachedOrdersAndLimitHoldsAreReplayed() throws Exception {
        AppDriver app = PayTestSteps.toRecharge();
        RechargeActivity page = (RechargeActivity) app.current();

        // Restore asks Play for the purchase history; with no Play Store it finds none and the wait ends.
        assertTrue(app.click("activity_recharge_Restore"));
        app.settle(2000);
        assertFalse(GoogleBillingUtil.REFRESH_PURCHASE);

        // A purchase cached before its upload went through, and a limited offer held for this user.
        State.User user = PayTestSteps.user(app);
        String uid = UserUtils.getUID(page);
        long coins = user.coins;
        String token = "replay-" + System.nanoTime();
        ObjectBoxUtils.addData(new GoogleOrder(uid, System.currentTimeMillis(), "coins_100", token, "g100",
                PayTestSteps.purchase("coins_100", token).getOriginalJson(), 0.99, ""), GoogleOrder.class);
        SharedUtils.putString(page, "is_limit", "@" + uid + "#g550@99#g550");

        GoPay.syncPendingOrders(page, "", "");
        app.settle();
        assertEquals("the cached order is credited", coins + 100, user.coins);
        assertTrue("and leaves the box", ObjectBoxUtils.getGoogleOrderList().isEmpty());
        assertEquals("only this user's hold is released", "@99#g550", SharedUtils.getString(page, "is_limit", ""));

        // The same order cached again (a replay of a credited token) is refused, and the refusal drops it.
        ObjectBoxUtils.addData(new GoogleOrder(uid, System.currentTimeMillis(), "coins_100", token, "g100",
                PayTestSteps.purchase("coins_100", token).getOriginalJson(), 0.99, ""), GoogleOrder.class);
        GoPay.syncPendingOrders(page, "", "");
        app.settle();
        assertEquals("nothing more is credited", coins + 100, user.coins);
        assertTrue("the refused order leaves the box", ObjectBoxUtils.getGoogleOrderList().isEmpty());
    }

    /** The first-recharge offer is held from its limit check until the hold is released. */
    @Test
    public void aLimitHoldRefusesASecondCheckUntilItIsReleased() throws Exception {
        AppDriver app = PayTestSteps.toRecharge();
        RechargeActivity page = (RechargeActivity) app.current();
        State.User user = PayTestSteps.user(app);
        PayModel offer = null;
        for (PayModel m : page.payListBeanList) {
            if (m.is_limit) offer = m;
        }
        assertEquals("g550", offer.goods_id);
        page.itemsBean = offer;

        // The check takes the hold and billing starts (it answers unpaid here).
        GooglePayActivity.PayGood(page.googleBillingUtil, page, offer);
        app.settle(2000);
        String hold = "@" + UserUtils.getUID(page) + "#g550";
        assertEquals(hold, SharedUtils.getString(page, "is_limit", ""));

        // A second check while held (the cancel survey, whose answer would release it, still open) is refused.
        GooglePayActivity.PayGood(page.googleBillingUtil, page, offer);
        app.settle();
        assertEquals(hold, SharedUtils.getString(page, "is_limit", ""));
        assertNotNull("the refusal is shown", app.find("This offer is already being bought"));

        // The next sync releases it (/pay/destroy-limit), and the offer can be checked again.
        GoPay.syncPendingOrders(page, "", "");
        app.settle();
        assertEquals("", SharedUtils.getString(page, "is_limit", ""));
        GooglePayActivity.PayGood(page.googleBillingUtil, page, offer);
        app.settle(2000);
        assertEquals(hold, SharedUtils.getString(page, "is_limit", ""));
        assertTrue(user.orders.isEmpty());
    }
}
