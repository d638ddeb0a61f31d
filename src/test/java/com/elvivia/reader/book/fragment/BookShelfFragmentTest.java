/*
 * Exercises the bookshelf. A book is dropped from the user's shelf on the local server and added
 * again from its details page. The shelf is then switched between grid and list layout, and the
 * book is deleted in edit mode. The test reads the fragment's adapter and list directly through
 * shelf, and it uses refresh to pull the list down so the shelf reloads.
 */
package com.elvivia.reader.book.fragment;

import static com.elvivia.reader.book.StoreSteps.tap;
import static com.elvivia.reader.book.StoreSteps.toMainScreen;
import static com.elvivia.reader.book.StoreSteps.user;
import static com.elvivia.reader.book.StoreSteps.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class BookShelfFragmentTest {

    @Test
    public void addABookFromItsDetailsSwitchModesAndRemoveItInEditMode() throws Exception {
        AppDriver app = toMainScreen();
        State.User u = user(app);
        // The shelf is changed while holding the server state's lock, so no other holder of that
        // lock sees it mid-change.
        synchronized (app.server.state) {
            u.shelf.remove(1012L);
        }
        tap(app, "activity_main_Bookstore");
        tap(app, "Letters to Rosalind");
        assertTrue(tap(app, "book_info_addShelf_icon"));
        assertTrue("/user/collect-add kept it", u.shelf.contains(1012L));
        app.back();
        tap(app, "activity_main_Bookshelf");
        assertNotNull(visible(app, "Letters to Rosalind"));

        BookShelfFragment shelf = shelf(app);
        refresh(app);
        // The starting layout is read rather than assumed, and the tap must flip it whichever way
        // it was.
        boolean linear = shelf.shelfAdapter.isLinearLayoutMode;
        assertTrue(tap(app, "fragment_shelf_set"));
        assertTrue(tap(app, "dialog_shelf_ListMode_lay"));
        assertEquals(!linear, shelf.shelfAdapter.isLinearLayoutMode);
        assertNotNull(visible(app, "Letters to Rosalind"));
        // a new start shows the grid: list mode now, with the date of the book's last chapter
        com.google.gson.JsonArray chapters = app.server.state.data.book(1012).getAsJsonArray("chapters");
        // The expected date is the update_time of the last entry in the book's chapters array in
        // the server data, and list mode must show it as text.
        String updated = chapters.get(chapters.size() - 1).getAsJsonObject().get("update_time").getAsString();
        assertNotNull("list mode shows the last update " + updated, visible(app, updated));

        assertTrue(tap(app, "fragment_shelf_set"));
        assertTrue(tap(app, "dialog_shelf_EditBooks_lay"));
        assertTrue(shelf.shelfAdapter.mIsDeletable);
        assertTrue(tap(app, "Letters to Rosalind"));
        assertTrue(tap(app, "shelf_Book_delete_delete"));
        assertNull(visible(app, "shelf_Book_delete_btn"));
        assertFalse("/user/collect-del dropped it", u.shelf.contains(1012L));

        // a pull to refresh does not bring it back (the banner below may offer it again)
        refresh(app);
        // A new Book built from the id alone is looked up in the list, so this check depends on
        // how Book defines equality.
        assertFalse(shelf.shelfList.contains(new Book(1012)));
    }

    /** Pulls the shelf down and lets it go. */
    static void refresh(AppDriver app) throws Exception {
        // Drags from near the top of the list to near its bottom, which is a pull-down, then waits
        // for the reload to settle.
        assertTrue(app.touch("shelf_recyclerView", 0.5f, 0.05f, 0.5f, 0.9f));
        app.settle();
    }

    static BookShelfFragment shelf(AppDriver app) {
        // The shelf is a child fragment inside one of the activity's top-level fragments, so both
        // levels are searched. The first match is returned, and if none matches the test fails
        // with the current screen in the message.
        for (Fragment main : ((androidx.fragment.app.FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (f instanceof BookShelfFragment) return (BookShelfFragment) f;
            }
        }
        throw new AssertionError("no shelf on " + app.screen());
    }
}
