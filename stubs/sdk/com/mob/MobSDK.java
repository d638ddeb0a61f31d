// Stand-in for the MobTech SDK core (com.mob, not served by the Maven registry): keeps the
// user's privacy-policy answer, which the push and share services need before they work, and
// finds the application context the way the SDK does without an init call.
package com.mob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class MobSDK {
    private static final String PREFS = "mob_sdk";
    @SuppressLint("StaticFieldLeak")
    private static volatile Context context;

    private MobSDK() {
    }

    /** Records whether the user agreed to the privacy policy (kept across launches). */
    public static void submitPolicyGrantResult(boolean granted) {
        prefs().edit().putBoolean("policy_granted", granted).apply();
    }

    /** Whether submitPolicyGrantResult(true) was recorded; used by the stand-in's services. */
    public static boolean isPolicyGranted() {
        return prefs().getBoolean("policy_granted", false);
    }

    private static SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The application context, taken from the running process's ActivityThread. */
    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = ((Context) app).getApplicationContext();
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new IllegalStateException("MobSDK: no application context", e);
            }
        }
        return context;
    }
}
