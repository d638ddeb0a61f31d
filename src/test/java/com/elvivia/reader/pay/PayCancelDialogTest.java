package com.elvivia.reader.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The cancel-reason survey after an unpaid purchase. */
@RunWith(RobolectricTestRunner.class)
public class PayCancelDialogTest {

    @Test
    public void theChosenReasonIsSent() throws Exception {
        AppDriver app = PayTestSteps.toRecharge();
        assertTrue(app.click("item_recharge_goods_Lay"));
        assertTrue(app.click("dialog_list_title_pay_go"));
        app.settle(2000);
        assertTrue(app.click("I changed my mind"));
        List<Map<String, Object>> reports = app.server.state.reports;
        // Only reports added after this count are searched, so reports made earlier in the
        // start-up can't be taken for the survey's.
        int before = reports.size();
        assertTrue(app.click("dialog_user_cancel_pay_submit"));
        assertNull("the survey closes", app.find("dialog_user_cancel_pay_submit"));
        app.settle(3000);
        Map<String, Object> sent = null;
        for (Map<String, Object> r : reports.subList(before, reports.size())) {
            // If several new reports are of kind pay-failed, the last one is kept.
            if ("pay-failed".equals(r.get("kind"))) sent = r;
        }
        assertTrue(reports.subList(before, reports.size()).toString(), sent != null);
        assertEquals("3", sent.get("reason_type"));
        assertEquals("g100", sent.get("goods_id"));
        assertEquals("-11", sent.get("pay_code"));
    }
}
