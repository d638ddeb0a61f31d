// Stand-in for the Mintegral (MBridge) ad SDK (not served by the Maven registry): hands out the
// one SDK object, which takes the privacy choices the app sets.
package com.mbridge.msdk.out;

public class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
