/*
 * Tests of the task center on a day with no progress. freshDay removes today's sign-in and today's
 * task keys from the server's record of the user; each test then taps in the app and checks the
 * voucher count and the day's keys in that same record. The keys end with the date, so today() has
 * to format dates exactly as the server's keys do.
 */
package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.elvivia.reader.R;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    /**
     * The date is formatted in Locale.US so that the digits and pattern match the key suffixes
     * whatever the default locale is.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** A user who has not signed in today, nor done today's tasks. */
    private static State.User freshDay(AppDriver app) {
        // This edits the server's record directly, so the app sees a fresh day when the task
        // center loads.
        State.User u = TasksPath.user(app);
        u.signDays.remove(today());
        // This removes every reward key for today, whichever task or stage it is.
        u.rewardedTasks.keySet().removeIf(k -> k.endsWith(today()));
        return u;
    }

    /** Taps the button of the task row with this label, scrolling the list to it. */
    private static void tapTask(AppDriver app, String label) throws Exception {
        // On failure, the message shows both the label and the screen dump.
        assertTrue(label + "\n" + app.screen(), TasksPath.scrollTo(app, "activity_task_center_listView", label));
        // The label's parent is the task row, which holds that task's status button.
        android.view.View row = (android.view.View) app.find(label).getParent();
        row.findViewById(com.elvivia.reader.R.id.listview_taskcenter_status).performClick();
        app.settle();
    }

    @Test
    public void signingInAddsTheDaysAwardOnceAndOffersBooks() throws Exception {
        AppDriver app = TasksPath.toMine();
        State.User u = freshDay(app);
        app.click("Task center");
        assertEquals("TaskCenterActivity", app.current().getClass().getSimpleName());
        String screen = app.screen();
        // With today's sign-in removed, the streak shows as its first day.
        assertTrue(screen, screen.contains("Day 1"));
        assertEquals("Sign in", TasksPath.text(app.find("activity_taskcenter_sign")));

        long vouchers = u.vouchers;
        app.click("activity_taskcenter_sign");
        // Counting today's entries shows that one sign-in was recorded, not two.
        assertEquals(1, u.signDays.stream().filter(today()::equals).count());
        assertTrue(u.vouchers > vouchers);
        long signed = u.vouchers;
        // the sign-in pop offers books for the shelf
        assertTrue(app.screen().contains("dialog_sign_golds"));
        // The first book in the sign-in pop's grid.
        View book = app.find("activity_home_viewpager_classfy_GridView_laiout");
        book.performClick();
        CheckBox box = book.findViewById(R.id.activity_home_viewpager_classfy_GridView_box);
        assertTrue("a tapped book shows its box ticked", box.isShown() && box.isChecked());
        app.click("dialog_sign_no");
        // signed: the button now offers the day's video, a second sign-in adds nothing
        assertTrue(TasksPath.text(app.find("activity_taskcenter_sign")).startsWith("Watch a video"));
        // signHttp is called directly on the UI thread because the button no longer signs in; the
        // vouchers must stay at the signed total.
        app.current().runOnUiThread(() -> ((TaskCenterActivity) app.current()).signHttp(app.current()));
        app.settle();
        assertEquals(signed, u.vouchers);
    }

    @Test
    public void aTasksRewardIsReceivedOnce() throws Exception {
        AppDriver app = TasksPath.toMine();
        State.User u = freshDay(app);
        // A done key for today makes the share task claimable without sharing.
        u.rewardedTasks.put("done:share:" + today(), "1");
        app.click("Task center");
        long vouchers = u.vouchers;
        tapTask(app, "Share a book with friends");
        // Claiming the share task pays 10 vouchers, and it must pay them only once.
        assertEquals(vouchers + 10, u.vouchers);
        // claimed: the row says Done and a second tap pays nothing
        tapTask(app, "Share a book with friends");
        assertEquals(vouchers + 10, u.vouchers);
        // Claiming leaves a got key, which is what blocks a second payout.
        assertTrue(u.rewardedTasks.containsKey("got:share:" + today()));
    }

    @Test
    public void watchingTheRewardVideoAddsItsCoins() throws Exception {
        AppDriver app = TasksPath.toMine();
        State.User u = freshDay(app);
        app.click("Task center");
        long vouchers = u.vouchers;
        // the video task's Go plays the ad; closing it after the reward pays the video
        tapTask(app, "Watch a video");
        // The ad shows a Close button once it has played.
        assertTrue(app.screen(), app.find("Close") != null);
        app.click("Close");
        app.settle();
        // The video pays 5 vouchers, credited when the ad is closed after its reward.
        assertEquals(vouchers + 5, u.vouchers);
        assertEquals("1", u.rewardedTasks.get("done:ad:" + today()));
    }
}
