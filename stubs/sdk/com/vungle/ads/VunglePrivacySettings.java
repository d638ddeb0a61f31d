// Stand-in for the Vungle (Liftoff) ad SDK (not served by the Maven registry): takes the GDPR and
// CCPA choices; no Vungle ads are served here, so nothing reads them and they are not kept.
package com.vungle.ads;

public class VunglePrivacySettings {

    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
    }

    public static void setCCPAStatus(boolean optIn) {
    }
}
