/*
 * Opens a book's details and goes to its report screen, then picks two reasons. A description that
 * is too short is refused first; a longer one is then posted, and the last report stored on the
 * local server must carry the kind, the text, the reason codes and the book id.
 */
package com.elvivia.reader.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.other.activity.CommentActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

import java.util.Map;

/** Report a book with chosen reasons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class ReportBookActivityTest {

    @Test
    public void bookIsReportedWithTheChosenReasons() throws Exception {
        AppDriver app = CommentActivityTest.openBookInfo();
        assertTrue(app.click("info_title_downReport"));
        assertEquals("ReportBookActivity", app.current().getClass().getSimpleName());
        assertTrue(app.click("Copyright infringement"));
        assertTrue(app.click("Other"));
        assertTrue(app.type("activity_report_book_edit", "Too short"));
        assertTrue(app.click("activity_report_book_Submit"));
        assertNotNull("under 20 characters is refused", app.find("Describe your problem"));

        // System.nanoTime makes the text unique on every run, so the equality check on "reason"
        // cannot pass on an older report.
        String why = "This book copies another author's work " + System.nanoTime();
        assertTrue(app.type("activity_report_book_edit", why));
        assertTrue(app.click("activity_report_book_Submit"));
        // Taking the last entry of reports relies on this submission being the most recent one the
        // server stored.
        Map<String, Object> last = app.server.state.reports.get(app.server.state.reports.size() - 1);
        assertEquals("book", last.get("kind"));
        assertEquals(why, last.get("reason"));
        // Both chosen reasons arrive as one comma-joined string of their codes, "2,5" for these
        // two.
        assertEquals("2,5", last.get("reason_type"));
        assertEquals(1012L, last.get("book_id"));
    }
}
