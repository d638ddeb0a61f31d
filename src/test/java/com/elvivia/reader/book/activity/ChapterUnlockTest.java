package com.elvivia.reader.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.FileManager;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.UserUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

/**
 * A locked chapter opens the lock screen with its price and the balance; coins buy it,
 * too few coins are refused and lead to recharge, auto-buy skips the screen; a reward video, the
 * free-unlock countdown and turning auto-buy on from the lock screen unlock it too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class ChapterUnlockTest {
    static final long BOOK = 1001;
    static final long LOCKED = 50003; // 40 coins; 50004 costs 45

    /** First start as a guest, then the book's page as a tap in the store opens it. */
    static AppDriver openBookInfo(long bookId) throws Exception {
        // The lock screen's one-at-a-time guard is static and outlives the app of an earlier test.
        BookChapterLockActivity.intoPage = false;
        BookChapterLockActivity.isHttpLord = false;
        AppDriver app = new AppDriver().launch().firstStartAsGuest();
        // The store's book tap (BookStoreFragment -> BookInfoActivity.IntoBookInfoActivity).
        ReportCommonParams params = new ReportCommonParams();
        params.setBookId(bookId);
        BookInfoActivity.IntoBookInfoActivity(app.current(), params);
        app.settle(2000);
        assertEquals("BookInfoActivity", app.current().getClass().getSimpleName());
        return app;
    }

    static State.User user(AppDriver app) {
        return app.server.state.userByToken(UserUtils.getToken(app.app()));
    }

    /** The guest's wallet and purchases of the book, as this test needs them. */
    static State.User wallet(AppDriver app, long coins, long vouchers, boolean autoBuy) {
        State.User u = user(app);
        u.coins = coins;
        u.vouchers = vouchers;
        u.autoBuy = autoBuy;
        u.boughtChapters.remove(BOOK);
        return u;
    }

    /** "Start reading" where the reader last stopped: at the locked chapter. */
    static void readFrom(AppDriver app, long chapterId) throws Exception {
        Book book = ((BookInfoActivity) app.current()).book;
        book.current_chapter_id = chapterId;
        Book local = ObjectBoxUtils.getBook(book.book_id);
        if (local != null) {
            local.current_chapter_id = chapterId;
            ObjectBoxUtils.addData(local, Book.class);
        }
        assertTrue(app.click("book_info_readBook_text"));
        app.settle(2000);
    }

    @Test
    public void buyWithEnoughCoinsUnlocksAndLowersTheBalance() throws Exception {
        AppDriver app = openBookInfo(BOOK);
        State.User u = wallet(app, 20, 100, false);
        readFrom(app, LOCKED);
        assertEquals("BookChapterLockActivity", app.current().getClass().getSimpleName());
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"40\""));
        assertTrue(screen, screen.contains("Balance: 20 coins + 100 bonus"));

        assertTrue(app.click("dialog_book_chapter_lock_unlock"));
        app.settle(2000);
        assertTrue(u.bought(BOOK, LOCKED));
        assertEquals(60, u.vouchers);
        assertEquals(20, u.coins);
        // The bought chapter opens in the reader with its whole text.
        assertEquals("ReadActivity", app.current().getClass().getSimpleName());
        assertTrue(app.screen().contains("Chapter 3: Letters in a Bottle"));
    }

    @Test
    public void tooFewCoinsIsRefusedAndOffersRecharge() throws Exception {
        AppDriver app = openBookInfo(BOOK);
        State.User u = wallet(app, 10, 5, false);
        readFrom(app, LOCKED);
        assertEquals("BookChapterLockActivity", app.current().getClass().getSimpleName());

        assertTrue(app.click("dialog_book_chapter_lock_unlock"));
        assertEquals("RechargeActivity", app.current().getClass().getSimpleName());
        assertFalse(u.bought(BOOK, LOCKED));
        assertEquals(10, u.coins);
        assertEquals(5, u.vouchers);
    }

    @Test
    public void autoBuyOpensTheLockedChapterWithoutTheLockScreen() throws Exception {
        AppDriver app = openBookInfo(BOOK);
        State.User u = wallet(app, 0, 100, true);
        readFrom(app, LOCKED);

        assertTrue(u.bought(BOOK, LOCKED));
        assertEquals("ReadActivity", app.current().getClass().getSimpleName());
        assertEquals(60, u.vouchers);
    }

    @Test
    public void aRewardVideoUnlocksTheChapter() throws Exception {
        AppDriver app = openBookInfo(BOOK);
        State.User u = wallet(app, 0, 0, false);
        readFrom(app, LOCKED);
        assertTrue(app.click("dialog_book_chapter_lock_watchLay")); // the video plays and earns its reward
        assertTrue(app.screen(), app.click("Close"));
        app.settle(2000);
        assertTrue(u.bought(BOOK, LOCKED));
        assertEquals("ReadActivity", app.current().getClass().getSimpleName());
        // The reader has the chapter's whole text, not the one-paragraph preview of the lock screen.
        assertTrue(new File(FileManager.getLocalBookTxtPath(BOOK) + LOCKED + ".txt").length() > 1000);
    }

    @Test
    public void theFreeUnlockCountdownOpensTheChapterWhenItEnds() throws Exception {
        AppDriver app = openBookInfo(BOOK);
        State.User u = wallet(app, 0, 0, false);
        // The book waits for free, and this chapter's wait is nearly over.
        u.rewardedTasks.put("free-at:" + LOCKED, String.valueOf(System.currentTimeMillis() / 1000 + 8));
        readFrom(app, LOCKED);
        assertEquals("BookChapterLockActivity", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), app.find("dialog_book_chapter_lock_endTime").isShown());
        app.settle(8000);
        assertFalse(u.bought(BOOK, LOCKED));
        assertEquals("ReadActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void turningAutoBuyOnFromTheLockScreenBuysTheChapter() throws Exception {
        AppDriver app = openBookInfo(BOOK);
        State.User u = wallet(app, 0, 100, false);
        readFrom(app, LOCKED);
        assertTrue(app.click("dialog_book_chapter_lock_autoLay"));
        app.settle(2000);
        assertTrue(u.autoBuy);
        assertTrue(u.bought(BOOK, LOCKED));
        assertEquals(60, u.vouchers);
    }
}
