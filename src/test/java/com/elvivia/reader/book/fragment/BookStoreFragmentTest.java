/*
 * Tests the store tab. Channel tabs, their labels and their books load from the local server,
 * switching channels swaps the books, and paging down the last label loads one more book.
 * recommendedCount finds the "Recommended for you" label by its title and counts the items in that
 * label's own book list.
 */
package com.elvivia.reader.book.fragment;

import static com.elvivia.reader.book.StoreSteps.tap;
import static com.elvivia.reader.book.StoreSteps.toMainScreen;
import static com.elvivia.reader.book.StoreSteps.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class BookStoreFragmentTest {

    @Test
    public void storeTabShowsChannelsWithTheirLabelsAndBooks() throws Exception {
        AppDriver app = toMainScreen();
        assertTrue(tap(app, "activity_main_Bookstore"));
        assertNotNull("channel tabs from /book/channels", visible(app, "Romance"));
        assertNotNull(visible(app, "Fantasy & Mystery"));
        assertNotNull("labels from /book/channel-index", visible(app, "Editor's picks"));
        assertNotNull("a Romance book", visible(app, "Letters to Rosalind"));
        assertNull("no fantasy book in Romance", visible(app, "Wings Over Aldmoor"));

        assertTrue(tap(app, "Fantasy & Mystery"));
        assertNotNull("the second channel's books", visible(app, "Wings Over Aldmoor"));

        // page down: the last label (7 books, 6 a page) gets its second page from /book/recommend
        assertEquals(6, recommendedCount(app));
        SCRecyclerView list = (SCRecyclerView) visible(app, "public_recyclerview");
        // The list is scrolled to its last item and then told its scroll state is idle, which is
        // what makes it request the next page. The short settle lets the scroll take place before
        // that call.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle(200);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        app.settle();
        assertEquals(7, recommendedCount(app));
    }

    private static int recommendedCount(AppDriver app) throws Exception {
        View title = visible(app, "Recommended for you");
        assertNotNull(title);
        // The label's container sits exactly three parents above the title view. This fixed depth
        // breaks if the label layout gains or loses a level.
        View label = (View) title.getParent().getParent().getParent();
        RecyclerView books = label.findViewById(R.id.public_adapter_top_recyclerView);
        return books.getAdapter().getItemCount();
    }
}
