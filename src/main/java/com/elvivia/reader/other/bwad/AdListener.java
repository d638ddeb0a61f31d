package com.elvivia.reader.other.bwad;

import androidx.annotation.NonNull;

/**
 * Events of a shown rewarded ad, passed on by BaseSdkAdUtils from the SDK's full-screen, paid and
 * reward callbacks.
 */
public interface AdListener {
    void onAdClicked();

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError);

    /**
     * @param info the paid-event fields as one JSON string
     * @param type always 0 from GoogleAdMobSDK
     */
    void onAdImpression(String info, int type);

    void onAdReward();

    void onAdShowedFullScreenContent();
}
