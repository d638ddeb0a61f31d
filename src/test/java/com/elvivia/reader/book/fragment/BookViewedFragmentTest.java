/*
 * Checks the bookshelf's History list against the app's server state: a read-log entry put there
 * for the guest shows as a book, and deleting it through the shelf's edit mode removes it from the
 * screen and from the server's log.
 */
package com.elvivia.reader.book.fragment;

import static com.elvivia.reader.book.StoreSteps.tap;
import static com.elvivia.reader.book.StoreSteps.toMainScreen;
import static com.elvivia.reader.book.StoreSteps.user;
import static com.elvivia.reader.book.StoreSteps.visible;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class BookViewedFragmentTest {

    @Test
    public void historyShowsWhatWasReadAndDeletesIt() throws Exception {
        AppDriver app = toMainScreen();
        State.User u = user(app);
        // The log is changed under the state's lock, which other readers of the state also take.
        // Clearing it first makes this book the only history entry.
        synchronized (app.server.state) {
            u.readLog.clear();
            u.readLog.put(1004L, 50014L); // read before, on another device
        }
        tap(app, "activity_main_Bookshelf");
        assertTrue(tap(app, "History"));
        assertNotNull("/user/viewed", visible(app, "Stars Over Kellan Bay"));

        assertTrue(tap(app, "fragment_shelf_set"));
        assertTrue(tap(app, "dialog_shelf_EditBooks_lay"));
        assertTrue(tap(app, "Stars Over Kellan Bay"));
        assertTrue(tap(app, "shelf_Book_delete_delete"));
        assertNull(visible(app, "Stars Over Kellan Bay"));
        assertFalse("/user/del-read-log", u.readLog.containsKey(1004L));
    }
}
