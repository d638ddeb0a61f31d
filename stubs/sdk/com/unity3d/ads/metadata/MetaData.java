// Stand-in for the Unity Ads SDK (not served by the Maven registry): a batch of metadata (consent
// flags). No Unity ads are served here, so nothing reads the flags and commit() keeps nothing.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {

    public MetaData(Context context) {
    }

    /** Sets a key ("gdpr.consent", ...). */
    public boolean set(String key, Object value) {
        return true;
    }

    public void commit() {
    }
}
