// Stand-in for the Unity Ads SDK (not served by the Maven registry): a batch of metadata
// (consent flags) that commit() stores in the app's preferences, where the SDK reads them.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class MetaData {
    private static final String PREFS = "unityads-metadata";

    private final Context context;
    private final JSONObject values = new JSONObject();

    public MetaData(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Sets a key ("gdpr.consent", ...); false if the value can't be kept. */
    public synchronized boolean set(String key, Object value) {
        try {
            values.put(key, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Stores the values set so far, each as text under its key. */
    public synchronized void commit() {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            editor.putString(key, String.valueOf(values.opt(key)));
        }
        editor.apply();
    }
}
