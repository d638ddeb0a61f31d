// Stand-in for the MobPush SDK (not served): reads a tapped push back out of the intent that
// opened the app. The main plugin carries the message as JSON in the "msg" extra; the scheme
// plugin carries the extras as JSON in the link's "mobpush_extras" query parameter. Each array
// entry is one message's extras as a JSON object string.
package com.mob.pushsdk;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobPushUtils {
    private MobPushUtils() {
    }

    /** The scheme-plugin push of the intent, or null when it carries none. */
    public static JSONArray parseSchemePluginPushIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || data.isOpaque()) {
            return null;
        }
        String extras = data.getQueryParameter("mobpush_extras");
        if (TextUtils.isEmpty(extras)) {
            return null;
        }
        try {
            return new JSONArray().put(new JSONObject(extras).toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** The main-plugin push of the intent; empty when it carries none. */
    public static JSONArray parseMainPluginPushIntent(Intent intent) {
        JSONArray messages = new JSONArray();
        String msg = intent == null ? null : intent.getStringExtra("msg");
        if (TextUtils.isEmpty(msg)) {
            return messages;
        }
        try {
            JSONObject extras = new JSONObject(msg).optJSONObject("extrasMap");
            messages.put((extras == null ? new JSONObject() : extras).toString());
        } catch (JSONException ignored) {
        }
        return messages;
    }
}
