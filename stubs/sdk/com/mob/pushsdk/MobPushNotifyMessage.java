// Stand-in for the MobPush SDK (not served): a pushed notification with its title, text and
// extras (the app routes by the extras' skip_type / skip_content).
package com.mob.pushsdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class MobPushNotifyMessage {
    private final String messageId;
    private final String title;
    private final String content;
    private final HashMap<String, String> extrasMap;

    public MobPushNotifyMessage(String messageId, String title, String content, HashMap<String, String> extrasMap) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
        this.extrasMap = extrasMap == null ? new HashMap<>() : extrasMap;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("messageId", messageId);
        o.put("title", title);
        o.put("content", content);
        o.put("extrasMap", new JSONObject(extrasMap));
        return o;
    }

    static MobPushNotifyMessage fromJson(JSONObject o) {
        HashMap<String, String> extras = new HashMap<>();
        JSONObject e = o.optJSONObject("extrasMap");
        if (e != null) {
            Iterator<String> keys = e.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                extras.put(k, e.optString(k));
            }
        }
        return new MobPushNotifyMessage(o.optString("messageId"), o.optString("title"), o.optString("content"), extras);
    }
}
