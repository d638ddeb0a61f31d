/*
 * Drives the reader through its main jobs, each test starting from app launch: turning pages
 * across chapters and reopening at the page left, font, background, brightness and night mode,
 * scroll and animation modes, the catalog, auto-read and bookmarks. Small helpers read the
 * reader's own state directly: its PageLoader, the current chapter title with its page index, and
 * a pixel of the page bitmap. This lets assertions compare exact positions and colours. Settings
 * are checked again after restart, which relaunches the app and comes back to the book through
 * History.
 */
package com.elvivia.reader.book.read.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.model.BookMarkBean;
import com.elvivia.reader.book.read.animation.CoverPageAnim;
import com.elvivia.reader.book.read.animation.NonePageAnim;
import com.elvivia.reader.book.read.animation.SlidePageAnim;
import com.elvivia.reader.book.read.dialog.AutoProgress;
import com.elvivia.reader.book.read.dialog.ReadCommentDialogTest;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.utils.ObjectBoxUtils;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The reader's jobs, each from the app's start: turning pages, settings, the catalog, auto-read, bookmarks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured for real, so chapters lay out into pages
public class ReaderTest {

    /** The promo popup's book (1012) opened from its details, the first-read guide tapped away. */
    static AppDriver openReader() throws Exception {
        // Reuses the comment test's path into the reader, then taps the guide away so that later
        // swipes and menu taps reach the page.
        AppDriver app = ReadCommentDialogTest.openReader();
        assertTrue(app.click("activity_read_firstread"));
        return app;
    }

    static PageLoader pages(AppDriver app) {
        return ((ReadActivity) app.current()).mPageLoader;
    }

    static String at(AppDriver app) {
        PageLoader l = pages(app);
        // Joins the title and the zero-based page index, for example "Chapter 1: The First Letter
        // p0" for the first page. Every position assertion compares against this form.
        return l.bookChapter.chapter_title + " p" + l.mCurPage.position;
    }

    static void swipe(AppDriver app, boolean forward) throws Exception {
        // Forward drags from 90% to 10% of the width at 70% height, right to left as a finger
        // turns a page forward. Backward is the mirror drag.
        assertTrue(forward ? app.touch("read_PageView", 0.9f, 0.7f, 0.1f, 0.7f) : app.touch("read_PageView", 0.1f, 0.7f, 0.9f, 0.7f));
    }

    @Test
    public void pagesTurnIntoTheNextAndPreviousChapterAndTheBookReopensWhereLeft() throws Exception {
        AppDriver app = openReader();
        // The index of chapter one's last page: swiping last times from p0 lands on it, and one
        // more swipe must cross into chapter two.
        int last = pages(app).mCurPageList.size() - 1;
        for (int i = 0; i < last; i++) swipe(app, true);
        assertEquals("Chapter 1: The First Letter p" + last, at(app));
        swipe(app, true);
        assertEquals("Chapter 2: Across the Channel p0", at(app));
        assertTrue("the page starts below the chapter-title bar, which hid its first line", reader(app).pageViewLayout.getTop() >= reader(app).read_top_title_lay.getBottom());
        swipe(app, false);
        assertEquals("Chapter 1: The First Letter p" + last, at(app));
        // Start and end at the same point make touch send a tap, here at 10% of the width, near
        // the left edge, which turns one page back.
        assertTrue(app.touch("read_PageView", 0.1f, 0.7f, 0.1f, 0.7f));
        assertEquals("a tap on the left turns back", "Chapter 1: The First Letter p" + (last - 1), at(app));
        app.shot("/tmp/h4-turned.png");

        // Leaving the reader asks whether to add the book to the shelf. Cancelling returns to the
        // details, and reading again must reopen at the page left, last - 1.
        app.back();
        assertTrue(app.click("dialog_add_shelf_book_tips_cancel"));
        assertEquals("BookInfoActivity", app.current().getClass().getSimpleName());
        assertTrue(app.click("book_info_readBook_text"));
        app.settle(3000);
        assertEquals("Chapter 1: The First Letter p" + (last - 1), at(app));
    }

    static ReadActivity reader(AppDriver app) {
        return (ReadActivity) app.current();
    }

