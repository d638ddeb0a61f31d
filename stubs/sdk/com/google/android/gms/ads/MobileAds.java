// Stand-in for the Google Mobile Ads SDK (not served by the Maven registry): starts the ad SDK
// (its only ad source is the stand-in's own house ad, so it is ready at once) and answers the ad
// inspector, which, as in the real SDK, opens only on a test device. The app's test device ids
// name no device here, so the inspector never opens.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MobileAds() {
    }

    /** Takes the configuration; its test device ids name no device here, so nothing changes. */
    public static void setRequestConfiguration(@NonNull RequestConfiguration configuration) {
    }

    /** Starts the SDK; the listener is told on the main thread. May be called from any thread. */
    public static void initialize(@NonNull Context context, @Nullable OnInitializationCompleteListener listener) {
        long start = SystemClock.elapsedRealtime();
        if (listener != null) {
            InitializationStatus status = new InitializationStatus(SystemClock.elapsedRealtime() - start);
            MAIN.post(() -> listener.onInitializationComplete(status));
        }
    }

    /** The listener is told, on the main thread, that the inspector can't open off a test device. */
    public static void openAdInspector(@NonNull Context context, @NonNull OnAdInspectorClosedListener listener) {
        MAIN.post(() -> listener.onAdInspectorClosed(new AdInspectorError(AdInspectorError.ERROR_CODE_NOT_IN_TEST_MODE,
                "Ad inspector cannot be opened because the device is not in test mode.")));
    }
}
