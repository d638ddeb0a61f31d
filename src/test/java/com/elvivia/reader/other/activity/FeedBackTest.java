/*
 * Posts feedback from the mine tab and checks it in the backend through the user's feedbacks list.
 * toFeedback opens the post screen. The first test adds an uploaded photo and submits, then
 * follows the entry into the feedback list and its reply thread and sends a follow-up. The second
 * checks that a missing email and a blank text leave the list unchanged.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    private static AppDriver toFeedback() throws Exception {
        AppDriver app = TasksPath.toMine();
        // The scroll result is not asserted here, because the class check after the click catches
        // a missing row.
        TasksPath.scrollTo(app, "fragment_mine_recyclerView", "Feedback");
        app.click("Feedback");
        assertEquals("FeedBackPostActivity", app.current().getClass().getSimpleName());
        return app;
    }

    @Test
    public void feedbackWithAPhotoIsPostedAndShowsInMyFeedbackWithItsReply() throws Exception {
        AppDriver app = toFeedback();
        State.User u = TasksPath.user(app);
        int before = u.feedbacks.size();
        // the photo: the crop screen's output goes up through the app's upload (the system picker
        // and the crop screen are outside the app)
        java.io.File jpg = new java.io.File(app.app().getCacheDir(), "shot.jpg");
        // A 40 by 30 bitmap of one colour, saved as JPEG in the cache directory, serves as the
        // cropped photo handed to the upload.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(jpg)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        com.elvivia.reader.other.uiUtils.MyOpenCameraAlbum.uploadImg(app.current(), jpg, 2);
        // Three seconds of settling give the upload time to reach the backend before the count is
        // read.
        app.settle(3000);
        int uploads = app.server.state.uploads.size();
        assertTrue(uploads > 0);
        app.type("activity_feedback_content", "The reader skips a page after chapter 3.");
        app.type("activity_edit_photoNumber", "reader@example.com");
        app.click("activity_feed_back_submit");
        app.settle(2500);

        // The list held before entries, so index before is the first entry added in this test.
        Map<String, Object> f = u.feedbacks.get(before);
        assertEquals("The reader skips a page after chapter 3.", f.get("content"));
        assertEquals(1, ((List<?>) f.get("images")).size());
        // The image is kept as the URL the backend's upload returned, hence the check on the
        // upload path.
        assertTrue(((List<?>) f.get("images")).get(0).toString().contains("/upload/file?name=img"));

        // my feedback lists it with the support desk's reply
        if (!"FeedBackPostActivity".equals(app.current().getClass().getSimpleName())) {
            TasksPath.scrollTo(app, "fragment_mine_recyclerView", "Feedback");
            app.click("Feedback");
        }
        app.click("public_title_bar_right_other");
        assertEquals("FeedBackListActivity", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("The reader skips a page after chapter 3."));
        app.click("The reader skips a page after chapter 3.");
        assertEquals("FeedBackReplyListActivity", app.current().getClass().getSimpleName());
        String screen = app.screen();
        assertTrue(screen, screen.contains("Customer service"));
        assertTrue(screen, screen.contains("ticket #" + f.get("id")));

        // a follow-up reply from the reply bar
        EditText reply = (EditText) app.find("activity_comment_list_add_comment");
        reply.setText("It happens on page 12.");
        // Fires the send action on the reply field as a keyboard's send key would, so no button is
        // clicked.
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        app.settle();
        assertTrue(app.screen().contains("It happens on page 12."));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        AppDriver app = toFeedback();
        State.User u = TasksPath.user(app);
        int before = u.feedbacks.size();
        // no email: refused by the app
        app.click("activity_feed_back_submit");
        // only spaces: the button enables, the server refuses it
        app.type("activity_edit_photoNumber", "reader@example.com");
        app.type("activity_feedback_content", "   ");
        app.click("activity_feed_back_submit");
        app.settle();
        // Neither attempt added feedback, and the post screen stayed open.
        assertEquals(before, u.feedbacks.size());
        assertEquals("FeedBackPostActivity", app.current().getClass().getSimpleName());
    }
}
