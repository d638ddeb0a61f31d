/*
 * Opens a book's info page through CommentActivityTest.openBookInfo and shares it to Facebook
 * twice. The first time no Facebook app is installed and the sheet only shows a notice. The second
 * time a package under the Facebook app's name is in Robolectric's package manager, and the share
 * must leave a share entry among the signed-in user's rewarded tasks on the server.
 */
package com.elvivia.reader.other.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.other.activity.CommentActivityTest;
import com.elvivia.reader.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The share sheet, a share through the Facebook app, the share reported for its reward. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {

    @Test
    public void shareSheetOffersFacebookAndAShareIsReported() throws Exception {
        AppDriver app = CommentActivityTest.openBookInfo();
        assertTrue(app.click("info_title_share"));
        assertTrue("the sheet offers Facebook", app.click("Facebook"));
        assertNotNull("without the Facebook app", app.find("The app is not installed"));

        PackageInfo katana = new PackageInfo();
        katana.packageName = "com.facebook.katana";
        // Only the package name is set; that is enough for the shadow package manager to list the
        // app as installed.
        shadowOf(app.app().getPackageManager()).installPackage(katana);
        app.settle(2500);
        assertTrue(app.click("info_title_share"));
        assertTrue(app.click("Facebook"));
        boolean reported = false;
        // Any rewarded-task key with the done:share: prefix counts, whatever follows it.
        for (String key : app.server.state.userByToken(UserUtils.getToken(app.app())).rewardedTasks.keySet()) reported |= key.startsWith("done:share:");
        assertTrue("the share is reported to /user/share-reward", reported);
    }
}
