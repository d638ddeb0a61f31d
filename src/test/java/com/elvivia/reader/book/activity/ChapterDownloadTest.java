package com.elvivia.reader.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.FileManager;
import com.elvivia.reader.utils.ObjectBoxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

import java.util.List;

/**
 * A batch of locked chapters is bought and downloaded at once, the chapters' text is kept on this
 * device, the book is listed in the downloads and deleted there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class ChapterDownloadTest {

    @Test
    public void batchBuyDownloadListAndDelete() throws Exception {
        AppDriver app = ChapterUnlockTest.openBookInfo(ChapterUnlockTest.BOOK);
        State.User u = ChapterUnlockTest.wallet(app, 0, 100, false);

        assertTrue(app.click("info_title_down"));
        assertEquals("BookDownActivity", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), app.click("All remaining (4)"));
        assertTrue(app.click("activity_book_down_unlockLay"));
        app.settle(2000);
        // The two locked chapters (40 + 45) were bought in one go.
        assertTrue(u.bought(ChapterUnlockTest.BOOK, 50003));
        assertTrue(u.bought(ChapterUnlockTest.BOOK, 50004));
        assertEquals(15, u.vouchers);
        // Every chapter's text is on this device, so it reads with no server.
        List<BookChapter> chapters = ObjectBoxUtils.getBookChapterData(ChapterUnlockTest.BOOK);
        assertEquals(4, chapters.size());
        for (BookChapter c : chapters) {
            assertTrue(c.chapter_title, c.isDownContent && FileManager.isExistLocalBookTxtPath(c));
        }
        assertEquals("Downloaded", app.find("activity_book_down_unlock") == null ? null
                : ((android.widget.TextView) app.find("activity_book_down_unlock")).getText().toString());

        // Mine -> Downloads lists the book; edit, select it and delete.
        app.back();
        app.back();
        assertTrue(app.click("activity_main_mine"));
        assertTrue(app.screen(), app.click("Downloads"));
        assertEquals("BookDownManagerActivity", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("The Lighthouse Keeper's Daughter"));
        assertTrue(app.click("public_title_bar_right_other"));
        assertTrue(app.click("The Lighthouse Keeper's Daughter"));
        assertTrue(app.click("shelf_Book_delete_delete"));
        app.settle(1000);
        assertNotNull(app.find("fragment_option_noresult"));
        assertFalse(app.screen().contains("The Lighthouse Keeper's Daughter"));
        for (BookChapter c : ObjectBoxUtils.getBookChapterData(ChapterUnlockTest.BOOK)) {
            assertFalse(c.isDownContent || FileManager.isExistLocalBookTxtPath(c));
        }
    }
}
