/*
 * Checks two ways into a book's details from the store tab. Tapping a store book opens its details
 * with the title, the author and the first chapter's opening, and the server state counts exactly
 * one more visit. An age-limited book asks an age question before reading; once it is answered and
 * the reader is left, reading again opens the book without the question.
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

import android.widget.TextView;

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class BookInfoActivityTest {

    @Test
    public void aStoreBookOpensItsDetails() throws Exception {
        AppDriver app = toMainScreen();
        tap(app, "activity_main_Bookstore");
        // Read before the tap, with 0 for a book never visited, so the check below expects one
        // more: 0 before gives 1 after.
        int views = app.server.state.bookViews.getOrDefault(1012L, 0);
        assertTrue(tap(app, "Letters to Rosalind"));
        assertEquals("BookInfoActivity", screenName(app));
        assertEquals("Letters to Rosalind", ((TextView) visible(app, "activity_book_info_content_name")).getText().toString());
        assertEquals("Edward Finch", ((TextView) visible(app, "info_head_author")).getText().toString());
        assertNotNull("the first chapter's opening", visible(app, "fragment_book_info_ChapterText"));
        assertEquals("/stat/book-info counted the visit", views + 1, (int) app.server.state.bookViews.get(1012L));
    }

    /** An age-limited book asks before it opens; the answer is kept, so it opens without asking again. */
    @Test
    public void anAgeLimitedBookAsksOnceBeforeItOpens() throws Exception {
        AppDriver app = toMainScreen();
        tap(app, "activity_main_Bookstore");
        assertTrue(tap(app, "A Summer in Lisbon"));
        assertTrue(tap(app, "book_info_readBook_text"));
        assertEquals("BookInfoActivity", screenName(app));
        assertNotNull("the age question", visible(app, "This book is for readers aged 18 and over. Are you 18 or older?"));
        assertTrue(tap(app, "I am 18 or older"));
        // The reader gets a longer settle of 3000 ms before its screen name is checked.
        app.settle(3000);
        assertEquals("ReadActivity", screenName(app));

        // Leaving the reader shows a dialog; its cancel button must be found (click returns true)
        // before the details screen is on top again.
        app.back();
        assertTrue(app.click("dialog_add_shelf_book_tips_cancel"));
        assertEquals("BookInfoActivity", screenName(app));
        assertTrue(tap(app, "book_info_readBook_text"));
        // Checked right after the tap and before the settle, when the question's button would
        // still be on screen if the question were asked again.
        assertNull("asked once", visible(app, "I am 18 or older"));
        app.settle(3000);
        assertEquals("ReadActivity", screenName(app));
    }
}
