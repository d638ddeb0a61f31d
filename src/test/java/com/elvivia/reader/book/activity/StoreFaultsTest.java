/*
 * Opens the book details and the end-of-book recommendation screen for an id the local server does
 * not know. Neither screen may show book data, no view of the book may be counted on the server,
 * and the book must not reach the user's shelf.
 */
package com.elvivia.reader.book.activity;

import static com.elvivia.reader.book.StoreSteps.screenName;
import static com.elvivia.reader.book.StoreSteps.toMainScreen;
import static com.elvivia.reader.book.StoreSteps.user;
import static com.elvivia.reader.book.StoreSteps.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

/** What the store's screens do when the server says no. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class StoreFaultsTest {

    @Test
    public void anUnknownBookShowsNoDetailsNoEndPageAndCannotBeShelved() throws Exception {
        AppDriver app = toMainScreen();
        ReportCommonParams params = new ReportCommonParams();
        params.setBookId(424242L);
        BookInfoActivity.IntoBookInfoActivity(app.current(), params);
        app.settle();
        TextView name = (TextView) app.find("activity_book_info_content_name");
        // A missing name view and an empty one both count as no book shown.
        assertTrue("no book shown for an unknown id", name == null || name.getText().length() == 0);
        assertFalse(app.server.state.bookViews.containsKey(424242L));
        app.back();

        // The end page is started directly from an intent that carries the unknown id under the
        // book_id extra, so it depends on no earlier screen. A title known from the server data
        // must not appear there.
        Intent end = new Intent(app.current(), BookEndRecommendActivity.class).putExtra("book_id", 424242L);
        app.current().startActivity(end);
        app.settle();
        assertNull(visible(app, "Midnight at the Hollow Inn"));
        assertFalse(user(app).shelf.contains(424242L));
    }
}
