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

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        assertNotNull("hot words from /book/search-index", visible(app, "crown"));

        assertTrue(app.type("activity_search_keywords", "kingdom"));
        assertNotNull(visible(app, "Iron Crown of Varrow"));
        assertNotNull(visible(app, "Wings Over Aldmoor"));
        assertNull(visible(app, "Letters to Rosalind"));
        assertEquals(Integer.valueOf(1), app.server.state.searches.get("kingdom"));

        assertTrue(app.type("activity_search_keywords", "zzqq"));
        assertNull(visible(app, "Iron Crown of Varrow"));
        assertNotNull("the no-result hint", visible(app, "activity_search_index_noResultText"));
    }
}
