/*
 * Tests comments through the UI and checks each effect in the backend's state, reached through
 * app.server.state. openBookInfo and reviewThenOpenComments build the starting point, and review
 * posts a comment through the rating dialog. comment() looks a posted comment up by its text, so a
 * test can read its likes, reports and reply link. Review texts carry System.nanoTime(), so the
 * lookup matches this run's comment and not an earlier one with the same words.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.model.Comment;
import com.elvivia.reader.other.dialog.ReportDialog;
import com.elvivia.reader.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A book's comments, a comment's replies, likes and reporting a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /** First start, then the promo popup's book (Letters to Rosalind, 1012) opens its details. */
    public static AppDriver openBookInfo() throws Exception {
        // Settling after the guest first start lets the promo popup appear before it is clicked.
        AppDriver app = new AppDriver().launch().firstStartAsGuest();
        app.settle();
        assertTrue("promo popup opens a book", app.click("dialog_iv_background_new_activity"));
        assertEquals("BookInfoActivity", app.current().getClass().getSimpleName());
        return app;
    }

    /** Rates the open book through RateBookDialog, which posts a review. */
    public static void review(AppDriver app, String text) throws Exception {
        assertTrue(app.click("info_head_ratingbarGo"));
        assertTrue(app.type("dialog_rate_book_edit", text));
        assertTrue(app.click("Post"));
    }

    /** First start to the book's details, a review of the given text posted, then the book's comments. */
    static AppDriver reviewThenOpenComments(String text) throws Exception {
        AppDriver app = openBookInfo();
        review(app, text);
        assertTrue(app.click("fragment_book_info_comments_count"));
        return app;
    }

    /**
     * Returns the first comment whose content equals the text, or null when none does. The text
     * itself must not be null.
     */
    public static State.Comment comment(AppDriver app, String content) {
        for (State.Comment c : app.server.state.comments) if (content.equals(c.content)) return c;
        return null;
    }

    @Test
    public void commentsListRepliesAndLikes() throws Exception {
        String text = "Lovely letters, review " + System.nanoTime();
        AppDriver app = reviewThenOpenComments(text);
        assertEquals("CommentActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.screen(), app.find(text));

        State.Comment c = comment(app, text);
        // The like control toggles: the first click adds one like in the server state and shows 1,
        // and the second removes it and shows 0.
        assertTrue(app.click("item_comment_like_lay"));
        assertEquals(1, c.likes.size());
        assertEquals("1", ((TextView) app.find("item_comment_like_num")).getText().toString());
        assertTrue(app.click("item_comment_like_lay"));
        assertEquals("a like is taken back", 0, c.likes.size());
        assertEquals("0", ((TextView) app.find("item_comment_like_num")).getText().toString());

        // Clicking the comment's own text opens its detail screen, where replies are written.
        assertTrue(app.click(text));
        assertEquals("CommentInfoActivity", app.current().getClass().getSimpleName());
        String reply = "I agree " + System.nanoTime();
        assertTrue(app.type("comments_write_edit", reply));
        assertTrue(app.click("item_info_book_comments_writeSend"));
        // Settling lets the posted reply come back into the list before it is looked for.
        app.settle();
        assertNotNull(app.screen(), app.find(reply));
        // The reply is stored as a comment of its own, whose replyTo is the parent's id.
        assertEquals(c.id, comment(app, reply).replyTo);
    }

    @Test
    public void reportingACommentHidesItForTheReporter() throws Exception {
        String text = "Spoilers everywhere, review " + System.nanoTime();
        AppDriver app = reviewThenOpenComments(text);
        assertNotNull(app.find(text));

        assertTrue(app.click("item_comment_report"));
        assertTrue("the report menu offers Report", app.click("Report"));
        State.Comment c = comment(app, text);
        // The reviewer reported their own comment, so the comment's author uid is the one in
        // reportedBy.
        assertTrue(c.reportedBy.contains(c.uid));
        assertNull("gone from the list", app.find(text));
    }

    /** The report dialog sends the reasons chosen in it, then closes. */
    @Test
    public void theReportDialogSendsTheChosenReasonsAndCloses() throws Exception {
        String text = "Off topic, review " + System.nanoTime();
        AppDriver app = reviewThenOpenComments(text);
        State.Comment c = comment(app, text);
        Comment reported = new Comment();
        reported.book_id = c.bookId;
        reported.comment_id = c.id;
        // Two reasons in the JSON the dialog reads. Choosing Other must send its reason_type, 5.
        String reasons = "{\"title\":\"Report\",\"options\":[{\"reason\":\"Spam\",\"reason_type\":\"2\"},"
                + "{\"reason\":\"Other\",\"reason_type\":\"5\"}]}";
        // The dialog is built directly from this JSON and the comment's book and comment ids, not
        // through the report menu.
        new ReportDialog((FragmentActivity) app.current(), reasons, reported).showAllowingStateLoss();
        app.settle();
        assertTrue(app.click("Other"));
        assertTrue(app.click("public_dialog_titleSub"));
        app.settle();
        // Reads the newest report, the one this dialog just sent.
        Map<String, Object> last = app.server.state.reports.get(app.server.state.reports.size() - 1);
        assertEquals("comment", last.get("kind"));
        assertEquals("5", last.get("reason_type"));
        assertNull("the dialog closed", app.find("public_dialog_titleSub"));
    }
}
