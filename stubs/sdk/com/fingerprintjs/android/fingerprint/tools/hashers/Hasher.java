// Stand-in for the FingerprintJS Android library (not served): turns the joined device values
// into the fingerprint string.
package com.fingerprintjs.android.fingerprint.tools.hashers;

public interface Hasher {
    String hash(String data);
}
