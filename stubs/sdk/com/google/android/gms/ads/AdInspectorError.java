// Stand-in for the Google Mobile Ads SDK (not served): the error the ad inspector reports when it
// closes or can't open.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class AdInspectorError extends AdError {
    public static final int ERROR_CODE_NOT_IN_TEST_MODE = 2;

    public AdInspectorError(int code, @NonNull String message) {
        super(code, message);
    }
}
