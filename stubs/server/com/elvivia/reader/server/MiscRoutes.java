// Part of the backend stand-in (see StubServer): start-up settings, the update check, uploads,
// feedback, sharing, web-to-app links and the analytics batches.
package com.elvivia.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class MiscRoutes {
    static final String BASE = "http://127.0.0.1:" + StubServer.PORT;
    /** The path the analytics batches are posted to (ReportHelperImpl.reportBaseUrl). */
    static final String REPORT_PATH = "/dt/api/event/log";
    private static final String[][] PAGES = {
            {"privacy", "Privacy policy", "We keep your account, reading history and purchases to run the service. We never sell your data."},
            {"user", "User agreement", "By using the app you agree to read fairly and to respect the authors' rights."},
            {"notify", "Notifications", "We send notices about new chapters, rewards and your account. You can turn them off in Settings."},
            {"logoff", "Account deletion terms", "A deleted account can be restored within 7 days. After that, its coins and purchases are gone."},
            {"vip_service", "VIP service terms", "VIP membership lets you read VIP books free for as long as it runs."},
    };

    static final String SUPPORT_EMAIL = "support@elvivia.example";
    /** The name the support desk answers feedback under. */
    static final String SUPPORT_NAME = "Customer service";

    private MiscRoutes() {
    }

    /** The address of an image of stubs/server-data named by the data set ("" for none). */
    static String image(String name) {
        return name.isEmpty() ? "" : BASE + "/server-data/image?name=" + name;
    }

    /** The data set's start page (PublicIntent): its image, and the target a tap on it opens. */
    static JsonObject startPage(State st) {
        JsonObject page = st.data.root.getAsJsonObject("start_page");
        if (page == null) return null;
        JsonObject o = page.deepCopy();
        o.addProperty("image", image(page.get("image").getAsString()));
        return o;
    }

    static JsonObject sysConfig() {
        return J.o("switch", J.o("vip_switch", 1));
    }

    /** Compares dotted versions: negative when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p - q;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Keeps an uploaded data-URI or Base64 image; answers the URL it is served from. */
    static String storeImage(State st, String data) {
        if (data.isEmpty()) throw J.error(400, "No image");
        int comma = data.indexOf(',');
        String b64 = data.startsWith("data:") && comma > 0 ? data.substring(comma + 1) : data;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw J.error(400, "The image is not Base64");
        }
        if (bytes.length == 0) throw J.error(400, "Empty image");
        String name = "img" + (st.uploads.size() + 1) + ".jpg";
        st.uploads.put(name, bytes);
        return BASE + "/upload/file?name=" + name;
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/service/check-setting", c -> {
            String version = c.str("version", "");
            int status = 0;
            if (!version.isEmpty() && compareVersions(version, st.latestVersion) < 0) {
                status = compareVersions(version, st.minVersion) < 0 ? 2 : 1;
            }
            JsonObject protocols = new JsonObject();
            for (String[] p : PAGES) protocols.addProperty(p[0], BASE + "/service/page?name=" + p[0]);
            return J.o("version_update", J.o("status", status,
                            "msg", status == 0 ? "" : "Version " + st.latestVersion + " is available. " + st.updateNotes),
                    "system_setting", J.o("check_status", 0, "email_login_switch", 1),
                    "switch_info", J.o("vip_switch", 1, "recharge_switch", 1, "unit_switch", 1),
                    "ad_status_setting", J.o("chapter_read_bottom", 0, "chapter_read_end", 0, "book_read_gap", 0),
                    "protocol_list", protocols,
                    "online_service", BASE + "/service/page?name=notify",
                    "start_page", startPage(st));
        });
        // The agreement pages the settings link to (protocol_list), as plain HTML.
        s.route("/service/page", c -> {
            String name = c.str("name", "");
            for (String[] p : PAGES) {
                if (p[0].equals(name)) {
                    return new StubServer.Raw("<html><head><meta charset=\"utf-8\"><title>" + p[1] + "</title></head><body><h2>"
                            + p[1] + "</h2><p>" + p[2] + "</p></body></html>", "text/html; charset=utf-8");
                }
            }
            throw J.error(404, "No such page");
        });
        s.route("/common/sys-config/list", c -> sysConfig());
        // About us (AboutBean): rows that follow their skip_type (43 copies the email, 3 opens a page).
        s.route("/service/about", c -> {
            JsonArray rows = new JsonArray();
            rows.add(J.o("title", "Contact us", "skip_type", 43, "skip_content", SUPPORT_EMAIL, "action", "", "is_click", 1));
            for (String[] p : PAGES) {
                if (p[0].equals("privacy") || p[0].equals("user")) {
                    rows.add(J.o("title", p[1], "skip_type", 3, "skip_content", BASE + "/service/page?name=" + p[0], "action", "url", "is_click", 1));
                }
            }
            return J.o("company", "Elvivia Reader " + st.latestVersion, "about", rows);
        });
        s.route("/upload/image", c -> {
            c.requireUser();
            String url = storeImage(st, c.str("image", ""));
            return J.o("img", url, "show_img", url);
        });
        // The images the data set names (start page, offers), from stubs/server-data.
        s.route("/server-data/image", c -> {
            String name = c.str("name", "");
            try (InputStream in = name.endsWith(".png") ? MiscRoutes.class.getResourceAsStream("/" + name) : null) {
                if (in == null) throw J.error(404, "No such image");
                return new StubServer.Raw(in.readAllBytes(), "image/png");
            } catch (IOException e) {
                throw J.error(500, "Image not readable");
            }
        });
        s.route("/upload/file", c -> {
            byte[] bytes = st.uploads.get(c.str("name", ""));
            if (bytes == null) throw J.error(404, "No such file");
            return new StubServer.Raw(bytes, "image/jpeg");
        });
        s.route("/answer/list", c -> J.o("help_list", J.a(
                J.o("name", "Coins and payment", "list", J.a(
                        J.o("title", "I paid but got no coins", "answer", "Open My wallet and tap Restore purchases; the order is checked again.", "type", "1"),
                        J.o("title", "What are bonus coins?", "answer", "Bonus coins come from tasks and sign-in and are spent before coins.", "type", "1"))),
                J.o("name", "Reading", "list", J.a(
                        J.o("title", "How do I download chapters?", "answer", "In the reader open the menu and tap Download.", "type", "2"),
                        J.o("title", "How do I change the font size?", "answer", "Tap the middle of the page and open Settings.", "type", "2"))))));
        s.route("/answer/post-feedback", c -> {
            State.User u = c.requireUser();
            String content = c.str("content", "").trim();
            if (content.isEmpty()) throw J.error(400, "Describe the problem first");
            String parent = c.str("feedback_id", "");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("id", String.valueOf(st.nextFeedbackId++));
            f.put("parent", parent);
            f.put("content", content);
            f.put("contact", c.str("contact", ""));
            List<String> images = new ArrayList<>();
            for (String img : c.str("imgs", "").split("\\|\\|")) if (!img.isEmpty()) images.add(img);
            f.put("images", images);
            f.put("created_at", J.time(J.now()));
            f.put("uid", u.uid);
            if (!parent.isEmpty()) {
                boolean found = false;
                for (Map<String, Object> o : u.feedbacks) if (parent.equals(o.get("id"))) found = true;
                if (!found) throw J.error(404, "No such feedback");
            }
            u.feedbacks.add(f);
            if (parent.isEmpty()) {
                UserRoutes.message(u, true, "Feedback received", "Thanks for your feedback. We will reply within 2 working days.", 18, "", null);
                // The support desk answers each new feedback at once with its ticket number.
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", String.valueOf(st.nextFeedbackId++));
                r.put("parent", f.get("id"));
                r.put("content", "We have received your feedback (ticket #" + f.get("id") + ")" + (images.isEmpty() ? "" : " with " + images.size() + " image(s)")
                        + " and will answer " + (f.get("contact").toString().isEmpty() ? "here" : "at " + f.get("contact")) + ".");
                r.put("images", new ArrayList<String>());
                r.put("created_at", J.time(J.now()));
                r.put("support", true);
                u.feedbacks.add(r);
            }
            return J.o("feedback_id", f.get("id"));
        });
        s.route("/answer/feedback-list", c -> {
            State.User u = c.requireUser();
            List<JsonElement> list = new ArrayList<>();
            for (int i = u.feedbacks.size() - 1; i >= 0; i--) {
                Map<String, Object> f = u.feedbacks.get(i);
                if (((String) f.get("parent")).isEmpty()) list.add(feedbackJson(st, u, f));
            }
            return J.page(c, list, 10);
        });
        s.route("/answer/reply-list", c -> {
            State.User u = c.requireUser();
            String id = c.str("feedback_id", "");
            List<JsonElement> list = new ArrayList<>();
            boolean found = false;
            for (Map<String, Object> f : u.feedbacks) {
                if (id.equals(f.get("id"))) found = true;
                if (id.equals(f.get("parent"))) list.add(feedbackJson(st, u, f));
            }
            if (!found) throw J.error(404, "No such feedback");
            return J.page(c, list, 20);
        });
        s.route("/user/app-share", c -> share(st, c, null));
        s.route("/novel/share-novel", c -> share(st, c, Books.require(st, c.num("novel_id", c.num("book_id", 0)))));
        s.route("/video/share", c -> share(st, c, Books.require(st, c.num("novel_id", c.num("book_id", 0)))));
        s.route("/common/ap-link/receive", c -> {
            String link = st.pendingAppLinks.remove(c.str("did", ""));
            if (link == null) link = st.pendingAppLinks.remove(c.str("devId", ""));
            if (link == null) link = st.pendingAppLinks.remove(c.str("appUa", ""));
            JsonObject apLink = link == null ? null : J.o("_goto", link, "_report", "ap_link");
            JsonObject o = J.o("afEnable", link == null ? 1 : 0);
            if (apLink != null) o.add("ap_link", apLink);
            return o;
        });
        s.route(REPORT_PATH, c -> {
            // The body is Base64 of a gzipped JSON array of events; answered as ReportRespon.
            String text = new String(c.body, StandardCharsets.UTF_8).trim();
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(text)))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                String json = out.toString(StandardCharsets.UTF_8);
                JsonArray events = JsonParser.parseString(json).getAsJsonArray();
                // A batch is taken whole or refused whole: every event must name itself and come
                // from this app.
                for (JsonElement e : events) {
                    JsonObject ev = e.getAsJsonObject();
                    if (!ev.has("_event_name") || ev.get("_event_name").getAsString().isEmpty()
                            || !ev.has("_app_id") || !"cm1013".equals(ev.get("_app_id").getAsString())) {
                        return new StubServer.Raw(J.o("code", 40003, "message", "event of an unknown app or without a name").toString(), "application/json");
                    }
                }
                for (JsonElement e : events) st.reportBatches.add(e.toString());
                return new StubServer.Raw(J.o("code", 10000, "message", "accepted " + events.size()).toString(), "application/json");
            } catch (IOException | RuntimeException e) {
                return new StubServer.Raw(J.o("code", 40001, "message", "bad batch: " + e.getMessage()).toString(), "application/json");
            }
        });
    }

    private static JsonObject feedbackJson(State st, State.User u, Map<String, Object> f) {
        int replies = 0;
        for (Map<String, Object> o : u.feedbacks) if (f.get("id").equals(o.get("parent"))) replies++;
        boolean support = Boolean.TRUE.equals(f.get("support"));
        return J.o("id", f.get("id"), "nickname", support ? SUPPORT_NAME : u.nickname, "avatar", support ? "" : u.avatar, "content", f.get("content"),
                "created_at", f.get("created_at"), "images", f.get("images"), "reply_num", replies);
    }

    /** What to share (ShareBean): the app, or a book with a link that opens it. */
    private static JsonObject share(State st, StubServer.Call c, JsonObject book) {
        String code = c.user == null ? "" : String.valueOf(c.user.uid);
        if (book == null) {
            return J.o("title", "Read great stories with me", "desc", "Thousands of chapters, free every day.",
                    "imgUrl", "", "link", "cmsrsnovel://open?uid=" + code, "my_code", code, "qr_code", "");
        }
        return J.o("title", book.get("name").getAsString(), "desc", book.get("description").getAsString(),
                "imgUrl", book.get("cover").getAsString(),
                "link", "cmsrsnovel://open?type=" + (c.num("chapter_id", 0) != 0 ? "3&chapter_id=" + c.num("chapter_id", 0) : "2") + "&book_id=" + Books.id(book) + "&uid=" + code,
                "my_code", code, "qr_code", "");
    }
}
