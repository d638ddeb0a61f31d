/*
 * Walks the store's channel lists. The first test opens the Fantasy & Mystery channel and follows
 * the "more" of its recommended label to a list of that channel's books only. It checks the list's
 * skeleton placeholders, then opens the Mystery category's list and narrows it to completed books
 * through CategoryActivity. The second test opens a tag's list from a banner or push skip intent.
 * labelOf ties a title text to the label row that holds it.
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
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.other.uiUtils.IntentClickSkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class BookListActivityTest {

    @Test
    public void moreOpensTheLabelsListAndACategoryOpensItsBooks() throws Exception {
        AppDriver app = toMainScreen();
        tap(app, "activity_main_Bookstore");
        tap(app, "Fantasy & Mystery");
        // findViewById on that row finds this label's own "more" button, not the one of another
        // label that uses the same id.
        View more = labelOf(app, "Recommended for you").findViewById(R.id.public_adapter_top_more_layout);
        more.performClick();
        app.settle();
        assertEquals("BookListActivity", screenName(app));
        assertNotNull("/book/recommend", visible(app, "Wings Over Aldmoor"));
        assertNull("only the channel's books", visible(app, "Letters to Rosalind"));
        // Page type 3 is a list-style skeleton: ten placeholder rows.
        BookListActivity list = (BookListActivity) app.current();
        list.startSkeletonView(0, 3, 0, (ViewGroup) list.findViewById(R.id.public_recycleView_root));
        // Runs the main thread's queued work, so the skeleton's adapter and rows exist before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView skeleton = list.findViewById(R.id.skeleton_recyclerview);
        assertEquals(10, skeleton.getAdapter().getItemCount());
        assertTrue(skeleton.getChildCount() > 0);
        // Back to the store channel, where the category tag is tapped next.
        app.back();

        assertTrue("the Categories row's tag, the first Mystery on screen", tap(app, "Mystery"));
        assertEquals("BookListActivity", screenName(app));
        assertNotNull("/book/category-index", visible(app, "The Orchard Murders"));
        assertNull("no fantasy in mystery", visible(app, "Wings Over Aldmoor"));
        assertNotNull(visible(app, "Midnight at the Hollow Inn"));
        assertTrue(tap(app, "public_title_bar_right_other"));
        assertEquals("CategoryActivity", screenName(app));
        assertNotNull(visible(app, "Status"));
        assertTrue(tap(app, "Completed"));
        // Returning from the filter screen brings back the list, which now shows only completed
        // books.
        app.back();
        assertEquals("BookListActivity", screenName(app));
        assertNotNull(visible(app, "The Orchard Murders"));
        assertNull("the filter keeps completed books only", visible(app, "Midnight at the Hollow Inn"));
    }

    @Test
    public void aTagSkipOpensTheTagList() throws Exception {
        AppDriver app = toMainScreen();
        // a banner or push of skip type 5 (tag); the stand-in numbers tags in book order: 2 is "sea"
        app.current().startActivity(IntentClickSkipUtils.BannerPushSkip(app.current(), 5, "2", 0, "sea", null));
        app.settle();
        assertEquals("BookListActivity", screenName(app));
        assertNotNull(visible(app, "Heirs of the Ember Sea"));
        assertNull(visible(app, "Wings Over Aldmoor"));
    }

    /**
     * Climbs from the title's view through its parents until one has the label content id. The
     * title must sit inside such a row; otherwise the climb leaves the view tree and the cast to
     * View throws.
     */
    static View labelOf(AppDriver app, String title) {
        View t = visible(app, title);
        assertNotNull(title, t);
        while (t.getId() != R.id.public_adapter_content_layout) t = (View) t.getParent();
        return t;
    }
}
