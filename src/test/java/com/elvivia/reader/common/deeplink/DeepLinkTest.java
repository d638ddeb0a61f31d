/*
 * Checks the cmsrsnovel link paths into the app: a link that starts the app before the first start
 * is done, later links while it runs, a link the server kept for this device's Android id, a link
 * left on the clipboard, and one resolved by the AppsFlyer client. Each test builds a new driver
 * and ends by checking the activity on top. Type 2 links open a book's details, and type 3 links
 * open a chapter in the reader.
 */
package com.elvivia.reader.common.deeplink;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.common.utils.AppUtil;
import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A cmsrsnovel link opens the book or chapter it names; a malformed one falls back. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /** The link as the system hands it on: to the activity the manifest gives its scheme. */
    private static void open(AppDriver app, String link) throws Exception {
        // The activity for the scheme is looked up through the package manager and started by
        // explicit class name, because the driver only starts intents that name a component.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo info = app.app().getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo;
        app.app().startActivity(view.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
    }

    private static String screen(AppDriver app) {
        return app.current().getClass().getSimpleName();
    }

    @Test
    public void aLinkOnTheFirstStartOpensItsBookAndLaterLinksFallBackOrOpenAChapter() throws Exception {
        AppDriver app = new AppDriver();
        open(app, "cmsrsnovel://open?type=2&book_id=1001");
        // Before the first start is done, the link only reaches the splash. Book 1001's details
        // appear once the guest start completes.
        assertEquals("SplashActivity", screen(app));
        app.firstStartAsGuest();
        assertEquals("BookInfoActivity", screen(app));

        // book_id=book isn't a number, so this link must change nothing and the details screen
        // stays on top.
        open(app, "cmsrsnovel://open?type=3&book_id=book&chapter_id=50002");
        assertEquals("a link with a malformed id opens nothing", "BookInfoActivity", screen(app));

        open(app, "cmsrsnovel://open?type=3&book_id=1001&chapter_id=50002");
        assertEquals("ReadActivity", screen(app));
        // The link's chapter_id 50002 comes back from getChapterId as "2", the second chapter.
        assertEquals("the second chapter", "2", ((ReadActivity) app.current()).getChapterId());
    }

    @Test
    public void onTheFirstStartALinkFromTheWebKeptByTheServerOpensItsBook() throws Exception {
        AppDriver app = new AppDriver();
        // The server's kept link is keyed by the device's Android id and written as JSON, not as a
        // URL. It is put in place before launch so the first start can fetch it.
        app.server.state.pendingAppLinks.put(AppUtil.getAndroidId(), "{\"scheme\":\"cmsrsnovel\",\"book_id\":\"1001\",\"type\":2}");
        app.launch();
        app.firstStartAsGuest();
        assertEquals("the web page's link, kept by the server", "BookInfoActivity", screen(app));
    }

    @Test
    public void onTheFirstStartALinkOnTheClipboardOpensItsChapter() throws Exception {
        AppDriver app = new AppDriver();
        ClipboardManager clipboard = (ClipboardManager) app.app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "{\"scheme\":\"cmsrsnovel\",\"book_id\":\"1001\",\"chapter_id\":\"50002\",\"type\":3}"));
        app.launch();
        app.firstStartAsGuest();
        assertEquals("ReadActivity", screen(app));
    }

    /** AppsFlyer's client resolves its link (af_deeplink, which the splash leaves to it) and hands it to the app's listener. */
    @Test
    public void anAppsFlyerLinkOpensTheBookItsDeepLinkValueNames() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        app.firstStartAsGuest();
        assertEquals("MainActivity", screen(app));
        // The inner book link is encoded into deep_link_value, so its own query does not mix with
        // the outer one.
        Uri link = Uri.parse("cmsrsnovel://open?af_deeplink=true&deep_link_value=" + Uri.encode("cmsrsnovel://open?type=2&book_id=1001"));
        AppsFlyerLib.getInstance().performOnDeepLinking(new Intent(Intent.ACTION_VIEW, link), app.app());
        app.settle();
        assertEquals("BookInfoActivity", screen(app));
    }
}
