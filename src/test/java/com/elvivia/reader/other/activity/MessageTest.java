/*
 * Tests of the message inbox. Each test reaches the mine tab through TasksPath and then checks the
 * list and the header card against the server's account of the user. Because the message maps live
 * in the server state, the test can set a message to unread beforehand and afterwards read the
 * flag that a tap writes back.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvivia.reader.R;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void inboxListsTheMessagesAndATapMarksOneRead() throws Exception {
        AppDriver app = TasksPath.toMine();
        State.User u = TasksPath.user(app);
        Map<String, Object> gift = null;
        for (Map<String, Object> m : u.messages) if ("A gift for new readers".equals(m.get("title"))) gift = m;
        // Set back to unread because an earlier test may already have read it, which would hide
        // the dot.
        gift.put("is_read", false);

        app.click("Messages");
        assertEquals("MessageActivity", app.current().getClass().getSimpleName());
        String screen = app.screen();
        assertTrue(screen, screen.contains("A gift for new readers"));
        // the gift's row shows the unread dot (looked up in the row: the row's width is read from the
        // screen size, which a test JVM may keep from an earlier test's screen, pushing the dot off it)
        View row = app.find("A gift for new readers");
        while (row.getId() != R.id.item_message_container_layout) row = (View) row.getParent();
        // isShown also requires every ancestor to be visible, so a hidden row fails the check as
        // well.
        assertTrue(screen, row.findViewById(R.id.item_message_notice_isRead).isShown());

        app.click("A gift for new readers");
        // The tap has to reach the server, which writes into this same map object.
        assertEquals(true, gift.get("is_read"));
    }

    @Test
    public void theHeaderCardOpensTheSystemMessages() throws Exception {
        AppDriver app = TasksPath.toMine();
        app.click("Messages");
        app.click("System messages");
        assertEquals("MessageActivity", app.current().getClass().getSimpleName());
        String screen = app.screen();
        assertTrue(screen, screen.contains("Welcome"));
        // The system-message list must leave out the gift, which belongs to the user's own inbox.
        assertTrue(screen, !screen.contains("A gift for new readers"));
    }
}
