/*
 * Tests the recharge store from end to end against the test server. The test first checks that the
 * goods are listed, then that a tap runs into billing's unpaid answer, with both the failure and
 * the click reported. It then hands the page a purchase through its success listener and checks
 * that the coins and order are credited once, and that handing in the same token again is refused
 * with nothing more credited.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.pay.PayModel;
import com.elvivia.reader.pay.PayTestSteps;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.ObjectBoxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void storeListsGoodsBillingAnswersUnpaidAndAHandedInPurchaseIsCreditedOnce() throws Exception {
        AppDriver app = PayTestSteps.toRecharge();
        assertEquals("RechargeActivity", app.current().getClass().getSimpleName());
        String screen = app.screen();
        // Quoted values in the screen dump are the texts of views, so this matches the price and
        // the coin amount as whole labels.
        assertTrue(screen, screen.contains("\"US$0.99\"") && screen.contains("\"100\""));
        assertTrue(screen, screen.contains("VIP 30 days"));

        // Choosing goods starts billing, which answers unpaid: the page says so with the cancel survey.
        int reports = app.server.state.reports.size();
        assertTrue(app.click("item_recharge_goods_Lay"));
        assertTrue(app.click("dialog_list_title_pay_go"));
        app.settle(2000);
        assertNotNull("unpaid answer shows the cancel survey", app.find("dialog_user_cancel_pay_submit"));
        boolean failReported = false;
        boolean clickReported = false;
        // With or-assignment, each flag ends up true if any one of the new reports matches.
        for (Map<String, Object> r : app.server.state.reports.subList(reports, app.server.state.reports.size())) {
            failReported |= "onPurchaseFail".equals(r.get("action"));
            clickReported |= "pay-click".equals(r.get("kind")) && "g100".equals(r.get("goods_id"));
        }
        assertTrue("the failed purchase is reported on /report/pay", failReported);
        assertTrue("the chosen goods reached /pay/click", clickReported);
        app.click("dialog_user_cancel_pay_cancel");

        // A purchase handed in (as Play would) is stored, uploaded, credited once and removed from the pending orders.
        RechargeActivity page = (RechargeActivity) app.current();
        State.User user = PayTestSteps.user(app);
        // Baselines taken from the server user, so the checks below measure only this purchase.
        long coins = user.coins;
        int orders = user.orders.size();
        PayModel goods = page.payListBeanList.get(0);
        page.itemsBean = goods;
        String token = "recharge-" + System.nanoTime();
        page.mOnPurchaseFinishedListener.onPurchaseSuccess(PayTestSteps.purchase(goods.google_id, token));
        app.settle();
        // The first goods is the 100-coin item, so a single credit adds exactly 100.
        assertEquals(coins + 100, user.coins);
        assertEquals(orders + 1, user.orders.size());
        // The order is held in the local box until it is uploaded; an empty box shows that the
        // upload succeeded.
        assertTrue("uploaded order left the pending box", ObjectBoxUtils.getGoogleOrderList().isEmpty());

        // The same token again is refused as a duplicate, and the page says so: nothing more is credited.
        page.mOnPurchaseFinishedListener.onPurchaseSuccess(PayTestSteps.purchase(goods.google_id, token));
        app.settle();
        // The refusal is found by the text shown on screen.
        assertNotNull("the refusal is shown", app.find("811"));
        assertEquals(coins + 100, user.coins);
        assertEquals(orders + 1, user.orders.size());
    }
}
