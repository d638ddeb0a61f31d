// Part of the backend stand-in (see StubServer): the data set's books and chapters as the app's
// models read them (BaseBook, Book, BookChapter, ChapterContent), and the coin book-keeping.
package com.elvivia.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Books {
    static final String[] CATEGORIES = {"Romance", "Fantasy", "Mystery"};
    static final String[] TAG_COLORS = {"#FF7A45", "#3A8DFF", "#8E5CF7", "#1CB57A"};

    private Books() {
    }

    static List<JsonObject> all(State state) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement b : state.data.books) {
            list.add(b.getAsJsonObject());
        }
        return list;
    }

    /** The book the call names by book_id; an unknown id is an error. */
    static JsonObject require(State state, StubServer.Call call) {
        return require(state, call.num("book_id", 0));
    }

    static JsonObject require(State state, long bookId) {
        JsonObject b = state.data.book(bookId);
        if (b == null) {
            throw J.error(404, "Book not found: " + bookId);
        }
        return b;
    }

    static long id(JsonObject b) {
        return b.get("book_id").getAsLong();
    }

    static int catId(JsonObject b) {
        String cat = b.get("category").getAsString();
        for (int i = 0; i < CATEGORIES.length; i++) {
            if (CATEGORIES[i].equals(cat)) return i + 1;
        }
        return 0;
    }

    /** Every tag of the data set, numbered from 1 in order of first use. */
    static Map<String, Integer> tagIds(State state) {
        Map<String, Integer> ids = new LinkedHashMap<>();
        for (JsonObject b : all(state)) {
            for (JsonElement t : b.getAsJsonArray("tags")) {
                ids.putIfAbsent(t.getAsString(), ids.size() + 1);
            }
        }
        return ids;
    }

    static JsonArray tagsJson(State state, JsonObject b) {
        Map<String, Integer> ids = tagIds(state);
        JsonArray tags = new JsonArray();
        for (JsonElement t : b.getAsJsonArray("tags")) {
            int id = ids.get(t.getAsString());
            tags.add(J.o("tag_id", String.valueOf(id), "tab", cap(t.getAsString()),
                    "color", TAG_COLORS[id % TAG_COLORS.length]));
        }
        return tags;
    }

    static String cap(String s) {
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase(Locale.US) + s.substring(1);
    }

    static List<JsonObject> chapters(JsonObject b) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : b.getAsJsonArray("chapters")) {
            list.add(c.getAsJsonObject());
        }
        return list;
    }

    /** The chapter of the book with this id (0: the first), or an error. */
    static JsonObject chapter(JsonObject b, long chapterId) {
        List<JsonObject> list = chapters(b);
        if (chapterId == 0) return list.get(0);
        for (JsonObject c : list) {
            if (c.get("chapter_id").getAsLong() == chapterId) return c;
        }
        throw J.error(404, "Chapter not found: " + chapterId);
    }

    static int order(JsonObject b, long chapterId) {
        List<JsonObject> list = chapters(b);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("chapter_id").getAsLong() == chapterId) return i;
        }
        return -1;
    }

    static int price(JsonObject c) {
        return c.get("price").getAsInt();
    }

    /** A chapter is open to the user when it is free, the user bought it or waited it free. */
    static boolean open(State.User u, JsonObject b, JsonObject c) {
        return c.get("is_preview").getAsInt() == 0 || (u != null && u.bought(id(b), c.get("chapter_id").getAsLong()))
                || (u != null && u.isVip() && vipFree(b)) || ReaderRoutes.waitedFree(u, c);
    }

    /** Books VIP members read free. */
    static boolean vipFree(JsonObject b) {
        return b.has("is_baoyue") && b.get("is_baoyue").getAsInt() == 1;
    }

    static int words(JsonObject b) {
        return b.get("total_words").getAsInt();
    }

    /**
     * A book as the list models read it (BaseBook/SuperBook/InfoBook); asBook = true for the
     * greenDAO/ObjectBox Book model, whose is_collect is a boolean.
     */
    static JsonObject json(State state, JsonObject b, State.User u, boolean asBook) {
        long id = id(b);
        List<JsonObject> chs = chapters(b);
        JsonObject last = chs.get(chs.size() - 1);
        boolean collected = u != null && u.shelf.contains(id);
        boolean finished = b.get("is_finish").getAsInt() == 1;
        JsonObject o = J.o(
                "book_id", id,
                "name", b.get("name").getAsString(),
                "author", b.get("author").getAsString(),
                "cover", b.get("cover").getAsString(),
                "description", b.get("description").getAsString(),
                "total_chapter", chs.size(),
                "total_words", String.valueOf(words(b)),
                "hot_num", String.valueOf(b.get("hot_num").getAsInt() + state.bookViews.getOrDefault(id, 0)),
                "total_views", String.valueOf(state.bookViews.getOrDefault(id, 0)),
                "language", "en",
                "age_limit", b.has("age_limit") ? b.get("age_limit").getAsString() : "",
                "last_update_time", last.get("update_time").getAsString(),
                "last_chapter_id", last.get("chapter_id").getAsLong(),
                "last_chapter", last.get("chapter_title").getAsString(),
                "book_rate", rate(state, id),
                "finished", finished ? "Completed" : "Ongoing",
                "is_baoyue", vipFree(b) ? 1 : 0,
                "book_tags", tagsJson(state, b));
        if (asBook) {
            o.addProperty("is_collect", collected);
            o.addProperty("last_chapter_title", last.get("chapter_title").getAsString());
            o.addProperty("chapter_id", chs.get(0).get("chapter_id").getAsLong());
        } else {
            o.addProperty("is_collect", collected ? 1 : 0);
            o.addProperty("cat_id", catId(b));
            o.addProperty("cat_name", b.get("category").getAsString());
            o.addProperty("is_finished", finished ? "1" : "0");
            o.add("tag", tagsJson(state, b));
            o.addProperty("total_comment", bookComments(state, id));
            o.addProperty("serial_text", finished ? "Completed" : "Ongoing");
        }
        if (u != null && u.readLog.containsKey(id)) {
            long read = u.readLog.get(id);
            o.addProperty("read_chapter_id", read);
            o.addProperty("read_chapter_index", Math.max(0, order(b, read)));
        }
        return o;
    }

    static float rate(State state, long bookId) {
        float sum = 0;
        int n = 0;
        for (State.Comment c : state.comments) {
            if (c.bookId == bookId && c.rate > 0) {
                sum += c.rate;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    static int bookComments(State state, long bookId) {
        int n = 0;
        for (State.Comment c : state.comments) {
            if (c.bookId == bookId && c.replyTo == 0) n++;
        }
        return n;
    }

    static JsonArray jsonList(State state, List<JsonObject> books, State.User u, boolean asBook) {
        JsonArray a = new JsonArray();
        for (JsonObject b : books) a.add(json(state, b, u, asBook));
        return a;
    }

    /** The user's view of a chapter in the catalog (BookChapter). */
    static JsonObject chapterJson(JsonObject b, JsonObject c, State.User u) {
        List<JsonObject> chs = chapters(b);
        int i = chs.indexOf(c);
        boolean open = open(u, b, c);
        return J.o("chapter_id", c.get("chapter_id").getAsLong(),
                "chapter_title", c.get("chapter_title").getAsString(),
                "book_id", id(b),
                "display_order", i,
                "is_vip", price(c) > 0 ? 1 : 0,
                "is_preview", open ? 0 : 1,
                "is_read", u != null && u.readLog.containsKey(id(b)) && u.readLog.get(id(b)) == c.get("chapter_id").getAsLong() ? 1 : 0,
                "update_time", c.get("update_time").getAsString(),
                "last_chapter", i > 0 ? chs.get(i - 1).get("chapter_id").getAsLong() : 0,
                "next_chapter", i + 1 < chs.size() ? chs.get(i + 1).get("chapter_id").getAsLong() : 0);
    }

    /** The text of a chapter (ChapterContent): all of it when open, else its first paragraph. */
    static JsonObject contentJson(State state, JsonObject b, JsonObject c, State.User u) {
        JsonObject ch = chapterJson(b, c, u);
        boolean open = open(u, b, c);
        String text = c.get("content").getAsString();
        if (!open) {
            int cut = text.indexOf('\n');
            text = cut > 0 ? text.substring(0, cut) : text;
        }
        int comments = 0;
        for (State.Comment cm : state.comments) {
            if (cm.chapterId == c.get("chapter_id").getAsLong()) comments++;
        }
        ch.addProperty("content", text);
        ch.addProperty("can_read", open ? 1 : 0);
        ch.addProperty("chapter_coin_price", price(c));
        ch.addProperty("chapter_price", price(c) + " coins");
        ch.addProperty("comment_num", comments);
        ch.addProperty("words", c.get("content").getAsString().split("\\s+").length);
        ch.addProperty("reward_num", String.valueOf(state.gifts.getOrDefault(id(b), 0L)));
        return ch;
    }

    // ---- coins ----

    /** AssetInfo after a change of the given sizes. */
    static JsonObject asset(State.User u, long goldChange, long silverChange) {
        return J.o("change_gold_remain", goldChange, "change_silver_remain", silverChange,
                "gold_remain", u.coins, "silver_remain", u.vouchers);
    }

    /** Adds (or, negative, takes) coins and keeps the line in the user's history. */
    static void addCoins(State.User u, long coins, long vouchers, String article) {
        u.coins += coins;
        u.vouchers += vouchers;
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("article", article);
        StringBuilder detail = new StringBuilder();
        if (coins != 0) detail.append(coins > 0 ? "+" : "").append(coins).append(" coins");
        if (vouchers != 0) detail.append(detail.length() > 0 ? " " : "").append(vouchers > 0 ? "+" : "").append(vouchers).append(" bonus");
        line.put("detail", detail.toString());
        line.put("date", J.time(J.now()));
        line.put("remain", u.coins + " coins / " + u.vouchers + " bonus");
        line.put("icon_type", coins + vouchers >= 0 ? 1 : 2);
        u.coinLog.add(line);
    }

    /** Pays a price: bonus coins first, then coins; false when the user has too little. */
    static long[] pay(State.User u, long price) {
        if (u.coins + u.vouchers < price) {
            return null;
        }
        long fromVouchers = Math.min(u.vouchers, price);
        long fromCoins = price - fromVouchers;
        return new long[]{fromCoins, fromVouchers};
    }
}
