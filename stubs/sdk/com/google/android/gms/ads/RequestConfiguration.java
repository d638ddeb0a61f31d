// Stand-in for the Google Mobile Ads SDK (not served): global settings for ad requests. The app
// builds one with its test device ids but never hands it to MobileAds, so nothing is kept.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        @NonNull
        public Builder setTestDeviceIds(@NonNull List<String> ids) {
            return this;
        }

        @NonNull
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
