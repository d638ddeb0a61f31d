package com.elvivia.reader.other.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.UserUtils;

/** The first-start path to the mine tab, shared by the tests of messages, feedback, tasks and pages. */
final class TasksPath {
    private TasksPath() {
    }

    /** Launches the app, goes through privacy, guest login and guide, closes a promo pop and opens the mine tab. */
    static AppDriver toMine() throws Exception {
        AppDriver app = new AppDriver().launch().firstStartAsGuest();
        app.settle(2000);
        if (app.find("dialog_iv_close_new_activity") != null) app.click("dialog_iv_close_new_activity");
        app.click("activity_main_mine");
        app.settle(1500);
        return app;
    }

    /** Scrolls the list (by id) down a third of its height at a time until a view with this text shows; false if none does. */
    static boolean scrollTo(AppDriver app, String listId, String text) throws Exception {
        RecyclerView list = (RecyclerView) app.find(listId);
        for (int i = 0; app.find(text) == null && i < 12; i++) {
            list.scrollBy(0, Math.max(100, list.getHeight() / 3));
            app.settle(200);
        }
        return app.find(text) != null;
    }

    /** The server's account of the user the app is logged in as. */
    static State.User user(AppDriver app) {
        return app.server.state.userByToken(UserUtils.getToken(app.app()));
    }

    static String text(View v) {
        return v == null ? null : ((android.widget.TextView) v).getText().toString();
    }
}
