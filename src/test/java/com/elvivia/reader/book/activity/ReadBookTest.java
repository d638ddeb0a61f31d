package com.elvivia.reader.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.R;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.other.view.reward.RewardProgressLayout;
import com.elvivia.reader.other.view.reward.RingProgressView;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading a book and its reading-time reward. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookTest {

    /**
     * First start to the main screen, then the book opened the way the shelf, the guide and the
     * book details open it (ChapterManager.openBook).
     */
    static AppDriver openBook(long bookId) throws Exception {
        AppDriver app = new AppDriver().launch().firstStartAsGuest();
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        ChapterManager.getInstance().openBook(app.current(), new Book(bookId));
        app.settle(3000);
        assertEquals("ReadActivity", app.current().getClass().getSimpleName());
        return app;
    }

    @Test
    public void bookOpensAtItsFirstChapterWithTextAndReportsReadTime() throws Exception {
        AppDriver app = openBook(1001);
        ReadActivity reader = (ReadActivity) app.current();
        assertEquals("Chapter 1: Storm Season", reader.mPageLoader.bookChapter.chapter_title);
        assertTrue(reader.mPageLoader.mCurPage.getLineTexts(), reader.mPageLoader.mCurPage.getLineTexts().startsWith("The wind came in hard from the west"));
        State.User user = app.server.state.userByToken(UserUtils.getToken(app.app()));
        assertTrue("reading-time reward asked the server", user.rewardedTasks.keySet().stream().anyMatch(k -> k.startsWith("read-time:")));
    }

    /** Tapping the reward ring shows the rules, asked of the server when not known yet; the round goes on. */
    @Test
    public void theRewardRulesShowWithoutRestartingTheRound() throws Exception {
        AppDriver app = openBook(1001);
        ReadActivity reader = (ReadActivity) app.current();
        RingProgressView ring = reader.findViewById(R.id.reward_progress);
        java.lang.reflect.Field current = RingProgressView.class.getDeclaredField("currentProgress");
        current.setAccessible(true);
        int progress = current.getInt(ring);
        assertTrue("the round runs: " + progress, progress > 0);
        // the rules not known yet (the answer at the reader's opening lost)
        java.lang.reflect.Field rules = RewardProgressLayout.class.getDeclaredField("rewardRuleTips");
        rules.setAccessible(true);
        rules.set(reader.rewardProgressLayout, null);

        assertTrue(app.click("reward_layout"));
        assertNotNull("the rules", app.find("Reading rewards"));
        assertTrue("the round went on: " + current.getInt(ring), current.getInt(ring) >= progress);
    }
}
