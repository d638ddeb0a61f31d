package com.elvivia.reader.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.LanguageUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Calls to the app's server.
 * <p>
 * Contract: every call POSTs the JSON of ReaderParams.generateParamsJson() to
 * Constant.getBaseUrl() + path. The server answers with the envelope
 * {"code":0,"msg":"...","data":<object, array or null>}:
 * <ul>
 * <li>code 0: ResponseListener.onResponse gets data as JSON text ("" when data is null or
 * missing; a string data is handed over as the string itself);</li>
 * <li>any other code: onErrorResponse(msg), and msg is shown with MyToast when the caller's
 * activity is still alive;</li>
 * <li>no answer, or an answer that is not the envelope: onErrorResponse with a readable
 * message.</li>
 * </ul>
 * Callbacks run on the main thread, except for sendRequestRequestParamsSubThread and
 * downloadText, which call back on the network thread. A null listener sends and ignores the
 * answer.
 */
public class HttpUtils {

    private static HttpUtils instance;
    private static Gson gson;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResponseListener {
        void onResponse(String response);

        void onErrorResponse(String error);
    }

    /**
     * Gets the body of a plain GET; "" when the download failed.
     */
    public interface DownloadTextListener {
        void onResult(String text);
    }

    public HttpUtils() {
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().create();
        }
        return gson;
    }

    public void sendRequestRequestParams(Context context, String path, String json, ResponseListener listener) {
        send(context, path, json, null, listener, true);
    }

    /**
     * A tagged request: while a request with the same (non-null) tag is still under way, a new
     * one is not sent and its listener is not called (a chapter buy is not sent twice).
     */
    public void sendRequestRequestParams(Context context, String path, String json, String tag, ResponseListener listener) {
        if (tag != null && isRunning(context, tag)) {
            MyToast.Log("http_URL", path + " already under way: " + tag);
            return;
        }
        send(context, path, json, tag, listener, true);
    }

    private static boolean isRunning(Context context, String tag) {
        okhttp3.Dispatcher dispatcher = OkHttp3.getInstance(context).getClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag(String.class))) return true;
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag(String.class))) return true;
        }
        return false;
    }

    /**
     * As sendRequestRequestParams, but the listener runs on the network thread.
     */
    public void sendRequestRequestParamsSubThread(Context context, String path, String json, ResponseListener listener) {
        send(context, path, json, null, listener, false);
    }

    private void send(final Context context, final String path, String json, String tag, final ResponseListener listener, final boolean onMain) {
        final Context ctx = context != null ? context : BWNApplication.applicationContext;
        OkHttp3 okHttp3 = OkHttp3.getInstance(ctx);
        final Request request;
        try {
            Request post = okHttp3.buildPostRequest(path, json);
            request = tag == null ? post : post.newBuilder().tag(String.class, tag).build();
        } catch (Exception e) {
            deliverError(ctx, listener, String.valueOf(e.getMessage()), false, onMain);
            return;
        }
        MyToast.Log("http_URL", request.url() + " " + json);
        okHttp3.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                MyToast.Log("http_error", path + " " + e);
                deliverError(ctx, listener, networkError(ctx), false, onMain);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    if (call.isCanceled()) return;
                    deliverError(ctx, listener, networkError(ctx), false, onMain);
                    return;
                }
                MyToast.Log("http_response", path + " " + text);
                JsonObject envelope = null;
                try {
                    JsonElement element = JsonParser.parseString(text);
                    if (element.isJsonObject() && element.getAsJsonObject().has("code")) {
                        envelope = element.getAsJsonObject();
                    }
                } catch (RuntimeException ignored) {
                }
                if (call.isCanceled()) return;
                if (envelope == null) {
                    deliverError(ctx, listener, "HTTP " + response.code() + ": " + path, false, onMain);
                    return;
                }
                int code;
                try {
                    code = envelope.get("code").getAsInt();
                } catch (RuntimeException e) {
                    deliverError(ctx, listener, "HTTP " + response.code() + ": " + path, false, onMain);
                    return;
                }
                if (code == 0) {
                    final String data = dataText(envelope.get("data"));
                    if (listener != null) {
                        run(onMain, () -> listener.onResponse(data));
                    }
                } else {
                    JsonElement msg = envelope.get("msg");
                    String message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
                    deliverError(ctx, listener, message, true, onMain);
                }
            }
        });
    }

    private static String dataText(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return "";
        }
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            return data.getAsString();
        }
        return data.toString();
    }

    private static String networkError(Context context) {
        try {
            return LanguageUtil.getString(context, R.string.splashactivity_nonet);
        } catch (RuntimeException e) {
            return "Network error";
        }
    }

    /**
     * A server's message is shown to the user when someone waits for the answer and the
     * caller's activity is still on screen.
     */
    private void deliverError(final Context context, final ResponseListener listener, final String message,
                              final boolean showToast, boolean onMain) {
        if (listener == null) {
            return;
        }
        if (showToast && !TextUtils.isEmpty(message)) {
            mainHandler.post(() -> {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        MyToast.ToastError(activity, message);
                    }
                }
            });
        }
        run(onMain, () -> listener.onErrorResponse(message));
    }

    private void run(boolean onMain, Runnable runnable) {
        if (onMain) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Plain GET of a full URL (a chapter download file). The listener gets the body, or "" for a
     * failed download, on the network thread.
     */
    public void downloadText(String url, Context context, final DownloadTextListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            listener.onResult("");
            return;
        }
        OkHttp3.getInstance(context).getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                MyToast.Log("http_error", url + " " + e);
                listener.onResult("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = "";
                try (ResponseBody body = response.body()) {
                    if (body != null && response.isSuccessful()) {
                        text = body.string();
                    }
                } catch (IOException e) {
                    text = "";
                }
                listener.onResult(text);
            }
        });
    }

    /**
     * Cancels every request still under way; their listeners are not called.
     */
    public void onCancel() {
        OkHttp3.getInstance(BWNApplication.applicationContext).cancelAll();
    }
}
