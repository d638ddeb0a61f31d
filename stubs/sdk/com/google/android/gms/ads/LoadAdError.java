// Stand-in for the Google Mobile Ads SDK (not served): the error handed to an ad load callback.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, @NonNull String message) {
        super(code, message);
    }
}
