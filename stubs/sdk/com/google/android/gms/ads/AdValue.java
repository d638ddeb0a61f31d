// Stand-in for the Google Mobile Ads SDK (not served): the value a shown ad reports through
// OnPaidEventListener, in micros of the currency.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class AdValue {
    public static final int UNKNOWN = 0;

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    @NonNull
    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
