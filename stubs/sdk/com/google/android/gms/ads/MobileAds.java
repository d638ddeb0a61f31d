// Stand-in for the Google Mobile Ads SDK (not served by the Maven registry): starts the ad SDK
// (its only ad source is the stand-in's own house ad, so it is ready at once) and opens the ad
// inspector, which, as in the real SDK, opens only on a test device.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean inspectorOpen;
    /** Ad unit ids loaded since start, newest last, listed by the ad inspector. */
    private static final List<String> loadedAdUnits = new ArrayList<>();

    private MobileAds() {
    }

    /** Starts the SDK; the listener is told on the main thread. May be called from any thread. */
    public static void initialize(@NonNull Context context, @Nullable OnInitializationCompleteListener listener) {
        long start = SystemClock.elapsedRealtime();
        if (listener != null) {
            InitializationStatus status = new InitializationStatus(SystemClock.elapsedRealtime() - start);
            MAIN.post(() -> listener.onInitializationComplete(status));
        }
    }

    @NonNull
    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /** Records a filled ad unit (called by the stand-in's ad formats). */
    public static synchronized void recordLoadedAdUnit(String adUnitId) {
        loadedAdUnits.add(adUnitId);
    }

    /**
     * Opens the ad inspector over the given activity; the listener is told when it closes, with
     * an error when it could not open (not a test device, already open, no activity).
     */
    public static void openAdInspector(@NonNull Context context, @NonNull OnAdInspectorClosedListener listener) {
        MAIN.post(() -> {
            if (!new AdRequest.Builder().build().isTestDevice(context)) {
                listener.onAdInspectorClosed(new AdInspectorError(AdInspectorError.ERROR_CODE_NOT_IN_TEST_MODE,
                        "Ad inspector cannot be opened because the device is not in test mode.", ERROR_DOMAIN));
                return;
            }
            if (inspectorOpen) {
                listener.onAdInspectorClosed(new AdInspectorError(AdInspectorError.ERROR_CODE_ALREADY_OPEN,
                        "Ad inspector is already open.", ERROR_DOMAIN));
                return;
            }
            if (!(context instanceof Activity)) {
                listener.onAdInspectorClosed(new AdInspectorError(AdInspectorError.ERROR_CODE_INTERNAL_ERROR,
                        "Ad inspector needs an activity.", ERROR_DOMAIN));
                return;
            }
            StringBuilder body = new StringBuilder();
            synchronized (MobileAds.class) {
                for (String unit : loadedAdUnits) {
                    body.append(unit).append('\n');
                }
            }
            FullScreenOverlay overlay = new FullScreenOverlay((Activity) context, "Ad inspector",
                    body.length() == 0 ? "No ads loaded yet" : body.toString(), null, () -> {
                inspectorOpen = false;
                listener.onAdInspectorClosed(null);
            });
            if (overlay.show()) {
                inspectorOpen = true;
            } else {
                listener.onAdInspectorClosed(new AdInspectorError(AdInspectorError.ERROR_CODE_FAILED_TO_LOAD,
                        "Ad inspector failed to open.", ERROR_DOMAIN));
            }
        });
    }
}
