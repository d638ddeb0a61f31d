package com.elvivia.reader.other.bwad;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Result of a rewarded ad load by BaseSdkAdUtils: the loaded ad, or the error.
 */
public interface AdLoadListener {
    void onLoadError(@NonNull AdError error);

    void onLoaded(@NonNull RewardedAd ad);
}
