// Stand-in for the Google Mobile Ads SDK (not served): told when the ad inspector closes.
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(@Nullable AdInspectorError error);
}
