/*
 * Opens the comment detail screen for a comment id the backend does not hold. It checks that
 * sending a reply there adds no comment to the backend's state.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the comment, report and gift jobs rest on, where they refuse. */
@RunWith(RobolectricTestRunner.class)
public class CommentFaultsTest {

    @Test
    public void replyToAnUnknownCommentShowsNoComment() throws Exception {
        AppDriver app = CommentActivityTest.openBookInfo();
        // 987654 goes straight into the intent as comment_id. The test relies on no comment having
        // that id.
        app.current().startActivity(new Intent(app.current(), CommentInfoActivity.class).putExtra("comment_id", 987654));
        app.settle();
        assertEquals("CommentInfoActivity", app.current().getClass().getSimpleName());
        // The count before sending is the baseline, and any posted reply would raise it.
        int before = app.server.state.comments.size();
        assertTrue(app.type("comments_write_edit", "Hello there"));
        assertTrue(app.click("item_info_book_comments_writeSend"));
        assertEquals("nothing is posted without a comment to reply to", before, app.server.state.comments.size());
    }
}
