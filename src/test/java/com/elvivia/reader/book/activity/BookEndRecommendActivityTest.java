/*
 * Starts the end-of-book recommendation screen straight from the main screen, with a book id in
 * its intent. It then reads the recommended title from the on-screen view and accepts either of
 * two titles, so the test passes whichever one the screen shows.
 */
package com.elvivia.reader.book.activity;

import static com.elvivia.reader.book.StoreSteps.screenName;
import static com.elvivia.reader.book.StoreSteps.tap;
import static com.elvivia.reader.book.StoreSteps.toMainScreen;
import static com.elvivia.reader.book.StoreSteps.user;
import static com.elvivia.reader.book.StoreSteps.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class BookEndRecommendActivityTest {

    @Test
    public void theEndOfABookRecommendsAnotherOfItsCategory() throws Exception {
        AppDriver app = toMainScreen();
        // as ReadActivity.openEndActivity opens it at the last page of a book
        Intent intent = new Intent(app.current(), BookEndRecommendActivity.class);
        intent.putExtra("book_id", 1010L);
        app.current().startActivity(intent);
        // Lets the activity start and its requests finish before the screen name and the title are
        // read.
        app.settle();
        assertEquals("BookEndRecommendActivity", screenName(app));
        // visible skips the pager's off-screen copies of this id; if no such view is on screen,
        // the cast result is null and the test fails here with a NullPointerException.
        String name = ((TextView) visible(app, "activity_book_end_recommend_BookName")).getText().toString();
        assertTrue(name, name.equals("Midnight at the Hollow Inn") || name.equals("The Vanishing Cartographer"));
    }
}
