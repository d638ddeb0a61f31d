package com.elvivia.reader.pay;

import com.android.billingclient.api.Purchase;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.UserUtils;

import org.json.JSONObject;

/**
 * Steps the pay tests share: the first start to the coin store, the signed-in user on the stand-in,
 * and a Play purchase handed in by the tests (Play Billing finds no Play Store here and answers
 * unpaid, so a purchase only ever comes from a test).
 */
public final class PayTestSteps {
    private PayTestSteps() {
    }

    /** First start, then Mine, then "Top up": the coin store. */
    public static AppDriver toRecharge() throws Exception {
        AppDriver app = new AppDriver().launch().firstStartAsGuest();
        app.click("activity_main_mine");
        app.click("dialog_iv_close_new_activity");
        app.click("fragment_mine_head_wallet_goto_vip_right_btn");
        return app;
    }

    public static State.User user(AppDriver app) {
        return app.server.state.userByUid(Long.parseLong(UserUtils.getUID(app.current())));
    }

    /** A purchase as Play would hand it over (its JSON and a signature; nothing checks the signature here). */
    public static Purchase purchase(String productId, String token) throws Exception {
        JSONObject json = new JSONObject().put("orderId", "GPA.test-" + token).put("packageName", "com.elvivia.reader")
                .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", token).put("quantity", 1).put("acknowledged", false);
        return new Purchase(json.toString(), "test-signature");
    }
}
