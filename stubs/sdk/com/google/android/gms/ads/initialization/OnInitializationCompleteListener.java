// Stand-in for the Google Mobile Ads SDK (not served): told on the main thread when
// MobileAds.initialize has finished.
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(@NonNull InitializationStatus initializationStatus);
}
