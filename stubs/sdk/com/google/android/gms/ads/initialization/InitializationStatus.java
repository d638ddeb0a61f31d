// Stand-in for the Google Mobile Ads SDK (not served): the state of the SDK once initialize has
// finished; the stand-in has one built-in ad source and it is ready.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
    private final long latencyMillis;

    public InitializationStatus(long latencyMillis) {
        this.latencyMillis = latencyMillis;
    }

    @Override
    public String toString() {
        return "{ \"com.google.android.gms.ads.MobileAds\": { \"state\": \"READY\", \"latency\": " + latencyMillis + " } }";
    }
}
