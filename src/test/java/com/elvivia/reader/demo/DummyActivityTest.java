/*
 * Starts the filler activity directly after the privacy dialog and checks that it shows, with
 * exactly one child, its layout, in its content view.
 */
package com.elvivia.reader.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filler screen opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class DummyActivityTest {
    @Test
    public void dummyActivityShowsItsLayout() throws Exception {
        AppDriver app = new AppDriver().launch();
        app.click("dialog_authority_ok");
        // The activity is started from the application context, so NEW_TASK is needed. The driver
        // picks the started intent up on settle.
        app.app().startActivity(new Intent(app.app(), DummyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        assertEquals("DummyActivity", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), app.current().getWindow().getDecorView().findViewById(android.R.id.content) != null
                && ((android.view.ViewGroup) app.current().findViewById(android.R.id.content)).getChildCount() == 1);
    }
}
