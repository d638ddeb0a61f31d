// Stand-in for the Google Mobile Ads SDK (not served): told the estimated value of a shown ad.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public interface OnPaidEventListener {
    void onPaidEvent(@NonNull AdValue adValue);
}
