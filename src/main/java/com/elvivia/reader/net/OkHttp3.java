package com.elvivia.reader.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.uiUtils.MyToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's one HTTP client. A path starting with "/" is sent to Constant.getBaseUrl(); a full
 * "http..." address is used as it is. Bodies are JSON (what ReaderParams.generateParamsJson
 * builds). HttpUtils unwraps the server's envelope on top of this class; postAsyncHttp hands back
 * the raw body.
 */
public class OkHttp3 {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile OkHttp3 instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttp3() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttp3 getInstance(Context context) {
        if (instance == null) {
            synchronized (OkHttp3.class) {
                if (instance == null) {
                    instance = new OkHttp3();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * A path is joined to the base URL, with exactly one "/" between them.
     */
    public static String getUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = Constant.getBaseUrl();
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    public Request buildPostRequest(String path, String json) {
        RequestBody body = RequestBody.create(json == null ? "{}" : json, JSON);
        return new Request.Builder().url(getUrl(path)).post(body).build();
    }

    /**
     * POSTs json to path. The callback may be null; when given, it gets the body of a 2xx
     * answer, or onFailure for a network error or another HTTP status, on the main thread.
     */
    public void postAsyncHttp(String path, String json, final ResultCallback callback) {
        final Request request;
        try {
            request = buildPostRequest(path, json);
        } catch (Exception e) {
            if (callback != null) {
                mainHandler.post(() -> callback.onFailure(null, e));
            }
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyToast.Log("http_error", request.url() + " " + e);
                if (callback != null) {
                    mainHandler.post(() -> callback.onFailure(request, e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                boolean ok = response.isSuccessful();
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (callback == null) {
                    return;
                }
                if (ok) {
                    mainHandler.post(() -> callback.onResponse(text));
                } else {
                    IOException e = new IOException("HTTP " + response.code());
                    mainHandler.post(() -> callback.onFailure(request, e));
                }
            }
        });
    }

    /**
     * Cancels every call still queued or running.
     */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
