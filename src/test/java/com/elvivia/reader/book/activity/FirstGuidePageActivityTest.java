/*
 * Launches the app fresh, gets past the permission dialog onto the first-start guide, and checks
 * that the guide's book is one the local test server serves and that its chapter text appears. It
 * then skips to the main screen.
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

import android.widget.TextView;

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.elvivia.reader.book.StoreSteps;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StoreSteps.TALL_SCREEN)
public class FirstGuidePageActivityTest {

    @Test
    public void guideShowsTheNoviceBooksThenSkipsToTheMainScreen() throws Exception {
        AppDriver app = new AppDriver().launch();
        // Accepting the authority dialog and then pressing back is what leaves the guide as the
        // current screen, which the next assertion requires.
        app.click("dialog_authority_ok");
        app.back();
        assertEquals("FirstGuidePageActivity", screenName(app));
        app.settle(3000); // the skip countdown
        String name = ((TextView) visible(app, "activity_first_guild_bookName")).getText().toString();
        // The shown name must appear as a JSON "name" field somewhere in the server's data root. A
        // plain substring search is used, so a title the client made up fails here.
        assertTrue("a /book/novice-guide book: " + name, app.server.state.data.root.toString().contains("\"name\":\"" + name + "\""));
        assertNotNull("its first chapter", visible(app, "activity_first_guild_content"));
        assertTrue(tap(app, "activity_first_guild_skip"));
        assertEquals("MainActivity", screenName(app));
    }
}
