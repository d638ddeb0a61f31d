// Stand-in for the Google Mobile Ads SDK (not served): the targeting of an ad request (none is
// set by the app), and the test-device check against MobileAds' request configuration.
package com.google.android.gms.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Locale;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    protected AdRequest(@NonNull Builder builder) {
    }

    /**
     * True when this device's hashed id (MD5 of ANDROID_ID, upper-case hex) is one of the test
     * device ids of the request configuration in force.
     */
    public boolean isTestDevice(@NonNull Context context) {
        return MobileAds.getRequestConfiguration().getTestDeviceIds().contains(hashedDeviceId(context));
    }

    @SuppressLint("HardwareIds")
    static String hashedDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return DEVICE_ID_EMULATOR;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return DEVICE_ID_EMULATOR;
        }
    }

    public static class Builder {
        @NonNull
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
