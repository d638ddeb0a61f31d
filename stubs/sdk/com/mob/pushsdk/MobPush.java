// Stand-in for the MobPush SDK (not served by the Maven registry). The registration id is
// generated on this device and kept in the app's preferences; receivers are kept in a list, for
// the push channel to tell of pushed messages (the channel itself can't be reached here).
package com.mob.pushsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobPush {
    private static final String PREFS = "mob_push";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<>();

    private MobPush() {
    }

    /**
     * Answers on the main thread with this device's registration id, created on first use once
     * the privacy policy is granted; "" while it is not.
     */
    public static void getRegistrationId(MobPushCallback<String> callback) {
        MAIN.post(() -> callback.onCallback(registrationId()));
    }

    private static synchronized String registrationId() {
        if (!MobSDK.isPolicyGranted()) {
            return "";
        }
        android.content.SharedPreferences prefs = MobSDK.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }
}
