// Part of the backend stand-in (see StubServer): the task center, daily sign-in, reward videos
// and the VIP welfare tasks.
package com.elvivia.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class TaskRoutes {
    /** id, title, bonus coins, type (0 novice once, 1 daily, 2 reading), skip type for "go". */
    private static final Object[][] TASKS = {
            {"shelf", "Add a book to your bookshelf", 20, 0, 60},
            {"email", "Link your email", 50, 0, 33},
            {"read", "Read a book today", 20, 1, 60},
            {"comment", "Write a comment", 10, 1, 60},
            {"share", "Share a book with friends", 10, 1, 60},
            {"ad", "Watch a video", 15, 1, 13},
            {"read30", "Read for 30 minutes", 30, 2, 60},
    };
    /** id, title, VIP days, type (0 daily, 1 once). */
    private static final Object[][] VIP_TASKS = {
            {"vip-ad", "Watch a video for 1 day of VIP", 1, 0},
            {"vip-read", "Read for 30 minutes for 1 day of VIP", 1, 0},
    };
    private static final int ADS_PER_DAY = 3;

    private TaskRoutes() {
    }

    static String today() {
        return J.day(System.currentTimeMillis());
    }

    /** The key a task's state is kept under: once for novice tasks, per day for the rest. */
    private static String key(String task, int type) {
        return task + ":" + (type == 0 && !task.startsWith("vip") ? "once" : today());
    }

    /** Marks the task done for the user (today, or once for novice tasks). */
    static void done(State.User u, String task) {
        for (Object[] t : TASKS) {
            if (t[0].equals(task)) u.rewardedTasks.putIfAbsent("done:" + key(task, (int) t[3]), "1");
        }
        for (Object[] t : VIP_TASKS) {
            if (t[0].equals(task)) u.rewardedTasks.putIfAbsent("done:" + key(task, (int) t[3]), "1");
        }
        if (task.equals("read30")) done(u, "vip-read");
    }

    /** 0 not done, 1 done and not claimed, 2 claimed. */
    private static int state(State.User u, String task, int type) {
        if (task.equals("email") && u.email != null) done(u, "email");
        String k = key(task, type);
        if (u.rewardedTasks.containsKey("got:" + k)) return 2;
        return u.rewardedTasks.containsKey("done:" + k) ? 1 : 0;
    }

    private static JsonObject task(State.User u, Object[] t, boolean vip) {
        String id = (String) t[0];
        int type = (int) t[3];
        int state = state(u, id, type);
        String award = vip ? "+" + t[2] + " day VIP" : "+" + t[2] + " bonus";
        return J.o("task_id", id, "receive_id", id, "task_label", t[1], "task_award", award,
                "task_button", state == 0 ? "Go" : state == 1 ? "Claim" : "Done", "task_state", state,
                "task_type", type, "user_status", state, "each_num", t[2], "completed_cond", 1,
                "skip_type", vip ? 0 : t[4], "skip_content", "", "title", t[1], "action", "");
    }

    /**
     * The VIP welfare tasks (VipWelfareListAdapter): task_type is the action of "go" (3 watch a
     * reward video, 1 read in the store), user_status 0 to do, 1 to claim, 2 claimed.
     */
    static JsonArray vipTasks(State st, State.User u) {
        JsonArray list = new JsonArray();
        for (Object[] t : VIP_TASKS) {
            JsonObject o = task(u, t, true);
            boolean video = t[0].equals("vip-ad");
            o.addProperty("task_type", video ? 3 : 1);
            o.addProperty("each_num", o.get("user_status").getAsInt() > 0 ? 1 : 0);
            if (video) {
                o.add("advert", J.o("advert_id", "reward-vip", "ad_type", 2,
                        "ad_android_key", "ca-app-pub-3940256099942544/5224354917", "ad_title", "Reward video"));
            }
            list.add(o);
        }
        return list;
    }

    /** How many VIP welfare tasks are done and not yet claimed. */
    static int vipTasksToClaim(State.User u) {
        int n = 0;
        for (Object[] t : VIP_TASKS) if (state(u, (String) t[0], (int) t[3]) == 1) n++;
        return n;
    }

    /** Consecutive sign-in days ending today or yesterday. */
    private static int streak(State.User u) {
        int n = 0;
        long day = System.currentTimeMillis();
        if (!u.signDays.contains(J.day(day))) day -= 86400000L;
        while (u.signDays.contains(J.day(day))) {
            n++;
            day -= 86400000L;
        }
        return n;
    }

    private static int signAward(int dayIndex) {
        return 10 + 5 * (dayIndex % 7);
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/task/center", c -> {
            State.User u = c.requireUser();
            boolean signed = u.signDays.contains(today());
            // Signed today: 2 while the day's video bonus is still to be had, then 1.
            int signStatus = !signed ? 0 : u.rewardedTasks.containsKey("sign-video:" + today()) ? 1 : 2;
            int streak = streak(u);
            JsonArray calendar = new JsonArray();
            int start = signed ? (streak - 1) - (streak - 1) % 7 : streak - streak % 7;
            for (int i = 0; i < 7; i++) {
                int dayNo = start + i;
                // icon_type: 1 signed, 2 today still to sign, 3 a day to come, 4 the week's last day to come.
                int icon = dayNo < streak ? 1 : dayNo == streak && !signed ? 2 : i == 6 ? 4 : 3;
                calendar.add(J.o("days", "Day " + (dayNo + 1), "award", "+" + signAward(dayNo), "icon_type", icon));
            }
            JsonArray menu = new JsonArray();
            String[] groups = {"Beginner tasks", "Daily tasks", "Reading tasks"};
            for (int g = 0; g < groups.length; g++) {
                JsonArray list = new JsonArray();
                for (Object[] t : TASKS) if ((int) t[3] == g) list.add(task(u, t, false));
                menu.add(J.o("task_title", groups[g], "sub_title", "", "task_list", list));
            }
            return J.o("sign_info", J.o("sign_title", signed ? "Signed in " + streak + " day(s) in a row" : "Sign in today for +" + signAward(streak),
                            "sign_button", signStatus == 0 ? "Sign in" : signStatus == 2 ? "Watch a video for +" + signAward(streak - 1) : "Signed in", "sign_status", signStatus,
                            "sign_rules", J.a("Sign in once a day to get bonus coins.", "Signing in on consecutive days raises the bonus.", "Missing a day starts the count again."),
                            "silverRemain", String.valueOf(u.vouchers)),
                    "sign_calendar", calendar, "task_menu", menu);
        });
        s.route("/welfare/sign", c -> {
            State.User u = c.requireUser();
            if (u.signDays.contains(today())) throw J.error(601, "Already signed in today");
            int award = signAward(streak(u));
            u.signDays.add(today());
            Books.addCoins(u, 0, award, "Daily sign-in");
            return J.o("award", "+" + award + " bonus", "sign_days", String.valueOf(streak(u)),
                    "tomorrow_award", "+" + signAward(streak(u)), "asset_info", Books.asset(u, 0, award),
                    "book", Books.jsonList(st, StoreRoutes.byHot(st).subList(0, 3), u, true));
        });
        s.route("/task/receive-reward", c -> {
            State.User u = c.requireUser();
            String id = c.str("receive_id", "");
            if (id.equals("9001") || id.equals("9002")) {
                return PayRoutes.receiveVipAward(u, id);
            }
            for (Object[] t : TASKS) {
                if (t[0].equals(id)) {
                    int type = (int) t[3];
                    int state = state(u, id, type);
                    if (state == 0) throw J.error(602, "Finish the task first");
                    if (state == 2) throw J.error(603, "Reward already claimed");
                    u.rewardedTasks.put("got:" + key(id, type), "1");
                    int award = (int) t[2];
                    Books.addCoins(u, 0, award, "Task: " + t[1]);
                    return J.o("tips", "+" + award + " bonus coins", "task_type", type == 0 ? 0 : 1, "type", type,
                            "asset_info", Books.asset(u, 0, award));
                }
            }
            throw J.error(404, "No such task");
        });
        s.route("/task/watch-ad", c -> {
            State.User u = c.requireUser();
            if (c.str("task_id", "").isEmpty()) {
                // The sign-in video: once a day after signing in, it pays the day's sign-in award again.
                if (!u.signDays.contains(today())) throw J.error(605, "Sign in first");
                if (u.rewardedTasks.putIfAbsent("sign-video:" + today(), "1") != null) throw J.error(603, "Reward already claimed");
                int award = signAward(streak(u) - 1);
                Books.addCoins(u, 0, award, "Sign-in video");
                return J.o("tips", "+" + award + " bonus coins", "asset_info", Books.asset(u, 0, award));
            }
            String k = "ads:" + today();
            int n = Integer.parseInt(u.rewardedTasks.getOrDefault(k, "0"));
            if (n >= ADS_PER_DAY) throw J.error(604, "No more video rewards today");
            u.rewardedTasks.put(k, String.valueOf(n + 1));
            done(u, "ad");
            Books.addCoins(u, 0, 5, "Reward video");
            return J.o("tips", "+5 bonus coins (" + (ADS_PER_DAY - n - 1) + " videos left today)", "asset_info", Books.asset(u, 0, 5));
        });
        s.route("/advert/video-check", c -> {
            State.User u = c.requireUser();
            int n = Integer.parseInt(u.rewardedTasks.getOrDefault("ads:" + today(), "0"));
            if (n >= ADS_PER_DAY && c.num("position", 0) != 0) throw J.error(604, "No more video rewards today");
            return J.o("advert_id", "reward-" + c.num("position", 0), "ad_type", 2,
                    "ad_android_key", "ca-app-pub-3940256099942544/5224354917", "ad_title", "Reward video",
                    "ad_image", "", "skip_type", 0);
        });
        s.route("/advert/video-finish", c -> {
            State.User u = c.requireUser();
            done(u, "vip-ad");
            return null;
        });
        s.route("/user/task-vip-receive", c -> {
            State.User u = c.requireUser();
            String id = c.str("task_id", "");
            for (Object[] t : VIP_TASKS) {
                if (t[0].equals(id)) {
                    int type = (int) t[3];
                    int state = state(u, id, type);
                    if (state == 0) throw J.error(602, "Finish the task first");
                    if (state == 2) throw J.error(603, "Reward already claimed");
                    u.rewardedTasks.put("got:" + key(id, type), "1");
                    PayRoutes.addVipDays(u, (int) t[2]);
                    return J.o("type", type, "asset_info", Books.asset(u, 0, 0), "vip_until", J.day(u.vipUntil * 1000));
                }
            }
            throw J.error(404, "No such task");
        });
        s.route("/user/share-reward", c -> {
            State.User u = c.requireUser();
            boolean first = state(u, "share", 1) == 0;
            done(u, "share");
            return J.o("tip", first ? "Shared! Claim your reward in the task center." : "Thanks for sharing!");
        });
    }
}
