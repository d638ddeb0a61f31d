/*
 * Drives the coin store, reached through PayTestSteps.toRecharge, into its VIP page and then its
 * month-card page, checking the goods, prices and notes each page lists. A VIP purchase can't be
 * paid here because Play Billing finds no Play Store. The test therefore expects the cancel-reason
 * survey that follows an unpaid answer, and closes that survey before going back to the store.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.pay.PayTestSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipRechargeTest {

    @Test
    public void vipPageAndMonthCardPageListTheirGoodsAndBillingAnswersUnpaid() throws Exception {
        AppDriver app = PayTestSteps.toRecharge();

        assertTrue(app.click("VIP 30 days"));
        assertEquals("VipRechargeActivity", app.current().getClass().getSimpleName());
        String screen = app.screen();
        assertTrue(screen, screen.contains("US$9.99/30 days") && screen.contains("US$59.99/365 days"));
        assertTrue(screen, screen.contains("Daily VIP bonus"));
        assertTrue(app.click("item_recharge_vip_layout"));
        assertTrue(app.click("dialog_list_title_pay_go"));
        // The two seconds give the billing answer time to come back and open the survey before the
        // find looks for it.
        app.settle(2000);
        assertNotNull("unpaid answer shows the cancel survey", app.find("dialog_user_cancel_pay_submit"));
        // The survey is dismissed without submitting, so the back that follows leaves the VIP page
        // itself and lands on RechargeActivity.
        app.click("dialog_user_cancel_pay_cancel");
        app.back();

        assertEquals("RechargeActivity", app.current().getClass().getSimpleName());
        assertTrue(app.click("Month card"));
        assertEquals("MonthCardInfoActivity", app.current().getClass().getSimpleName());
        screen = app.screen();
        assertTrue(screen, screen.contains("Buy the month card to collect coins daily"));
        // In the screen dump a view's text stands in quotes, so the quoted price must be a view's
        // whole text, not part of a longer one.
        assertTrue(screen, screen.contains("\"US$4.99\"") && screen.contains("Every day for 30 days"));
        assertTrue("the notes of /pay/card-center: " + screen, screen.contains("Coins not collected on a day are lost."));
    }
}
