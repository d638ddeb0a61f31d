package com.elvivia.reader.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.other.activity.RechargeActivity;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Faults the pay jobs rest on: unknown products, the first-recharge offer used up. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @Test
    public void anUnknownProductIsNotCreditedAndTheUsedFirstOfferIsRefused() throws Exception {
        AppDriver app = PayTestSteps.toRecharge();
        RechargeActivity page = (RechargeActivity) app.current();
        State.User user = PayTestSteps.user(app);
        long coins = user.coins;

        // A purchase of a product the store doesn't sell is answered with an error and credits nothing.
        AtomicReference<PayResponse> answer = new AtomicReference<>();
        GoPay.saveAndUploadPurchase(page, PayTestSteps.purchase("no_such_product", "bad-" + System.nanoTime()),
                page.payListBeanList.get(0), answer::set);
        app.settle();
        assertFalse(answer.get().getSuccess());
        assertEquals(coins, user.coins);

        // Once the user has bought anything, the first-recharge offer's limit check refuses it: billing doesn't start.
        PayModel offer = page.payListBeanList.get(1);
        page.itemsBean = page.payListBeanList.get(0);
        page.mOnPurchaseFinishedListener.onPurchaseSuccess(PayTestSteps.purchase("coins_100", "first-" + System.nanoTime()));
        app.settle();
        assertEquals("g550", offer.goods_id);
        offer.is_limit = true;
        GooglePayActivity.PayGood(page.googleBillingUtil, page, offer);
        app.settle();
        assertEquals("no limit hold is kept: billing didn't start", "", SharedUtils.getString(page, "is_limit", ""));
    }
}
