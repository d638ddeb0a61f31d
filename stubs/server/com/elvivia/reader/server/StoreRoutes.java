// Part of the backend stand-in (see StubServer): the book store, book lists, search and details.
package com.elvivia.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StoreRoutes {
    private StoreRoutes() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/book/channels", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.data.channels) {
                JsonObject ch = e.getAsJsonObject();
                list.add(J.o("channel_id", ch.get("channel_id").getAsInt(), "channel_name", ch.get("title").getAsString(),
                        "tag", ch.get("title").getAsString(), "status", 1, "content_type", 1));
            }
            return J.o("list", list);
        });
        s.route("/book/channel-index", c -> J.o("label", channelLabels(st, c.user, (int) c.num("channel_id", 0))));
        s.route("/book/recommend", c -> J.o("list", J.page(c, books(st, recommendList(st, c), c.user), 6)));
        s.route("/book/channels-vip", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.data.root.getAsJsonArray("vip_channels")) {
                JsonObject ch = e.getAsJsonObject();
                // The welfare channel's tab shows how many of its tasks wait to be claimed.
                boolean tasks = ch.get("content").getAsInt() == 7;
                list.add(J.o("channel_id", ch.get("channel_id").getAsInt(), "channel_name", ch.get("title").getAsString(),
                        "tag", "", "status", 1, "content_type", 1,
                        "task_count", tasks && c.user != null ? TaskRoutes.vipTasksToClaim(c.user) : 0));
            }
            return J.o("list", list);
        });
        s.route("/book/channel-vip-index", c -> vipIndex(st, c));
        s.route("/book/novice-guide", c -> {
            List<JsonObject> picks = new ArrayList<>();
            for (JsonObject b : byHot(st)) {
                if (c.user == null || !c.user.shelf.contains(Books.id(b))) picks.add(b);
                if (picks.size() == 5) break;
            }
            JsonArray list = new JsonArray();
            for (JsonObject b : picks) {
                JsonObject o = Books.json(st, b, c.user, false);
                o.addProperty("chapter_content", firstParagraphs(b));
                list.add(o);
            }
            return list;
        });
        s.route("/book/info", c -> {
            JsonObject b = Books.require(st, c);
            JsonObject book = Books.json(st, b, c.user, false);
            book.addProperty("is_read", c.user != null && c.user.readLog.containsKey(Books.id(b)));
            List<JsonObject> similar = new ArrayList<>();
            for (JsonObject o : byHot(st)) {
                if (o != b && o.get("category").getAsString().equals(b.get("category").getAsString())) similar.add(o);
            }
            JsonArray comments = new JsonArray();
            List<State.Comment> list = CommentRoutes.bookComments(st, Books.id(b), 0);
            for (int i = 0; i < Math.min(3, list.size()); i++) comments.add(CommentRoutes.json(st, list.get(i), c.user));
            return J.o("book", book, "chapter_content", firstParagraphs(b),
                    "label", J.a(label(st, c.user, 9001, "More like this", 2, similar.subList(0, Math.min(6, similar.size())), false)),
                    "comment", comments);
        });
        s.route("/stat/book-info", c -> {
            JsonObject b = Books.require(st, c);
            st.bookViews.merge(Books.id(b), 1, Integer::sum);
            return null;
        });
        s.route("/book/search-index", c -> {
            List<Map.Entry<String, Integer>> searched = new ArrayList<>(st.searches.entrySet());
            searched.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray hot = new JsonArray();
            for (Map.Entry<String, Integer> e : searched) {
                if (hot.size() < 6) hot.add(e.getKey());
            }
            for (JsonElement w : st.data.root.getAsJsonArray("hot_words")) {
                if (hot.size() < 8 && !hot.contains(w)) hot.add(w);
            }
            List<JsonObject> top = byHot(st);
            return J.o("hot_word", hot, "list", label(st, c.user, 9002, "Top picks", 7, top.subList(0, 6), false));
        });
        s.route("/book/search", c -> {
            String word = c.str("keyword", "").trim().toLowerCase(Locale.ROOT);
            if (word.isEmpty()) throw J.error(400, "Enter a keyword");
            st.searches.merge(word, 1, Integer::sum);
            List<JsonObject> hits = new ArrayList<>();
            List<JsonObject> weaker = new ArrayList<>();
            for (JsonObject b : byHot(st)) {
                if (b.get("name").getAsString().toLowerCase(Locale.ROOT).contains(word)
                        || b.get("author").getAsString().toLowerCase(Locale.ROOT).contains(word)) {
                    hits.add(b);
                } else if (b.get("description").getAsString().toLowerCase(Locale.ROOT).contains(word)
                        || b.get("category").getAsString().toLowerCase(Locale.ROOT).contains(word)
                        || b.getAsJsonArray("tags").toString().toLowerCase(Locale.ROOT).contains(word)) {
                    weaker.add(b);
                }
            }
            hits.addAll(weaker);
            return J.page(c, books(st, hits, c.user), 10);
        });
        s.route("/stat/search-add", c -> {
            Books.require(st, c.num("content_id", 0));
            st.bookViews.merge(c.num("content_id", 0), 1, Integer::sum);
            return null;
        });
        s.route("/book/end-of-recommend", c -> {
            JsonObject b = Books.require(st, c);
            JsonObject next = null;
            for (JsonObject o : byHot(st)) {
                boolean read = c.user != null && c.user.readLog.containsKey(Books.id(o));
                if (o != b && !read && (next == null || o.get("category").getAsString().equals(b.get("category").getAsString()))) {
                    if (next == null || !next.get("category").getAsString().equals(b.get("category").getAsString())) next = o;
                }
            }
            if (next == null) return J.o();
            return J.o("book", Books.json(st, next, c.user, false), "chapter_content", firstParagraphs(next));
        });
        s.route("/book/category-index", c -> categoryList(st, c));
        s.route("/book/tags-index", c -> categoryList(st, c));
        s.route("/book-tag/book-list", c -> categoryList(st, c));
        s.route("/book/exemption-bookshelf", c -> J.page(c, books(st, waitForFree(st), c.user), 10));
        s.route("/book-tag/pop-list", c -> {
            JsonArray pops = new JsonArray();
            List<JsonObject> hot = byHot(st);
            JsonObject b = hot.get(0);
            // a popup's id is its book's: the app keeps the ids it has shown and shows each once
            pops.add(J.o("id", Books.id(b), "type", 1, "title", b.get("name").getAsString(),
                    "desc", "This week's most read story", "image", b.get("cover").getAsString(),
                    "skip_type", 1, "skip_content", String.valueOf(Books.id(b)), "content_type", 1));
            return J.o("pop_list", pops);
        });
    }

    static List<JsonObject> byHot(State st) {
        List<JsonObject> list = Books.all(st);
        list.sort(Comparator.comparingInt((JsonObject b) -> -(b.get("hot_num").getAsInt() + st.bookViews.getOrDefault(Books.id(b), 0))));
        return list;
    }

    static List<JsonElement> books(State st, List<JsonObject> list, State.User u) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject b : list) out.add(Books.json(st, b, u, false));
        return out;
    }

    static String firstParagraphs(JsonObject b) {
        String text = Books.chapters(b).get(0).get("content").getAsString();
        String[] paras = text.split("\n");
        return paras.length > 1 ? paras[0] + "\n" + paras[1] : text;
    }

    static JsonObject label(State st, State.User u, int recommendId, String title, int style, List<JsonObject> list, boolean more) {
        return J.o("recommend_id", recommendId, "label", title, "tag", title, "style", style, "content_type", 1,
                "content", 1, "can_more", more, "can_refresh", false, "limit_free", 0,
                "list", Books.jsonList(st, list, u, false));
    }

    static List<JsonObject> channelBooks(State st, int channelId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : byHot(st)) {
            if (channelId == 0 || b.get("channel_id").getAsInt() == channelId) list.add(b);
        }
        return list;
    }

    /** A store channel's sections: picks, a ranking, and a last "recommended" list that pages. */
    static JsonArray channelLabels(State st, State.User u, int channelId) {
        List<JsonObject> books = channelBooks(st, channelId);
        if (books.isEmpty()) throw J.error(404, "No such channel: " + channelId);
        List<JsonObject> newest = new ArrayList<>(books);
        newest.sort(Comparator.comparingLong(b -> -Books.id(b)));
        JsonArray labels = new JsonArray();
        labels.add(label(st, u, channelId * 100 + 1, "Editor's picks", 2, books.subList(0, Math.min(4, books.size())), false));
        labels.add(label(st, u, channelId * 100 + 2, "New arrivals", 5, newest.subList(0, Math.min(4, newest.size())), false));
        // a tag cloud of the channel's categories (style 10): each opens its category list
        JsonArray cats = new JsonArray();
        for (JsonObject b : books) {
            JsonObject cat = J.o("cat_id", Books.catId(b), "cat_name", b.get("category").getAsString());
            if (!cats.contains(cat)) cats.add(cat);
        }
        labels.add(J.o("recommend_id", channelId * 100 + 3, "label", "Categories", "tag", "Categories", "style", 10,
                "content_type", 1, "content", 1, "can_more", false, "can_refresh", false, "limit_free", 0, "list", cats));
        JsonObject rec = label(st, u, channelId * 100 + 7, "Recommended for you", 7, books.subList(0, Math.min(6, books.size())), books.size() > 6);
        labels.add(rec);
        return labels;
    }

    /** The books a /book/recommend call pages through: a channel's list by its recommend id, else all. */
    static List<JsonObject> recommendList(State st, StubServer.Call c) {
        long rid = c.num("recommend_id", 0);
        if ("1".equals(c.str("is_vip", ""))) {
            List<JsonObject> vip = new ArrayList<>();
            for (JsonObject b : byHot(st)) if (Books.vipFree(b)) vip.add(b);
            return vip;
        }
        int channel = (int) (rid / 100);
        List<JsonObject> books = channelBooks(st, 0);
        for (JsonElement e : st.data.channels) {
            if (e.getAsJsonObject().get("channel_id").getAsInt() == channel) return channelBooks(st, channel);
        }
        return books;
    }

    static List<JsonObject> waitForFree(State st) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : byHot(st)) if (b.get("is_finish").getAsInt() == 0 && !Books.vipFree(b)) list.add(b);
        return list;
    }

    /** A category or tag list (CategoryItem) filtered by cat, tag_id and finished. */
    static JsonObject categoryList(State st, StubServer.Call c) {
        long cat = c.num("cat", 0);
        String tag = c.str("tag_id", "");
        String finished = c.str("finished", "0");
        Map<String, Integer> tagIds = Books.tagIds(st);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : byHot(st)) {
            if (cat > 0 && Books.catId(b) != cat) continue;
            if (!tag.isEmpty() && !tag.equals("0")) {
                boolean has = false;
                for (JsonElement t : b.getAsJsonArray("tags")) {
                    if (tag.equals(String.valueOf(tagIds.get(t.getAsString())))) has = true;
                }
                if (!has) continue;
            }
            if ("1".equals(finished) && b.get("is_finish").getAsInt() != 0) continue;
            if ("2".equals(finished) && b.get("is_finish").getAsInt() != 1) continue;
            list.add(b);
        }
        JsonArray cats = new JsonArray();
        cats.add(J.o("display", "All", "value", "0", "is_checked", cat == 0));
        for (int i = 0; i < Books.CATEGORIES.length; i++) {
            cats.add(J.o("display", Books.CATEGORIES[i], "value", String.valueOf(i + 1), "is_checked", cat == i + 1));
        }
        JsonArray states = J.a(J.o("display", "All", "value", "0", "is_checked", "0".equals(finished)),
                J.o("display", "Ongoing", "value", "1", "is_checked", "1".equals(finished)),
                J.o("display", "Completed", "value", "2", "is_checked", "2".equals(finished)));
        JsonArray box = J.a(J.o("label", "Category", "title", "Category", "field", "cat", "list", cats),
                J.o("label", "Status", "title", "Status", "field", "finished", "list", states));
        // the category row at the list's head: every category, the one asked for checked
        JsonArray catList = new JsonArray();
        for (int i = 0; i < Books.CATEGORIES.length; i++) {
            catList.add(J.o("cat_id", i + 1, "cat_name", Books.CATEGORIES[i], "is_checked", cat == i + 1));
        }
        return J.o("list", J.page(c, books(st, list, c.user), 10), "search_box", box, "cat_list", catList);
    }

    /** A VIP store channel: its first label's content says which page shows it. */
    static JsonObject vipIndex(State st, StubServer.Call c) {
        int channelId = (int) c.num("channel_id", 0);
        JsonObject channel = null;
        for (JsonElement e : st.data.root.getAsJsonArray("vip_channels")) {
            if (e.getAsJsonObject().get("channel_id").getAsInt() == channelId) channel = e.getAsJsonObject();
        }
        if (channel == null) throw J.error(404, "No such channel: " + channelId);
        int content = channel.get("content").getAsInt();
        String title = channel.get("title").getAsString();
        if (content == 7) {
            JsonObject label = J.o("recommend_id", channelId * 100, "label", title, "tag", title, "style", 1,
                    "content_type", 1, "content", 7, "can_more", false, "can_refresh", false, "limit_free", 0,
                    "list", TaskRoutes.vipTasks(st, c.requireUser()));
            return J.o("label", J.a(label));
        }
        // 6: books VIP members read free, with their opening lines; 8: ongoing books whose new
        // (paid) chapters VIP members read first; 1: the other books, discounted for VIP.
        List<JsonElement> vip = new ArrayList<>();
        for (JsonObject b : byHot(st)) {
            boolean ongoing = b.get("is_finish").getAsInt() == 0;
            if (content == 6 ? !Books.vipFree(b) : content == 8 ? !ongoing : Books.vipFree(b)) continue;
            JsonObject o = Books.json(st, b, c.user, false);
            if (content == 6) o.addProperty("chapter_content", firstParagraphs(b));
            if (content == 8) {
                int paid = 0;
                for (JsonObject ch : Books.chapters(b)) if (Books.price(ch) > 0) paid++;
                o.addProperty("vip_more_chapters", paid);
            }
            vip.add(o);
        }
        JsonObject page = J.page(c, vip, 6);
        JsonObject label = J.o("recommend_id", channelId * 100, "label", title, "tag", title, "style", 7,
                "content_type", 1, "content", content, "can_more", page.get("total_page").getAsInt() > page.get("current_page").getAsInt(),
                "can_refresh", false, "limit_free", content == 6 ? 1 : 0, "list", page.get("list"));
        return J.o("label", J.a(label), "current_page", page.get("current_page"), "total_page", page.get("total_page"));
    }
}
