package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        gift.put("is_read", false);

        app.click("Messages");
        assertEquals("MessageActivity", app.current().getClass().getSimpleName());
        String screen = app.screen();
        assertTrue(screen, screen.contains("A gift for new readers"));
        assertTrue(screen, screen.contains("item_message_notice_isRead"));

        app.click("A gift for new readers");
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
        assertTrue(screen, !screen.contains("A gift for new readers"));
    }
}
