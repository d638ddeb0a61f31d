// Part of the backend stand-in (see StubServer): log-in, the user's account, profile, messages
// and settings.
package com.elvivia.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class UserRoutes {
    private static final Random RANDOM = new Random();
    /** The kinds of push a user can switch: push_type, title, desc. */
    private static final String[][] PUSH_KINDS = {
            {"book_update", "Book updates", "New chapters of books on your shelf"},
            {"reward", "Rewards", "Sign-in and task reminders"},
            {"activity", "Offers", "Events and limited-time offers"}};

    private UserRoutes() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/user/device-login", c -> {
            String device = c.str("udid", "");
            if (device.isEmpty()) {
                throw J.error(400, "No device id");
            }
            return login(st, st.deviceUser(device));
        });
        s.route("/message/send-email", c -> {
            String email = c.str("email", "").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw J.error(400, "Invalid email address");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.emailCodes.put(email, code);
            // No mail leaves this machine: the code is printed where the host can read it.
            System.out.println("[stub-server] email code for " + email + ": " + code);
            return null;
        });
        s.route("/user/email-login", c -> login(st, st.emailUser(checkCode(st, c))));
        s.route("/user/bind-email", c -> {
            State.User u = c.requireUser();
            String email = checkCode(st, c);
            if (!st.bindEmail(u, email)) {
                throw J.error(410, "This email is already linked to another account");
            }
            return login(st, u);
        });
        for (String kind : new String[]{"google", "facebook", "line"}) {
            s.route("/user/" + kind + "-login", c -> login(st, st.userByThirdParty(kind, token(c))));
            s.route("/user/" + kind + "-bind", c -> {
                State.User u = c.requireUser();
                if (!st.bindThirdParty(u, kind, token(c))) {
                    throw J.error(410, "This account is already linked to another user");
                }
                return login(st, u);
            });
        }
        s.route("/user/index", c -> index(st, c.requireUser()));
        s.route("/user/data", c -> data(c.requireUser()));
        s.route("/user/set-nickname", c -> {
            State.User u = c.requireUser();
            String name = c.str("nickname", "").trim();
            if (name.isEmpty()) throw J.error(400, "The nickname can't be empty");
            u.nickname = name;
            return null;
        });
        s.route("/user/set-penname", c -> {
            State.User u = c.requireUser();
            String name = c.str("penname", "").trim();
            if (name.isEmpty()) throw J.error(400, "The pen name can't be empty");
            u.penname = name;
            return null;
        });
        s.route("/user/set-gender", c -> {
            State.User u = c.requireUser();
            long gender = c.num("gender", -1);
            if (gender < 0 || gender > 2) throw J.error(400, "Unknown gender");
            u.gender = (int) gender;
            return null;
        });
        s.route("/user/set-avatar", c -> {
            State.User u = c.requireUser();
            u.avatar = MiscRoutes.storeImage(st, c.str("avatar", ""));
            return J.o("img", u.avatar, "show_img", u.avatar);
        });
        s.route("/user/set-lang", c -> {
            State.User u = c.requireUser();
            u.lang = c.str("lang", u.lang);
            return null;
        });
        s.route("/user/sync-device", c -> {
            State.User u = c.requireUser();
            // the app sends its push registration id as device_id (BWNApplication.syncDeviceID)
            u.pushToken = c.str("device_id", u.pushToken);
            return null;
        });
        s.route("/user/up-active-time", c -> {
            c.requireUser();
            return null;
        });
        s.route("/user/push-state", c -> {
            State.User u = c.requireUser();
            JsonArray list = new JsonArray();
            for (String[] kind : PUSH_KINDS) {
                list.add(J.o("push_type", kind[0], "title", kind[1], "desc", kind[2],
                        "status", u.pushTypes.getOrDefault(kind[0], 1)));
            }
            return J.o("list", list);
        });
        s.route("/user/update-push-state", c -> {
            State.User u = c.requireUser();
            String type = c.str("push_type", "");
            boolean known = false;
            for (String[] kind : PUSH_KINDS) known |= kind[0].equals(type);
            if (!known) throw J.error(400, "Unknown push type");
            long status = c.num("status", -1);
            if (status != 0 && status != 1) throw J.error(400, "Status must be 0 or 1");
            u.pushTypes.put(type, (int) status);
            return null;
        });
        s.route("/user/auto-sub", c -> {
            State.User u = c.requireUser();
            u.autoBuy = !u.autoBuy;
            return J.o("auto_sub", u.autoBuy ? 1 : 0);
        });
        s.route("/user/unread-message-num", c -> {
            int n = 0;
            for (Map<String, Object> m : c.requireUser().messages) {
                if (!Boolean.TRUE.equals(m.get("is_read"))) n++;
            }
            return J.o("unread_num", n);
        });
        s.route("/user/new-message", c -> {
            State.User u = c.requireUser();
            boolean system = "1".equals(c.str("group", "2"));
            List<JsonElement> items = new ArrayList<>();
            boolean newSystem = false;
            for (int i = u.messages.size() - 1; i >= 0; i--) {
                Map<String, Object> m = u.messages.get(i);
                boolean isSystem = Boolean.TRUE.equals(m.get("system"));
                if (isSystem && !Boolean.TRUE.equals(m.get("is_read"))) newSystem = true;
                if (isSystem == system) {
                    JsonObject o = J.o("message_id", String.valueOf(m.get("id")), "title", m.get("title"),
                            "content", m.get("content"), "date", m.get("date"), "is_read", m.get("is_read"),
                            "skip_type", m.get("skip_type"), "skip_content", m.get("skip_content"));
                    Object bookId = m.get("book_id");
                    if (bookId != null) {
                        o.add("book", Books.json(st, Books.require(st, (Long) bookId), u, true));
                    }
                    items.add(o);
                }
            }
            JsonObject page = J.page(c, items, 10);
            page.addProperty("new_system_msg", newSystem);
            return page;
        });
        s.route("/user/read-message", c -> {
            State.User u = c.requireUser();
            String id = c.str("message_id", "");
            for (Map<String, Object> m : u.messages) {
                if (String.valueOf(m.get("id")).equals(id)) {
                    m.put("is_read", true);
                    return null;
                }
            }
            throw J.error(404, "No such message");
        });
        s.route("/api/user/config/setUserDeviceFinger", c -> {
            State.User u = c.requireUser();
            u.fingerprint = c.str("fingerprint", u.fingerprint);
            return J.o("fingerprint", c.str("fingerprint", ""));
        });
        // account deletion
        s.route("/cancel/index", c -> {
            State.User u = c.requireUser();
            return J.o("status", u.cancelStatus, "title", "Delete account",
                    "notice", u.cancelStatus == 1 ? "Your account will be deleted in 7 days. You can still undo it."
                            : "Once deleted, your account, coins, bookshelf and reading history can't be restored.",
                    "list", J.a("Coins and bonus left in the account are given up.",
                            "Purchased chapters can no longer be read.",
                            "Linked email, Google and Facebook accounts are released."),
                    "accept_protocol", "I have read and accept the account deletion terms",
                    "accept_title", "Delete", "give_up_title", "Keep my account",
                    "give_up_desc", "Thank you for staying with us.");
        });
        s.route("/cancel/cancel-account", c -> {
            State.User u = c.requireUser();
            if (u.visitor) throw J.error(400, "A guest account can't be deleted");
            u.cancelStatus = 1;
            return null;
        });
        s.route("/cancel/recall-cancel", c -> {
            State.User u = c.requireUser();
            if (u.cancelStatus != 1) throw J.error(400, "The account is not being deleted");
            u.cancelStatus = 0;
            return null;
        });
    }

    private static String token(StubServer.Call c) {
        String t = c.str("access_token", "");
        if (t.isEmpty()) throw J.error(400, "No access token");
        return t;
    }

    private static String checkCode(State st, StubServer.Call c) {
        String email = c.str("email", "").trim();
        String code = c.str("code", "").trim();
        String sent = st.emailCodes.get(email);
        if (sent == null || !sent.equals(code)) {
            throw J.error(401, "Wrong verification code");
        }
        st.emailCodes.remove(email);
        return email;
    }

    /** The answer of every log-in (UserModel); a first log-in is told with is_new = 1 once. */
    static JsonObject login(State st, State.User u) {
        if (u.messages.isEmpty()) {
            welcome(u);
        }
        JsonObject o = J.o("uid", String.valueOf(u.uid), "user_token", u.token, "is_new", u.isNew ? 1 : 0,
                "is_vip", u.isVip(), "is_visitor", u.visitor, "gold_remain", u.coins, "silver_remain", u.vouchers,
                "sub_status", u.isVip() ? 1 : 0, "sub_type", u.isVip() ? 1 : 0,
                "nickname", u.nickname, "sys_config", MiscRoutes.sysConfig());
        u.isNew = false;
        return o;
    }

    static void welcome(State.User u) {
        message(u, true, "Welcome", "Welcome to the library! Your bookshelf is ready, and new chapters arrive every week.", 0, "", null);
        Books.addCoins(u, 0, 100, "Welcome gift");
        message(u, false, "A gift for new readers", "100 bonus coins were added to your wallet. Use them to unlock chapters.", 62, "", null);
    }

    static void message(State.User u, boolean system, String title, String content, int skipType, String skipContent, Long bookId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.messages.size() + 1);
        m.put("system", system);
        m.put("title", title);
        m.put("content", content);
        m.put("date", J.time(J.now()));
        m.put("is_read", false);
        m.put("skip_type", skipType);
        m.put("skip_content", skipContent);
        if (bookId != null) m.put("book_id", bookId);
        u.messages.add(m);
    }

    private static JsonObject row(String title, int skipType, String desc, String icon, Object... extra) {
        JsonObject o = J.o("title", title, "skip_type", skipType, "desc", desc, "icon", icon, "is_click", 1,
                "action", "", "skip_content", "");
        for (int i = 0; i + 1 < extra.length; i += 2) o.add((String) extra[i], J.tree(extra[i + 1]));
        return o;
    }

    /** The mine tab (UserInfoItem). */
    static JsonObject index(State st, State.User u) {
        JsonArray panels = new JsonArray();
        panels.add(row("Task center", 15, "Sign in daily for bonus", ""));
        panels.add(row("My wallet", 62, u.coins + " coins", ""));
        panels.add(row("VIP", 17, u.isVip() ? "Active until " + J.day(u.vipUntil * 1000) : "Read more for less", ""));
        panels.add(row("Reading history", 26, "", ""));
        panels.add(row("Downloads", 27, "", ""));
        JsonObject msg = row("Messages", 48, "", "");
        for (int i = u.messages.size() - 1; i >= 0; i--) {
            Map<String, Object> m = u.messages.get(i);
            msg.add("latest_message", J.o("message_id", String.valueOf(m.get("id")), "title", m.get("title"),
                    "content", m.get("content"), "date", m.get("date"), "is_read", m.get("is_read"),
                    "skip_type", m.get("skip_type"), "skip_content", m.get("skip_content")));
            break;
        }
        panels.add(msg);
        panels.add(row("Feedback", 18, "", ""));
        panels.add(row("Settings", 19, "", ""));
        panels.add(row("About us", 29, "", ""));
        return J.o("uid", String.valueOf(u.uid), "user_token", u.token, "nickname", u.nickname, "avatar", u.avatar,
                "is_vip", u.isVip(), "is_visitor", u.visitor, "remain", String.valueOf(u.coins + u.vouchers),
                "asset_items", J.a(
                        J.o("title", "Coins", "value", String.valueOf(u.coins), "skip_type", 62),
                        J.o("title", "Bonus", "value", String.valueOf(u.vouchers), "skip_type", 62)),
                "panel_list", panels);
    }

    /** The profile rows of UserInfoActivity: the avatar first, then one row per field. */
    static JsonArray data(State.User u) {
        // The app sends 2 for male and 1 for female (IntentClickSkipUtils.updateGender, FirstStartActivity).
        String[] genders = {"Not set", "Female", "Male"};
        return J.a(
                row("Avatar", 30, u.avatar, ""),
                row("Nickname", 31, u.nickname, "", "skip_content", u.nickname),
                row("Pen name", 51, u.penname, "", "skip_content", u.penname),
                row("Gender", 32, genders[Math.max(0, Math.min(2, u.gender))], ""),
                row("Email", 33, u.email == null ? "Not linked" : u.email, "", "is_click", u.email == null ? 1 : 0),
                row("Google", 34, u.googleId == null ? "Not linked" : "Linked", "", "is_click", u.googleId == null ? 1 : 0),
                row("Facebook", 35, u.facebookId == null ? "Not linked" : "Linked", "", "is_click", u.facebookId == null ? 1 : 0),
                row("Delete account", 36, "", ""));
    }
}
