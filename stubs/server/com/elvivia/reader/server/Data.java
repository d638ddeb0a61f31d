// Part of the backend stand-in (see StubServer): the data set it serves, read from
// stubs/server-data/books.json on the class path.
package com.elvivia.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class Data {
    public final JsonArray books;
    public final JsonArray channels;
    public final JsonArray goods;
    public final JsonObject root;

    private Data(JsonObject root) {
        this.root = root;
        books = root.getAsJsonArray("books");
        channels = root.getAsJsonArray("channels");
        goods = root.getAsJsonArray("goods");
    }

    public static Data load() {
        try (Reader in = new InputStreamReader(Data.class.getResourceAsStream("/books.json"), StandardCharsets.UTF_8)) {
            return new Data(JsonParser.parseReader(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("stub data set not readable", e);
        }
    }

    /** The book with this id, or null. */
    public JsonObject book(long bookId) {
        for (JsonElement b : books) {
            if (b.getAsJsonObject().get("book_id").getAsLong() == bookId) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }
}
