// Part of the backend stand-in (see StubServer): comments on books and chapters, replies, likes,
// ratings and reports.
package com.elvivia.reader.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommentRoutes {
    private CommentRoutes() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/comment/list", c -> {
            JsonObject b = Books.require(st, c);
            long chapter = c.num("chapter_id", 0);
            if (chapter != 0) Books.chapter(b, chapter);
            List<JsonElement> list = new ArrayList<>();
            for (State.Comment cm : visible(bookComments(st, Books.id(b), chapter), c.user)) list.add(json(st, cm, c.user));
            return J.page(c, list, 10);
        });
        s.route("/comment/post", c -> {
            State.User u = c.requireUser();
            JsonObject b = Books.require(st, c);
            String content = c.str("content", "").trim();
            float rate = (float) c.num("rate", 0);
            if (content.isEmpty() && rate == 0) throw J.error(400, "Write something first");
            if (content.length() > 500) throw J.error(400, "Comments can be at most 500 characters");
            State.Comment cm = new State.Comment();
            cm.id = st.nextCommentId++;
            cm.bookId = Books.id(b);
            cm.chapterId = c.num("chapter_id", 0);
            if (cm.chapterId != 0) Books.chapter(b, cm.chapterId);
            cm.replyTo = (int) c.num("comment_id", 0);
            if (cm.replyTo != 0 && find(st, cm.replyTo) == null) throw J.error(404, "No such comment");
            cm.uid = u.uid;
            cm.content = content;
            cm.rate = Math.max(0, Math.min(10, rate));
            cm.time = J.now();
            st.comments.add(cm);
            TaskRoutes.done(u, "comment");
            if (cm.replyTo != 0) {
                State.User author = st.userByUid(find(st, cm.replyTo).uid);
                if (author != null && author != u) {
                    UserRoutes.message(author, false, "New reply", u.nickname + " replied: " + content, 1,
                            String.valueOf(cm.bookId), cm.bookId);
                }
            }
            return json(st, cm, u);
        });
        s.route("/comment/like", c -> {
            State.User u = c.requireUser();
            State.Comment cm = require(st, c);
            boolean liked;
            if (cm.likes.contains(u.uid)) {
                cm.likes.remove(u.uid);
                liked = false;
            } else {
                cm.likes.add(u.uid);
                liked = true;
            }
            return J.o("is_liked", liked, "total", cm.likes.size());
        });
        s.route("/user/comment-info", c -> {
            State.Comment cm = require(st, c);
            List<JsonElement> replies = new ArrayList<>();
            for (State.Comment r : st.comments) {
                if (r.replyTo == cm.id && !r.reportedBy.contains(c.user == null ? -1L : c.user.uid)) replies.add(json(st, r, c.user));
            }
            JsonObject page = J.page(c, replies, 10);
            page.add("comment", json(st, cm, c.user));
            return page;
        });
        s.route("/comment/report-pop", c -> J.a(
                J.o("reason", "Pornographic or vulgar content", "reason_type", "1"),
                J.o("reason", "Copyright infringement", "reason_type", "2"),
                J.o("reason", "Politically sensitive content", "reason_type", "3"),
                J.o("reason", "Wrong or missing chapters", "reason_type", "4"),
                J.o("reason", "Other", "reason_type", "5")));
        s.route("/comment/report", c -> {
            State.User u = c.requireUser();
            State.Comment cm = require(st, c);
            cm.reportedBy.add(u.uid);
            report(st, u, "comment", cm.bookId, String.valueOf(cm.id), c.str("reason_type", ""));
            return null;
        });
        s.route("/comment/book-report", c -> {
            State.User u = c.requireUser();
            JsonObject b = Books.require(st, c);
            String reason = c.str("reason", "").trim();
            String type = c.str("reason_type", "");
            if (type.isEmpty() && reason.isEmpty()) throw J.error(400, "Pick a reason");
            report(st, u, "book", Books.id(b), reason, type);
            return null;
        });
    }

    private static void report(State st, State.User u, String kind, long bookId, String reason, String type) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("kind", kind);
        r.put("uid", u.uid);
        r.put("book_id", bookId);
        r.put("reason", reason);
        r.put("reason_type", type);
        r.put("time", J.now());
        st.reports.add(r);
    }

    static State.Comment find(State st, long id) {
        for (State.Comment cm : st.comments) if (cm.id == id) return cm;
        return null;
    }

    static State.Comment require(State st, StubServer.Call c) {
        State.Comment cm = find(st, c.num("comment_id", 0));
        if (cm == null) throw J.error(404, "No such comment");
        return cm;
    }

    /** A book's top-level comments (chapter 0: the book's own; else that chapter's), newest first. */
    static List<State.Comment> bookComments(State st, long bookId, long chapterId) {
        List<State.Comment> list = new ArrayList<>();
        for (int i = st.comments.size() - 1; i >= 0; i--) {
            State.Comment cm = st.comments.get(i);
            if (cm.bookId == bookId && cm.replyTo == 0 && cm.chapterId == chapterId && !cm.content.isEmpty()) list.add(cm);
        }
        return list;
    }

    static List<State.Comment> visible(List<State.Comment> list, State.User u) {
        List<State.Comment> out = new ArrayList<>();
        for (State.Comment cm : list) if (u == null || !cm.reportedBy.contains(u.uid)) out.add(cm);
        return out;
    }

    static JsonObject json(State st, State.Comment cm, State.User viewer) {
        State.User author = st.userByUid(cm.uid);
        int replies = 0;
        for (State.Comment r : st.comments) if (r.replyTo == cm.id) replies++;
        return J.o("comment_id", cm.id, "book_id", cm.bookId, "nickname", author == null ? "Reader" : author.nickname,
                "avatar", author == null ? "" : author.avatar, "content", cm.content, "time", J.time(cm.time),
                "like_num", cm.likes.size(), "reply_num", replies, "is_liked", viewer != null && cm.likes.contains(viewer.uid),
                "is_vip", author != null && author.isVip(), "user_rate", cm.rate);
    }
}
