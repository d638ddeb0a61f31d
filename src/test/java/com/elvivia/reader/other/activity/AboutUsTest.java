/*
 * Walks from the mine tab to the about screen and checks that it lists the support address and the
 * privacy row. It then opens that row, checks that the web view got the backend's privacy page,
 * and checks that back returns to the about screen.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void aboutUsShowsItsRowsAndOpensAPageInTheWebView() throws Exception {
        AppDriver app = TasksPath.toMine();
        // The row may start below the visible part of the list, so it is scrolled into view first
        // and that step is asserted.
        assertTrue(TasksPath.scrollTo(app, "fragment_mine_recyclerView", "About us"));
        app.click("About us");
        assertEquals("AboutUsActivity", app.current().getClass().getSimpleName());
        String screen = app.screen();
        assertTrue(screen, screen.contains("support@elvivia.example"));
        assertTrue(screen, screen.contains("Privacy policy"));

        app.click("Privacy policy");
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        WebView web = (WebView) app.find("activity_webview");
        // Robolectric's shadow records the last URL passed to the WebView, which shows the page
        // name the app asked the local backend for.
        assertEquals("http://127.0.0.1:18631/service/page?name=privacy", shadowOf(web).getLastLoadedUrl());
        assertTrue(app.screen().contains("Privacy policy"));
        app.back();
        assertEquals("AboutUsActivity", app.current().getClass().getSimpleName());
    }
}
