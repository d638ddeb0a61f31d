// Stand-in for the MobPush SDK (not served): a pushed notification with its title and extras (the
// app routes by the extras' skip_type / skip_content).
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushNotifyMessage {
    private final String title;
    private final HashMap<String, String> extrasMap;

    public MobPushNotifyMessage(String title, HashMap<String, String> extrasMap) {
        this.title = title;
        this.extrasMap = extrasMap == null ? new HashMap<>() : extrasMap;
    }

    public String getTitle() {
        return title;
    }

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }
}
