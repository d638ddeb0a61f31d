/*
 * Opens a book's details and its rating dialog, and checks that a too-short review is refused. A
 * review with chosen stars must then be stored on the local server with the book id and rating. A
 * second review that leaves the stars as shown must keep the earlier rating.
 */
package com.elvivia.reader.book.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.other.activity.CommentActivityTest;
import com.elvivia.reader.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rate a book. */
@RunWith(RobolectricTestRunner.class)
public class RateBookDialogTest {

    @Test
    public void ratingIsPostedWithTheChosenStars() throws Exception {
        AppDriver app = CommentActivityTest.openBookInfo();
        assertTrue(app.click("info_head_ratingbarGo"));
        assertTrue(app.type("dialog_rate_book_edit", "Too short"));
        assertTrue(app.click("Post"));
        assertNotNull("under 10 characters is refused", app.find("A review should be at least 10 characters"));

        ((ViewGroup) app.find("dialog_rate_book_rate")).getChildAt(3).performClick();
        String text = "Four stars from me " + System.nanoTime();
        assertTrue(app.type("dialog_rate_book_edit", text));
        assertTrue(app.click("Post"));
        State.Comment c = null;
        // The loop keeps the last comment whose content equals the nanoTime-stamped text, which no
        // earlier comment can match.
        for (State.Comment x : app.server.state.comments) if (text.equals(x.content)) c = x;
        assertNotNull(c);
        assertEquals(1012, c.bookId);
        // The child at index 3 of the rating bar, the fourth star, is stored as 8, twice the star
        // count.
        assertEquals(8f, c.rate, 0);

        // rated before: a second review that leaves the stars as shown keeps the rating given
        assertTrue(app.click("info_head_ratingbarGo"));
        String again = "Still four stars " + System.nanoTime();
        assertTrue(app.type("dialog_rate_book_edit", again));
        assertTrue(app.click("Post"));
        for (State.Comment x : app.server.state.comments) if (again.equals(x.content)) c = x;
        assertEquals(again, c.content);
        assertEquals(8f, c.rate, 0);
    }
}
