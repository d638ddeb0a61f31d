/*
 * Follows a coin item into the web card channel. The store opens WebViewActivity on the local
 * gateway link, carrying goods id g100 and the user's token, with gateway 4 in the intent. The
 * test then drives the page through the WebView's shadow to check the JavaScript bridge named
 * android. Finally it adds a paid web order to the user's server state, reopens the store twice
 * and checks through ObjectBoxUtils that the order's record exists and keeps its id.
 */
package com.elvivia.reader.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elvivia.reader.R;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.other.activity.WebViewActivity;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.webUtils.WebJsEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Web pay and the web order report. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    @Test
    public void webChannelOpensTheGatewayLinkAndWebOrdersAreStoredOnce() throws Exception {
        AppDriver app = PayTestSteps.toRecharge();
        State.User user = PayTestSteps.user(app);

        assertTrue(app.click("item_recharge_goods_Lay"));
        assertTrue(app.click("Card (web)"));
        assertTrue(app.click("dialog_list_title_pay_go"));
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        String url = app.current().getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:18631/pay/web-gateway?goods_id=g100&"));
        assertTrue(url, url.contains("token=" + user.token));
        assertEquals(4, app.current().getIntent().getIntExtra("pay_gateway", 0));
        // The gateway's page gets the request values; a page reached by a link to another site
        // gets none of them and can't close the page.
        WebView web = app.current().findViewById(R.id.activity_webview);
        WebJsEvent bridge = (WebJsEvent) shadowOf(web).getJavascriptInterface("android");
        // Robolectric's WebView loads no page, so the client is told of each page start directly:
        // first the gateway link, then a page on another site.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertTrue(bridge.getParams().contains(user.token));
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/offer", null);
        assertEquals("{}", bridge.getParams());
        bridge.closePage();
        app.settle();
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        app.back();

        // A web order paid on the gateway is reported when the store shows again, once.
        String orderId = "WEB-" + System.nanoTime();
        Map<String, Object> order = new HashMap<>();
        order.put("orderId", orderId);
        order.put("price", 0.99);
        user.webOrders.add(order);
        // Together with the earlier back this leaves the store, so the wallet button opens a fresh
        // RechargeActivity, which looks for web orders when it shows.
        app.back();
        app.click("fragment_mine_head_wallet_goto_vip_right_btn");
        assertEquals("RechargeActivity", app.current().getClass().getSimpleName());
        WebOrderReport stored = ObjectBoxUtils.getWebOrderReport(orderId);
        assertNotNull(stored);
        // The id is kept so the second visit can show that the order wasn't stored again as a new
        // record with a new id.
        long id = stored.id;
        app.back();
        app.click("fragment_mine_head_wallet_goto_vip_right_btn");
        assertEquals("stored once", id, ObjectBoxUtils.getWebOrderReport(orderId).id);
    }
}
