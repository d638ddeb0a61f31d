package com.elvivia.reader.book;

import android.view.View;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.UserUtils;

import java.util.List;

/**
 * Steps the store tests share: the first start up to the main screen, and finding and clicking
 * only views that are on screen (AppDriver.find also sees the pager's off-screen pages, where the
 * same ids and texts stand again).
 */
public final class StoreSteps {
    /** A tall phone, so that the lists' rows the tests look at are on screen without scrolling. */
    public static final String TALL_SCREEN = "w400dp-h1600dp";

    private StoreSteps() {
    }

    /** Privacy dialog, guest login (back), guide skipped, promo popup closed: the main screen. */
    public static AppDriver toMainScreen() throws Exception {
        AppDriver app = new AppDriver().launch().firstStartAsGuest();
        if (app.find("dialog_iv_close_new_activity") != null) {
            app.click("dialog_iv_close_new_activity");
        }
        return app;
    }

    /** The guest this app logged in as, on the stand-in server. */
    public static State.User user(AppDriver app) {
        return app.server.state.userByToken(UserUtils.getToken(app.app()));
    }

    public static View visible(AppDriver app, String idOrText) {
        List<View> roots = app.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = app.find(roots.get(i), idOrText, true);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Clicks the on-screen view (or its nearest clickable parent); false when none is shown. */
    public static boolean tap(AppDriver app, String idOrText) throws Exception {
        View v = visible(app, idOrText);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) {
            return false;
        }
        Thread.sleep(450); // the app drops clicks closer than 400 ms to the last (Constant.CanOnClick)
        v.performClick();
        app.settle();
        return true;
    }

    public static String screenName(AppDriver app) {
        return app.current().getClass().getSimpleName();
    }
}
