/*
 * Sets privacy and consent flags on the AppLovin, Vungle, Unity and MBridge SDKs, then starts
 * Google Mobile Ads. All of this runs on a new background thread, so the caller returns at once.
 * The flags and request configuration are applied before MobileAds.initialize is called. Its
 * completion callback reports an sdk_init_done event through ReportManage.
 */
package com.elvivia.reader.other.bwad;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.elvivia.reader.common.report.ReportManage;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import java.util.Arrays;
import java.util.List;

public class AdSdkInit {
    public static void AdMobSdkInit(Context context){
        // A new thread is started on every call to this method.
        Thread initAdmobThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception skips the remaining steps, including MobileAds.initialize, and is
                // only printed.
                try {
                    AppLovinPrivacySettings.setIsAgeRestrictedUser(true, context);
                    AppLovinPrivacySettings.setDoNotSell(true, context);

                    VunglePrivacySettings.setGDPRStatus(true, "v1.0.0");
                    VunglePrivacySettings.setCCPAStatus(true);

                    // Each MetaData object is committed on its own, so the two consent keys are
                    // stored by two separate commits.
                    MetaData metaData = new MetaData(context);
                    metaData.set("gdpr.consent", true);
                    metaData.commit();

                    MetaData privacyMetadata = new MetaData(context);
                    privacyMetadata.set("privacy.consent", true);
                    privacyMetadata.commit();

                    MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context, 1);

                    MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(false);

                    AppLovinPrivacySettings.setDoNotSell(true, context);

                    // Once the configuration below is applied, Google Mobile Ads serves test ads
                    // instead of live ones to the devices in this list.
                    List<String> testDeviceIds = Arrays.asList("CD85E3EA6B4CF2B7F83D37857E86FF84","541E0D155837639ACDD3E771FCB4E178",
                            "1A5189150B4C2EBB76CB3DD2335D5527");
                    RequestConfiguration.Builder builder = new RequestConfiguration.Builder();

                    // The request configuration is set before initialize, so it is already in
                    // effect for the first ad requests.
                    MobileAds.setRequestConfiguration(builder.setTestDeviceIds(testDeviceIds).build());
                    MobileAds.initialize(context, initializationStatus -> {
                        // Runs when initialization finishes; only the event name carries
                        // information, and the numeric and string arguments are zero or empty.
                        ReportManage.Companion.getInstance().reportWatchAds(
                                "sdk_init_done", 0, 0, "",
                                "", "", "", "", "", ""
                        );
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        initAdmobThread.start();
    }
}
