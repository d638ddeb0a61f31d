// Part of the backend stand-in (see StubServer): small helpers that build the JSON answers.
package com.elvivia.reader.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class J {
    private static final Gson GSON = new Gson();

    private J() {
    }

    /** An object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonArray a(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(tree(item));
        }
        return a;
    }

    static JsonArray list(List<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(tree(item));
        }
        return a;
    }

    static JsonElement tree(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    /** The page of items the call asks for (page_num, page or current_page; page_size), as PublicPage. */
    static JsonObject page(StubServer.Call call, List<? extends JsonElement> items, int defaultSize) {
        long page = call.num("page_num", call.num("page", call.num("current_page", 1)));
        if (page < 1) page = 1;
        long size = call.num("page_size", defaultSize);
        if (size < 1) size = defaultSize;
        int total = items.size();
        int totalPage = (int) Math.max(1, (total + size - 1) / size);
        JsonArray list = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            list.add(items.get((int) i));
        }
        return o("list", list, "current_page", page, "total_page", totalPage, "total_count", total);
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static StubServer.ApiError error(int code, String msg) {
        return new StubServer.ApiError(code, msg);
    }
}
