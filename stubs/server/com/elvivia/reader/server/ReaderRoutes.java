// Part of the backend stand-in (see StubServer): the reader's catalog, chapter text, unlocking
// paid chapters with coins or a reward ad, and downloads.
package com.elvivia.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ReaderRoutes {
    /** Chapters a user may unlock with reward ads per day. */
    static final int AD_UNLOCKS_PER_DAY = 3;
    /** Reward videos one chapter's ad unlock takes. */
    static final int AD_VIEWS_PER_UNLOCK = 1;
    /** Wait-for-free books (StoreRoutes.waitForFree): a locked chapter opens free this long after the user first meets it. */
    static final int FREE_WAIT_SECONDS = 60;
    /** Reading-time reward: seconds a round, and the bonus coins of each round of a day. */
    static final int READ_ROUND_SECONDS = 180;
    static final int[] READ_AWARDS = {10, 10, 20, 20, 30};

    private ReaderRoutes() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/chapter/new-catalog", c -> catalog(st, c));
        s.route("/chapter/catalog", c -> catalog(st, c));
        s.route("/chapter/text", c -> {
            JsonObject b = Books.require(st, c);
            JsonObject ch = Books.chapter(b, c.num("chapter_id", 0));
            return Books.contentJson(st, b, ch, c.user);
        });
        s.route("/chapter/buy-prefix", c -> {
            State.User u = c.requireUser();
            JsonObject b = Books.require(st, c);
            JsonObject ch = Books.chapter(b, c.num("chapter_id", 0));
            long paidGold = 0;
            long paidSilver = 0;
            // With auto-buy on and enough coins, the chapter is bought right away.
            if (!Books.open(u, b, ch) && u.autoBuy) {
                long[] paid = Books.pay(u, Books.price(ch));
                if (paid != null) {
                    buy(u, b, ch, paid);
                    paidGold = paid[0];
                    paidSilver = paid[1];
                }
            }
            boolean open = Books.open(u, b, ch);
            int order = Books.order(b, ch.get("chapter_id").getAsLong());
            int adLeft = AD_UNLOCKS_PER_DAY - adUnlocks(u);
            // A locked chapter of a wait-for-free book starts its wait the first time it is shown.
            boolean waits = !open && StoreRoutes.waitForFree(st).contains(b);
            if (waits && freeAt(u, ch) == 0) {
                u.rewardedTasks.put("free-at:" + ch.get("chapter_id").getAsLong(), String.valueOf(J.now() + FREE_WAIT_SECONDS));
            }
            return J.o("display_order", order, "chapter_title", ch.get("chapter_title").getAsString(),
                    "chapter_content", Books.contentJson(st, b, ch, u).get("content").getAsString(),
                    "is_preview", open ? 0 : 1, "unlock_type", open ? (paidGold + paidSilver > 0 ? 1 : waitedFree(u, ch) ? 2 : 0) : 1,
                    "chapter_price", Books.price(ch), "original_price", String.valueOf(Books.price(ch)),
                    "remain", u.coins + u.vouchers,
                    "sub_title", "Balance: " + u.coins + " coins + " + u.vouchers + " bonus",
                    "base_info", "Price: " + Books.price(ch) + " coins",
                    "vip_discount", "", "is_show_discount", false, "is_first_read", false,
                    "auto_sub", u.autoBuy, "ad_switch", adLeft > 0, "ad_unlock_num", AD_VIEWS_PER_UNLOCK,
                    "ad_title", "Watch a video to unlock (" + Math.max(0, adLeft) + " left today)",
                    "advert", J.o("advert_id", "chapter-unlock", "ad_type", 2,
                            "ad_android_key", "ca-app-pub-3940256099942544/5224354917", "ad_title", "Reward video"),
                    "exemption_show", waits, "exemption_time", waits ? freeAt(u, ch) - J.now() : 0,
                    "exemption_display_orders", waits ? J.a(order) : new JsonArray(),
                    "asset_info", Books.asset(u, paidGold, paidSilver));
        });
        s.route("/chapter/buy", c -> {
            State.User u = c.requireUser();
            JsonObject b = Books.require(st, c);
            List<JsonObject> chapters = Books.chapters(b);
            JsonObject first = Books.chapter(b, c.num("chapter_id", 0));
            int from = chapters.indexOf(first);
            long num = Math.max(1, c.num("num", 1));
            List<JsonObject> range = chapters.subList(from, (int) Math.min(chapters.size(), from + num));
            List<JsonObject> toPay = new ArrayList<>();
            long price = 0;
            for (JsonObject ch : range) {
                if (!Books.open(u, b, ch)) {
                    toPay.add(ch);
                    price += Books.price(ch);
                }
            }
            long[] paid = Books.pay(u, price);
            if (paid == null) {
                throw J.error(802, "Not enough coins: " + price + " needed, " + (u.coins + u.vouchers) + " left");
            }
            JsonArray paidIds = new JsonArray();
            JsonArray ids = new JsonArray();
            for (JsonObject ch : toPay) {
                long[] one = Books.pay(u, Books.price(ch));
                buy(u, b, ch, one);
                paidIds.add(ch.get("chapter_id").getAsLong());
            }
            for (JsonObject ch : range) ids.add(ch.get("chapter_id").getAsLong());
            return J.o("paid_chapter_ids", paidIds, "chapter_ids", ids, "asset_info", Books.asset(u, paid[0], paid[1]));
        });
        s.route("/advert/callback", c -> {
            State.User u = c.requireUser();
            JsonObject b = Books.require(st, c);
            JsonObject ch = Books.chapter(b, c.num("chapter_id", 0));
            if (Books.open(u, b, ch)) return null;
            if (adUnlocks(u) >= AD_UNLOCKS_PER_DAY) {
                throw J.error(803, "No video unlocks left today");
            }
            u.rewardedTasks.put("ad-unlock:" + J.day(System.currentTimeMillis()), String.valueOf(adUnlocks(u) + 1));
            u.boughtChapters.computeIfAbsent(Books.id(b), k -> new ArrayList<>()).add(ch.get("chapter_id").getAsLong());
            return null;
        });
        s.route("/chapter/download-option", c -> {
            State.User u = c.requireUser();
            JsonObject b = Books.require(st, c);
            List<JsonObject> chapters = Books.chapters(b);
            int from = Math.max(0, chapters.indexOf(Books.chapter(b, c.num("chapter_id", 0))));
            JsonArray options = new JsonArray();
            int[] sizes = {1, 3, chapters.size() - from};
            for (int size : sizes) {
                int to = Math.min(chapters.size(), from + size);
                if (to <= from) continue;
                boolean dup = false;
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getAsJsonObject().get("down_num").getAsInt() == to - from) dup = true;
                }
                if (dup) continue;
                int price = 0;
                int locked = 0;
                for (JsonObject ch : chapters.subList(from, to)) {
                    if (!Books.open(u, b, ch)) {
                        price += Books.price(ch);
                        locked++;
                    }
                }
                JsonObject start = chapters.get(from);
                JsonObject end = chapters.get(to - 1);
                options.add(J.o("label", to == chapters.size() ? "All remaining (" + (to - from) + ")" : "Next " + (to - from),
                        "start_chapter", start.get("chapter_id").getAsLong(), "end_chapter", end.get("chapter_id").getAsLong(),
                        "start_title", start.get("chapter_title").getAsString(), "end_title", end.get("chapter_title").getAsString(),
                        "start_display_order", from, "down_num", to - from, "total_price", price, "original_price", price,
                        "buy_num", locked, "discount", "", "sub_title", price == 0 ? "Free" : price + " coins",
                        "coin_title", "coins"));
            }
            return J.o("title", b.get("name").getAsString(), "sub_title", "Balance: " + (u.coins + u.vouchers) + " coins",
                    "tips", "Downloaded chapters can be read offline.", "remain", u.coins + u.vouchers, "option_list", options);
        });
        s.route("/chapter/down-url", c -> {
            State.User u = c.requireUser();
            JsonObject b = Books.require(st, c);
            JsonObject first = Books.chapter(b, c.num("chapter_id", 0));
            return J.o("file_url", "http://127.0.0.1:" + StubServer.PORT + "/chapter/down-file?book_id=" + Books.id(b)
                    + "&chapter_id=" + first.get("chapter_id").getAsLong() + "&num=" + Math.max(1, c.num("num", 1))
                    + "&token=" + u.token);
        });
        // The download file itself (a plain GET of file_url): a JSON array of the open chapters'
        // contents, or an object with msg when there is none to give.
        s.route("/chapter/down-file", c -> {
            JsonObject b = st.data.book(c.num("book_id", 0));
            if (b == null || c.user == null) {
                return new StubServer.Raw(J.o("code", 404, "msg", b == null ? "Book not found" : "Please log in").toString(), "application/json");
            }
            List<JsonObject> chapters = Books.chapters(b);
            int from = Math.max(0, chapters.indexOf(Books.chapter(b, c.num("chapter_id", 0))));
            JsonArray out = new JsonArray();
            for (JsonObject ch : chapters.subList(from, (int) Math.min(chapters.size(), from + c.num("num", 1)))) {
                if (Books.open(c.user, b, ch)) out.add(Books.contentJson(st, b, ch, c.user));
            }
            if (out.size() == 0) {
                return new StubServer.Raw(J.o("code", 801, "msg", "Unlock these chapters first").toString(), "application/json");
            }
            return new StubServer.Raw(out.toString(), "application/json");
        });
        // Read time, reported by the reader (RewardProgressLayout). Each READ_ROUND_SECONDS read
        // today earns the next of READ_AWARDS (bonus coins); the answer lists the awards still open.
        s.route("/welfare/up-read-time", c -> {
            State.User u = c.requireUser();
            long add = Math.max(0, c.num("read_time", 0));
            u.readSeconds += add;
            if (u.readSeconds >= 30 * 60) TaskRoutes.done(u, "read30");
            String day = J.day(System.currentTimeMillis());
            long today = Long.parseLong(u.rewardedTasks.getOrDefault("read-time:" + day, "0")) + add;
            u.rewardedTasks.put("read-time:" + day, String.valueOf(today));
            int reached = (int) Math.min(READ_AWARDS.length, today / READ_ROUND_SECONDS);
            int paid = Integer.parseInt(u.rewardedTasks.getOrDefault("read-rounds:" + day, "0"));
            for (int i = paid; i < reached; i++) {
                Books.addCoins(u, 0, READ_AWARDS[i], "Reading reward, round " + (i + 1));
            }
            u.rewardedTasks.put("read-rounds:" + day, String.valueOf(Math.max(paid, reached)));
            JsonArray awards = new JsonArray();
            for (int i = reached; i < READ_AWARDS.length; i++) awards.add("+" + READ_AWARDS[i] + " bonus");
            return J.o("read_time", today, "award_list", awards,
                    "rule", J.o("title", "Reading rewards", "content", "Every " + READ_ROUND_SECONDS / 60
                            + " minutes of reading earns bonus coins, " + READ_AWARDS.length + " rounds a day.\n"
                            + "Reading pauses when the page is not touched for a while."));
        });
    }

    static int adUnlocks(State.User u) {
        String n = u.rewardedTasks.get("ad-unlock:" + J.day(System.currentTimeMillis()));
        return n == null ? 0 : Integer.parseInt(n);
    }

    /** When the chapter opens free for the user (epoch seconds), 0 when it is not waited for. */
    static long freeAt(State.User u, JsonObject ch) {
        return u == null ? 0 : Long.parseLong(u.rewardedTasks.getOrDefault("free-at:" + ch.get("chapter_id").getAsLong(), "0"));
    }

    static boolean waitedFree(State.User u, JsonObject ch) {
        long at = freeAt(u, ch);
        return at > 0 && J.now() >= at;
    }

    private static void buy(State.User u, JsonObject b, JsonObject ch, long[] paid) {
        Books.addCoins(u, -paid[0], -paid[1], "Unlocked " + b.get("name").getAsString() + " - " + ch.get("chapter_title").getAsString());
        u.boughtChapters.computeIfAbsent(Books.id(b), k -> new ArrayList<>()).add(ch.get("chapter_id").getAsLong());
    }

    /** The book's chapters as the user sees them (BookChapterCatalog). */
    static JsonObject catalog(State st, StubServer.Call c) {
        JsonObject b = Books.require(st, c);
        JsonArray list = new JsonArray();
        List<JsonObject> chapters = Books.chapters(b);
        if (c.num("order_by", 1) == 2) {
            for (int i = chapters.size() - 1; i >= 0; i--) list.add(Books.chapterJson(b, chapters.get(i), c.user));
        } else {
            for (JsonObject ch : chapters) list.add(Books.chapterJson(b, ch, c.user));
        }
        JsonObject o = Books.json(st, b, c.user, false);
        o.add("chapter_list", list);
        o.addProperty("is_baoyue_only", 0);
        return o;
    }
}
