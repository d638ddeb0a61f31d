// Stand-in for the FingerprintJS Android library (not served by the Maven registry): makes the
// Fingerprinter for a context.
package com.fingerprintjs.android.fingerprint;

import android.content.Context;

public class FingerprinterFactory {
    private FingerprinterFactory() {
    }

    public static Fingerprinter create(Context context) {
        return new Fingerprinter(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
