// Part of the backend stand-in (see StubServer): the user's bookshelf and reading history.
package com.elvivia.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ShelfRoutes {
    private ShelfRoutes() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/user/book-collect", c -> {
            State.User u = c.requireUser();
            JsonArray list = new JsonArray();
            for (int i = u.shelf.size() - 1; i >= 0; i--) {
                list.add(progress(st, Books.require(st, u.shelf.get(i)), u));
            }
            JsonArray recommend = new JsonArray();
            for (JsonObject b : StoreRoutes.byHot(st)) {
                if (!u.shelf.contains(Books.id(b)) && recommend.size() < 3) recommend.add(Books.json(st, b, u, false));
            }
            return J.o("list", list, "recommend_list", recommend);
        });
        s.route("/user/collect-add", c -> {
            State.User u = c.requireUser();
            for (long id : ids(c)) {
                Books.require(st, id);
                if (!u.shelf.contains(id)) u.shelf.add(id);
            }
            TaskRoutes.done(u, "shelf");
            return null;
        });
        s.route("/user/collect-del", c -> {
            State.User u = c.requireUser();
            for (long id : ids(c)) u.shelf.remove(id);
            return null;
        });
        s.route("/user/viewed", c -> {
            State.User u = c.requireUser();
            List<JsonElement> list = new ArrayList<>();
            List<Long> ids = new ArrayList<>(u.readLog.keySet());
            for (int i = ids.size() - 1; i >= 0; i--) {
                list.add(progress(st, Books.require(st, ids.get(i)), u));
            }
            JsonObject page = J.page(c, list, 10);
            JsonArray recommend = new JsonArray();
            for (JsonObject b : StoreRoutes.byHot(st)) {
                if (!u.readLog.containsKey(Books.id(b)) && recommend.size() < 3) recommend.add(Books.json(st, b, u, false));
            }
            page.add("recommend_list", recommend);
            return page;
        });
        s.route("/user/add-read-log", c -> {
            State.User u = c.requireUser();
            JsonObject b = Books.require(st, c);
            long chapter = Books.chapter(b, c.num("chapter_id", 0)).get("chapter_id").getAsLong();
            u.readLog.remove(Books.id(b));
            u.readLog.put(Books.id(b), chapter);
            return null;
        });
        s.route("/user/del-read-log", c -> {
            State.User u = c.requireUser();
            for (long id : ids(c)) u.readLog.remove(id);
            return null;
        });
        s.route("/stat/book-up-read", c -> {
            JsonObject b = Books.require(st, c);
            st.bookViews.merge(Books.id(b), 1, Integer::sum);
            if (c.user != null && c.num("chapter_id", 0) != 0) {
                long chapter = Books.chapter(b, c.num("chapter_id", 0)).get("chapter_id").getAsLong();
                c.user.readLog.remove(Books.id(b));
                c.user.readLog.put(Books.id(b), chapter);
            }
            return null;
        });
        s.route("/user/task-read", c -> {
            State.User u = c.requireUser();
            TaskRoutes.done(u, "read");
            return null;
        });
    }

    /** Comma-separated book ids in book_id. */
    static List<Long> ids(StubServer.Call c) {
        List<Long> ids = new ArrayList<>();
        for (String part : c.str("book_id", "").split(",")) {
            part = part.trim();
            if (!part.isEmpty()) {
                try {
                    ids.add(Long.parseLong(part));
                } catch (NumberFormatException e) {
                    throw J.error(400, "Bad book id: " + part);
                }
            }
        }
        if (ids.isEmpty()) throw J.error(400, "No book id");
        return ids;
    }

    /** A book with the user's place in it (the Book model of shelf and history). */
    static JsonObject progress(State st, JsonObject b, State.User u) {
        JsonObject o = Books.json(st, b, u, true);
        Long read = u.readLog.get(Books.id(b));
        if (read != null) {
            JsonObject ch = Books.chapter(b, read);
            o.addProperty("current_chapter_id", read);
            o.addProperty("current_chapter_name", ch.get("chapter_title").getAsString());
            o.addProperty("current_chapter_displayOrder", Books.order(b, read));
            o.addProperty("chapter_title", ch.get("chapter_title").getAsString());
            o.addProperty("is_read", true);
        }
        return o;
    }
}
