// Stand-in for the Google Mobile Ads SDK (not served): the targeting of an ad request (none is
// set by the app), and the test-device check.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

public class AdRequest {

    protected AdRequest(@NonNull Builder builder) {
    }

    /** False: no test device ids are in force (see MobileAds). */
    public boolean isTestDevice(@NonNull Context context) {
        return false;
    }

    public static class Builder {
        @NonNull
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
