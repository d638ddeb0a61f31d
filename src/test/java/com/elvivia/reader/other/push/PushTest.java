package com.elvivia.reader.other.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elvivia.reader.book.StoreSteps;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.utils.SharedUtils;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/** The push token reaches the server, and a tapped push opens its target. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * MobPush's push channel can't be reached here: as it does, a pushed notification is handed
     * to the receivers the app added (MobPush's list, read by reflection), then its tap.
     */
    @SuppressWarnings("unchecked")
    private static void tap(AppDriver app, String skipType, String content) throws Exception {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("skip_type", skipType);
        extras.put("skip_content", content);
        MobPushNotifyMessage message = new MobPushNotifyMessage("New for you", extras);
        Field receivers = MobPush.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        for (MobPushReceiver receiver : (List<MobPushReceiver>) receivers.get(null)) {
            receiver.onNotifyMessageReceive(app.app(), message);
            receiver.onNotifyMessageOpenedReceive(app.app(), message);
        }
        app.settle();
    }

    @Test
    public void theTokenIsSyncedAndATappedPushOpensABookOrAWebPage() throws Exception {
        AppDriver app = StoreSteps.toMainScreen();
        String token = SharedUtils.getString(app.app(), "PUSH_TOKEN", "");
        assertFalse("a registration id on the first start", token.isEmpty());
        assertEquals("/user/sync-device", token, StoreSteps.user(app).pushToken);

        tap(app, "1", "1001");
        assertEquals("BookInfoActivity", app.current().getClass().getSimpleName());
        app.back();
        tap(app, "3", "http://127.0.0.1:18631/page/privacy");
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
    }
}
