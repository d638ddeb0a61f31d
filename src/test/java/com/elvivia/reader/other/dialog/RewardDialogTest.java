package com.elvivia.reader.other.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elvivia.reader.book.activity.BaseReadActivity;
import com.elvivia.reader.book.read.dialog.ReadCommentDialogTest;
import com.elvivia.reader.book.read.page.PageView;
import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A gift to a book, paid from the balance; too dear a gift leads to recharge. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {

    @Test
    public void giftIsSentAndItsPriceLeavesTheBalance() throws Exception {
        AppDriver app = ReadCommentDialogTest.openReader();
        // The gift button on a chapter's last page calls the reader's onReward.
        ((PageView) app.find("read_PageView")).mTouchListener.onReward(null);
        app.settle();
        TextView balance = (TextView) app.find("dialog_month_yue_money");
        assertNotNull(app.screen(), balance);
        long before = Long.parseLong(balance.getText().toString());
        long book = BaseReadActivity.book_id; // the promo popup's book: the server's most read one
        long sentBefore = app.server.state.gifts.getOrDefault(book, 0L);

        assertTrue(app.click("Coffee"));
        assertTrue(app.click("dialog_month_ticket_btn"));
        assertNotNull(app.find("Gift sent"));
        assertEquals(sentBefore + 50, (long) app.server.state.gifts.get(book));

        ((PageView) app.find("read_PageView")).mTouchListener.onReward(null);
        app.settle();
        assertEquals(String.valueOf(before - 50), ((TextView) app.find("dialog_month_yue_money")).getText().toString());
    }
}