    /** A tap in the middle of the page: the reader's menu. */
    static void menu(AppDriver app) throws Exception {
        assertTrue(app.touch("read_PageView", 0.5f, 0.7f, 0.5f, 0.7f));
    }

    static void settings(AppDriver app) throws Exception {
        menu(app);
        assertTrue(app.screen(), app.click("book_read_bottom_setting_image"));
    }

    static int pixel(AppDriver app) {
        // One pixel of the next-page bitmap, near its top-left corner. The tests compare these
        // ints before and after a background or night change.
        return reader(app).mPvPage.getNextBitmap().getPixel(3, 3);
    }

    /** A restart: the app's screens are closed, it is launched again and the book read again from its details, found in the read history. */
    static AppDriver restart(AppDriver app) throws Exception {
        // Returns a new driver that replaces the old one, so callers reassign app as the tests
        // here do.
        app = app.restart();
        assertTrue(app.click("History"));
        assertTrue(app.screen(), app.click("Letters to Rosalind"));
        assertTrue(app.click("book_info_readBook_text"));
        app.settle(3000);
        return app;
    }

    @Test
    public void fontBackgroundBrightnessAndNightChangeThePageAndAreKept() throws Exception {
        AppDriver app = openReader();
        int pageCount = pages(app).mCurPage.totalPage, white = pixel(app);
        settings(app);
        assertTrue(app.click("dialog_read_setting_font_add"));
        assertTrue(app.click("dialog_read_setting_font_add"));
        assertTrue("larger text takes more pages", pages(app).mCurPage.totalPage > pageCount);
        // Read again after the font change, so the check after restart compares against the
        // enlarged layout's page count.
        pageCount = pages(app).mCurPage.totalPage;
        assertTrue(app.click("dialog_read_setting_yellow_bg"));
        int yellow = pixel(app);
        assertNotEquals(white, yellow);
        assertTrue(app.click("dialog_read_setting_bright_low"));
        // Low brightness is written to the window's attributes as a fraction strictly between 0
        // and 1. The value is kept for comparison after restart, within 0.001.
        float bright = app.current().getWindow().getAttributes().screenBrightness;
        assertTrue(bright > 0 && bright < 1);
        app.back();
        menu(app);
        assertTrue(app.click("activity_read_change_day_night"));
        assertTrue(reader(app).isNight);
        assertNotEquals(yellow, pixel(app));
        app.shot("/tmp/h4-night.png");

        app = restart(app);
        assertTrue(reader(app).isNight);
        // After restart, night mode, page count and brightness must all match what was set, so
        // they were stored and not only applied.
        assertEquals(pageCount, pages(app).mCurPage.totalPage);
        assertEquals(bright, app.current().getWindow().getAttributes().screenBrightness, 0.001f);
        menu(app);
        assertTrue(app.click("activity_read_change_day_night"));
        assertEquals("back to day the yellow page comes back", yellow, pixel(app));
    }

    @Test
    public void scrollModeShowsTheChapterAsAListAndIsKept() throws Exception {
        AppDriver app = openReader();
        settings(app);
        assertTrue(app.click("dialog_read_setting_style_scroll_title"));
        app.back();
        ScrollUtils scroll = reader(app).scrollUtils;
        assertEquals(View.VISIBLE, scroll.refreshLayout.getVisibility());
        assertNotEquals(View.VISIBLE, reader(app).pageViewLayout.getVisibility());
        assertTrue(scroll.readBookVerAdapter.getItemCount() > 0);
        app.shot("/tmp/h4-scroll.png");

        app = restart(app);
        assertEquals(PageMode.SCROLL, reader(app).initPageMode);
        assertEquals(View.VISIBLE, reader(app).scrollUtils.refreshLayout.getVisibility());
    }

