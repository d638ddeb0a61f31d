// Stand-in for the Google Mobile Ads SDK (not served): the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

public interface RewardItem {
    int getAmount();

    @NonNull
    String getType();
}
