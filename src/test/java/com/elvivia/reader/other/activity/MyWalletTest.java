/*
 * Tests the wallet screen. Coins are bought on the recharge page by calling its purchase-success
 * listener directly; the test then opens the wallet from the mine tab and compares the balance
 * shown with the server's figure, checks the coin history, and checks that the wallet's top-up
 * button leads back to the recharge page.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.pay.PayTestSteps;
import com.elvivia.reader.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet and its coin history. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

    @Test
    public void walletShowsBalancesAndTheCoinHistory() throws Exception {
        AppDriver app = PayTestSteps.toRecharge();
        RechargeActivity page = (RechargeActivity) app.current();
        // The listener is called without a tap, so the goods that a tap would choose are set by
        // hand first.
        page.itemsBean = page.payListBeanList.get(0);
        // A nanoTime token keeps this purchase unique, so the server does not refuse it as a
        // duplicate of an earlier run's purchase.
        page.mOnPurchaseFinishedListener.onPurchaseSuccess(PayTestSteps.purchase("coins_100", "wallet-" + System.nanoTime()));
        app.settle();
        app.back();

        assertTrue(app.click("fragment_mine_head_wallet_currency_layout"));
        assertEquals("MyWalletActivity", app.current().getClass().getSimpleName());
        State.User user = PayTestSteps.user(app);
        String screen = app.screen();
        // The expected value is the server's current coin count, so credits from earlier tests
        // don't break the check.
        assertTrue(screen, screen.contains("activity_my_wallet_CoinsValue \"" + user.coins + "\""));
        assertTrue(screen, screen.contains("Recharge: 100 Coins"));

        assertTrue(app.click("activity_my_wallet_TOPUP"));
        assertEquals("RechargeActivity", app.current().getClass().getSimpleName());
    }
}
