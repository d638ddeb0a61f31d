// Stand-in for the FingerprintJS Android library (not served by the Maven registry): how stable a
// fingerprint must be. STABLE uses only values that survive OS updates.
package com.fingerprintjs.android.fingerprint.signal_providers;

public enum StabilityLevel {
    STABLE
}
