// Stand-in for the Mintegral (MBridge) ad SDK (not served): the SDK object; keeps the user's
// consent (in the app's preferences, across launches) and do-not-track choices.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBridgeSDK {
    private static final String PREFS = "mbridge_privacy";
    private volatile int consentStatus = -1;
    private volatile boolean doNotTrack;

    MBridgeSDK() {
    }

    /** Keeps the GDPR consent status (1 = consent given, 0 = refused). */
    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putInt("consent_status", status).apply();
    }

    public void setDoNotTrackStatus(boolean status) {
        doNotTrack = status;
    }
}
