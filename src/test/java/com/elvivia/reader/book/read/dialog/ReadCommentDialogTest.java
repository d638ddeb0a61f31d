/*
 * Opens book 1012 in the reader from its details page and posts a chapter comment through the
 * reader's comment dialog. It checks that an empty comment is refused and that the posted one is
 * stored in the server state with its book and a chapter id. openReader and tapCenter are shared
 * helpers that ReaderTest also uses.
 */
package com.elvivia.reader.book.read.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.other.activity.CommentActivityTest;
import com.elvivia.reader.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chapter's comments in the reader. */
@RunWith(RobolectricTestRunner.class)
public class ReadCommentDialogTest {

    /** Opens the book in the reader. */
    public static AppDriver openReader() throws Exception {
        AppDriver app = CommentActivityTest.openBookInfo();
        assertTrue(app.click("book_info_readBook_text"));
        app.settle(3000);
        assertEquals("ReadActivity", app.current().getClass().getSimpleName());
        return app;
    }

    /** A tap in the middle of the page, which opens the reader's menu (the first puts the first-read guide away). */
    static void tapCenter(AppDriver app) throws Exception {
        // The first-read guide takes the first tap, so a second tap is needed only while the guide
        // is shown. Both taps hit the page's centre, 0.5 of its width and height.
        if (app.find("activity_read_firstread") != null) {
            assertTrue(app.touch("read_PageView", 0.5f, 0.5f, 0.5f, 0.5f));
        }
        assertTrue(app.touch("read_PageView", 0.5f, 0.5f, 0.5f, 0.5f));
    }

    @Test
    public void chapterCommentsListAndANewOneIsPosted() throws Exception {
        AppDriver app = openReader();
        tapCenter(app);
        assertTrue(app.screen(), app.click("book_read_bottom_comment_image"));
        assertNotNull(app.find("dialog_read_comment"));

        assertTrue(app.click("item_info_book_comments_writeSend"));
        assertNotNull("an empty comment is refused", app.find("Say something…"));

        // The nanoTime suffix makes the text unique, so the loop below finds only the comment
        // posted here and not an older one with the same words.
        String text = "What a first chapter " + System.nanoTime();
        assertTrue(app.type("comments_write_edit", text));
        assertTrue(app.click("item_info_book_comments_writeSend"));
        assertNotNull(app.screen(), app.find(text));
        State.Comment posted = null;
        for (State.Comment c : app.server.state.comments) if (text.equals(c.content)) posted = c;
        assertNotNull(posted);
        // 1012 is the book openBookInfo leads to. A nonzero chapter id shows the comment was tied
        // to the open chapter, not to the book alone.
        assertEquals(1012, posted.bookId);
        assertNotEquals(0, posted.chapterId);
    }
}
