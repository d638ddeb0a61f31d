// Stand-in for the Mintegral (MBridge) ad SDK (not served): the SDK object; takes the user's
// consent and do-not-track choices. No Mintegral ads are served here, so nothing reads them and
// they are not kept.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBridgeSDK {

    MBridgeSDK() {
    }

    /** The GDPR consent status (1 = consent given, 0 = refused). */
    public void setConsentStatus(Context context, int status) {
    }

    public void setDoNotTrackStatus(boolean status) {
    }
}
