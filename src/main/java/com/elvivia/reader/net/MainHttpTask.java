package com.elvivia.reader.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.UserUtils;

/**
 * Requests for the main tabs (shelf, store channels, mine) with a local copy of the last answer.
 * request asks the server and hands over the fresh answer, which replaces the copy kept under key
 * (per user). Only when the server can't be reached is the copy handed over, so refresh states
 * end; without a copy nothing is delivered. The copy is not handed over first: the shelf merges
 * every answer into what it holds, so an older copy would add back a book deleted since.
 */
public abstract class MainHttpTask {

    private static final String CACHE_PREFIX = "MainHttpTask_";

    public abstract void getHttpData(String result);

    public static void request(Activity activity, String url, String key, MainHttpTask mainHttpTask) {
        Context context = activity != null ? activity : BWNApplication.applicationContext;
        final String cacheKey = CACHE_PREFIX + key + "_" + UserUtils.getUID(context);
        final String cached = SharedUtils.getString(context, cacheKey, "");
        ReaderParams params = new ReaderParams(context);
        // Store channel keys are "b" + channel_id: the channel index needs its id.
        if (key.length() > 1 && key.charAt(0) == 'b' && TextUtils.isDigitsOnly(key.substring(1))) {
            params.putExtraParams("channel_id", key.substring(1));
        }
        HttpUtils.getInstance().sendRequestRequestParams(activity, url, params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                SharedUtils.putString(context, cacheKey, response);
                mainHttpTask.getHttpData(response);
            }

            @Override
            public void onErrorResponse(String error) {
                if (!TextUtils.isEmpty(cached)) {
                    mainHttpTask.getHttpData(cached);
                }
            }
        });
    }
}
