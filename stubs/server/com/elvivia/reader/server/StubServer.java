// Stand-in for the app's backend server (the real one can't be had here): a small HTTP server on
// loopback that serves the paths the app calls from the data set in stubs/server-data, keeping its
// state (users, coins, shelf, read log, comments, ...) while it runs.
package com.elvivia.reader.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Every answer is the envelope {"code":0,"msg":"","data":...}; a failed call carries a non-zero
 * code and its message. Bodies are the JSON the app's ReaderParams builds (or a form).
 */
public class StubServer {
    public static final int PORT = 18631;

    public interface Handler {
        Object handle(Call call);
    }

    /** A call's parameters and the user its token names (null for none). */
    public static class Call {
        public final JsonObject params;
        public final byte[] body;
        public final State.User user;

        Call(JsonObject params, byte[] body, State.User user) {
            this.params = params;
            this.body = body;
            this.user = user;
        }

        public String str(String key, String def) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsString();
        }

        public long num(String key, long def) {
            try {
                return Long.parseLong(str(key, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public State.User requireUser() {
            if (user == null) {
                throw new ApiError(302, "Please log in");
            }
            return user;
        }
    }

    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as it is, outside the envelope (a download file, the analytics answer). */
    public static class Raw {
        public final byte[] bytes;
        public final String type;

        public Raw(String text, String type) {
            this(text.getBytes(StandardCharsets.UTF_8), type);
        }

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static StubServer running;

    public final State state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public StubServer(State state) {
        this.state = state;
        Routes.register(this);
    }

    /**
     * Starts the server once per JVM and returns it. Robolectric loads this class anew in each of
     * its sandboxes, so the one serving is noted in the system properties: another sandbox's
     * server is stopped, and this one started in its place.
     */
    public static StubServer start() {
        synchronized (System.class) {
            if (running == null || System.getProperties().get(STOPPER) != running.stopper) {
                Object other = System.getProperties().get(STOPPER);
                if (other instanceof Runnable) {
                    ((Runnable) other).run();
                }
                try {
                    StubServer s = new StubServer(new State(Data.load()));
                    s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                    s.server.createContext("/", s::serve);
                    s.server.setExecutor(Executors.newFixedThreadPool(4));
                    s.server.start();
                    System.getProperties().put(STOPPER, s.stopper);
                    running = s;
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return running;
        }
    }

    private static final String STOPPER = "elvivia.stub.server";
    private final Runnable stopper = () -> server.stop(0);

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        JsonObject params = parseParams(ex, body);
        JsonObject answer = new JsonObject();
        Raw raw = null;
        int status = 200;
        Handler handler = routes.get(path);
        if (handler == null) {
            status = 404;
            answer.addProperty("code", 404);
            answer.addProperty("msg", "No such path: " + path);
        } else {
            try {
                State.User user;
                synchronized (state) {
                    user = state.userByToken(params.has("token") ? params.get("token").getAsString() : null);
                    Call call = new Call(params, body, user);
                    Object data = handler.handle(call);
                    if (data instanceof Raw) {
                        raw = (Raw) data;
                    }
                    answer.addProperty("code", 0);
                    answer.addProperty("msg", "");
                    if (raw == null) {
                        answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                    }
                }
            } catch (ApiError e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer.addProperty("code", 500);
                answer.addProperty("msg", "Server error: " + e);
            }
        }
        byte[] out = raw != null ? raw.bytes : answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? raw.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject parseParams(HttpExchange ex, byte[] body) {
        JsonObject params = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        addForm(params, query);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                JsonParser.parseString(text).getAsJsonObject().entrySet()
                        .forEach(e -> params.add(e.getKey(), e.getValue()));
            } catch (RuntimeException ignored) {
                // not JSON after all: left as a raw body
            }
        } else {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("form-urlencoded")) {
                addForm(params, text);
            }
        }
        return params;
    }

    private static void addForm(JsonObject params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
