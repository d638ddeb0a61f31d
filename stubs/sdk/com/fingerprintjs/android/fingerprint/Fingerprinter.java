// Stand-in for the FingerprintJS Android library (not served by the Maven registry): computes a
// device fingerprint from the device's own values that survive OS updates (Build fields, screen,
// ANDROID_ID), joined and hashed.
package com.fingerprintjs.android.fingerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel;
import com.fingerprintjs.android.fingerprint.tools.hashers.Hasher;

import java.util.Arrays;

public class Fingerprinter {
    public enum Version {
        V_5
    }

    public interface FingerprintListener {
        void onFingerprint(String fingerprint);
    }

    private final Context context;

    Fingerprinter(Context context) {
        this.context = context;
    }

    /** Computes the fingerprint on the calling thread and hands it to the listener. */
    public void getFingerprint(Version version, StabilityLevel stabilityLevel, Hasher hasher, FingerprintListener listener) {
        listener.onFingerprint(hasher.hash(signals(version)));
    }

    @SuppressLint("HardwareIds")
    private String signals(Version version) {
        StringBuilder sb = new StringBuilder(version.name());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = Math.min(dm.widthPixels, dm.heightPixels);
        int h = Math.max(dm.widthPixels, dm.heightPixels);
        append(sb, Build.MANUFACTURER, Build.MODEL, Build.BRAND, Build.BOARD, Build.DEVICE, Build.HARDWARE,
                Build.PRODUCT, Arrays.toString(Build.SUPPORTED_ABIS), w + "x" + h, String.valueOf(dm.densityDpi),
                String.valueOf(Runtime.getRuntime().availableProcessors()),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return sb.toString();
    }

    private static void append(StringBuilder sb, String... values) {
        for (String v : values) {
            sb.append('|').append(v == null ? "" : v);
        }
    }
}
