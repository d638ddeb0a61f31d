/*
 * Tests the search screen, opened from the store tab. Hot words load, and typing a word shows
 * suggestions. Submitting the word fills the result list with exactly the matching book titles,
 * while a word with no matches hides the list and shows a no-result hint. The names helper gathers
 * those titles by walking the view tree under the result list.
 */
package com.elvivia.reader.book.activity;

import static com.elvivia.reader.book.StoreSteps.screenName;
import static com.elvivia.reader.book.StoreSteps.tap;
import static com.elvivia.reader.book.StoreSteps.toMainScreen;
import static com.elvivia.reader.book.StoreSteps.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import com.elvivia.reader.book.StoreSteps;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class SearchActivityTest {

    @Test
    public void searchFindsTheBooksOfAWordAndNoneOfANonsenseWord() throws Exception {
        AppDriver app = toMainScreen();
        tap(app, "activity_main_Bookstore");
        assertTrue(tap(app, "public_main_top_select_search"));
        assertEquals("SearchActivity", screenName(app));
        assertNotNull("hot words from /book/search-index", visible(app, " crown")); // after the hot icon

        assertTrue(app.type("activity_search_keywords", "kingdom"));
        assertNotNull("a suggestion as typed", visible(app, "Iron Crown of Varrow"));
        // Tapping the cancel view is what submits the typed word here. The titles are compared as
        // sorted sets, so row order and repeated rows do not matter.
        assertTrue(tap(app, "activity_search_cancel"));
        assertEquals(new TreeSet<>(Arrays.asList("Iron Crown of Varrow", "Wings Over Aldmoor")),
                names(app, visible(app, "activity_search_result_list"), new TreeSet<>()));
        assertNull("the suggestions give way to the results", visible(app, "activity_search_result_skeleton"));

        assertTrue(app.type("activity_search_keywords", "zzqq"));
        assertTrue(tap(app, "activity_search_cancel"));
        assertNull(visible(app, "activity_search_result_list"));
        assertNotNull("the no-result hint", visible(app, "activity_search_index_noResultText"));
    }

    /** The names of the books a list shows. */
    private static Set<String> names(AppDriver app, View v, Set<String> out) {
        // The helper walks depth-first and adds the text of every view whose id name is
        // item_book_list_name. For a view that is not a ViewGroup, the loop condition fails at
        // once, which ends the recursion there.
        if ("item_book_list_name".equals(app.idName(v))) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            names(app, ((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