    @Test
    public void coverSlideNoneAndLineSpacingChangeThePageAndAreKept() throws Exception {
        AppDriver app = openReader();
        int pageCount = pages(app).mCurPage.totalPage;
        settings(app);
        assertTrue(app.click("dialog_read_setting_style_slide"));
        assertTrue(reader(app).mPvPage.mPageAnim instanceof SlidePageAnim);
        assertTrue(app.click("dialog_read_setting_style_none"));
        assertTrue(reader(app).mPvPage.mPageAnim instanceof NonePageAnim);
        assertTrue(app.click("dialog_read_setting_line_large"));
        // The comparison uses the count taken before the animation changes. The count is then
        // refreshed as the baseline for the check after restart.
        assertTrue("looser lines take more pages", pages(app).mCurPage.totalPage > pageCount);
        pageCount = pages(app).mCurPage.totalPage;
        assertTrue(app.click("dialog_read_setting_style_cover"));
        assertTrue(reader(app).mPvPage.mPageAnim instanceof CoverPageAnim);
        app.back();
        swipe(app, true);
        // With the cover animation, one forward swipe must move exactly one page, to p1.
        assertEquals("Chapter 1: The First Letter p1", at(app));
        app.shot("/tmp/h4-cover.png");

        app = restart(app);
        assertTrue(reader(app).mPvPage.mPageAnim instanceof CoverPageAnim);
        assertEquals(pageCount, pages(app).mCurPage.totalPage);
    }

    @Test
    public void theCatalogOpensTheChosenChapter() throws Exception {
        AppDriver app = openReader();
        menu(app);
        assertTrue(app.click("book_read_bottom_directory_image"));
        // The catalog lists chapters by title, so the chapter is clicked by its text. The jump
        // lands on the chapter's first page, p0.
        assertTrue(app.screen(), app.click("Chapter 2: Across the Channel"));
        app.settle(2000);
        assertEquals("Chapter 2: Across the Channel p0", at(app));
    }

    @Test
    public void autoReadTurnsThePageAfterItsTimeAndStops() throws Exception {
        AppDriver app = openReader();
        settings(app);
        assertTrue(app.click("dialog_read_setting_auto"));
        assertTrue(AutoProgress.getInstance().isStarted());
        // at the default speed, 10, a page takes 30 s
        app.settle(32000);
        // 32 seconds covers one 30 s page with some margin, so the reader is on p1.
        assertEquals("Chapter 1: The First Letter p1", at(app));
        menu(app);
        assertTrue(app.screen(), app.click("auto_setting_exit"));
        assertFalse(AutoProgress.getInstance().isStarted());
        app.settle(32000);
        assertEquals("Chapter 1: The First Letter p1", at(app));
    }

    @Test
    public void aBookmarkIsAddedListedAndRemoved() throws Exception {
        AppDriver app = openReader();
        swipe(app, true);
        menu(app);
        assertTrue(app.screen(), app.click("activity_read_head_more"));
        assertTrue(app.screen(), app.click("Add bookmark"));
        // Bookmarks are read straight from the local ObjectBox store by book id, so the stored
        // count, title and position are checked, not only the menu.
        List<BookMarkBean> marks = ObjectBoxUtils.getBookMarkBeanList(reader(app).baseBook.book_id);
        assertEquals(1, marks.size());
        assertEquals("Chapter 1: The First Letter p1", marks.get(0).getTitle() + " p" + marks.get(0).getPosition());
        assertTrue(app.click("dialog_read_head_close"));
        menu(app);
        assertTrue(app.click("book_read_bottom_directory_image"));
        assertTrue(app.click("Chapter 2: Across the Channel"));
        app.settle(2000);
        menu(app);
        assertTrue(app.click("activity_read_head_more"));
        app.shot("/tmp/h4-bookmark.png");
        // The mark is listed under its chapter title. Clicking it from chapter two must return to
        // chapter one's p1.
        assertTrue("the mark is listed", app.click("Chapter 1: The First Letter"));
        app.settle(2000);
        assertEquals("the mark opens its chapter and page", "Chapter 1: The First Letter p1", at(app));
        menu(app);
        assertTrue(app.click("activity_read_head_more"));
        // On a marked page the menu offers Remove bookmark instead of Add bookmark. Removing it
        // empties the list; then a mark added again is deleted with the list's delete button.
        assertTrue("the page's mark is found again", app.click("Remove bookmark"));
        assertTrue(app.screen(), app.find("item_book_mark_del") == null);
        assertTrue(app.click("Add bookmark"));
        assertTrue("deleted from the list", app.click("item_book_mark_del"));
        assertTrue(app.screen(), app.find("Add bookmark") != null && app.find("item_book_mark_del") == null);
        assertTrue(ObjectBoxUtils.getBookMarkBeanList(reader(app).baseBook.book_id).isEmpty());
    }
}
