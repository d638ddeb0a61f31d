package com.elvivia.reader.net;

import okhttp3.Request;

/**
 * Callback of the raw client OkHttp3: the whole response body as text, or the request that
 * failed with its cause. Both run on the main thread.
 */
public abstract class ResultCallback {

    public abstract void onFailure(Request request, Exception e);

    public abstract void onResponse(String response);
}
