package com.elvivia.reader.other.activity;

import com.elvivia.reader.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasksProbeTest {
    @Test
    public void probe() throws Exception {
        AppDriver app = new AppDriver().launch();
        app.click("dialog_authority_ok");
        app.back();
        app.click("activity_first_guild_skip");
        app.settle(2000);
        app.click("activity_main_mine");
        app.settle(2000);
        System.out.println(app.screen());
        for (String s : System.getProperty("probe", "").split(",")) {
            if (s.isEmpty()) continue;
            if (s.startsWith("type:")) { String[] p = s.substring(5).split("=", 2); app.type(p[0], p[1]); }
            else if (s.equals("back")) app.back();
            else System.out.println("click " + s + " " + app.click(s));
            app.settle(1000);
            System.out.println(app.screen());
        }
    }
}
