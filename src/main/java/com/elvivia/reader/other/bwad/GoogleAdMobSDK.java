/*
 * Loads AdMob rewarded ads and passes their life-cycle events to the listeners and the reward
 * callback that the base class holds. init must run first so that the shared AdRequest exists.
 * loadRewardVideoAd loads the ad, wires its callbacks and shows it at once on the stored activity.
 * loadRewardAd only loads the ad, wires a reward-report callback and hands the ad to the caller's
 * listener. In both paths isRewardVerify is cleared when the load starts and reported through
 * onRewardVerify on dismissal, on show failure or on load failure. The splash, banner and
 * interstitial hooks do nothing beyond choosing a test key.
 */
package com.elvivia.reader.other.bwad;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.elvivia.reader.common.utils.gson.GsonUtils;
import com.elvivia.reader.other.uiUtils.MyToast;

import java.util.HashMap;
import java.util.Map;

public class GoogleAdMobSDK extends BaseSdkAdUtils {

    /**
     * 测试广告id
     */
    public   static   String  ADMOB_SPLASH = "ca-app-pub-3940256099942544/3419835294";
    public static  String ADMOB_REWARD = "ca-app-pub-3940256099942544/5224354917";
    public static  String ADMOB_BANNER = "ca-app-pub-3940256099942544/6300978111";
    public static  String ADMOB_INTERS = "ca-app-pub-3940256099942544/1033173712";
    public static  String ADMOB_NATIVE = "ca-app-pub-3940256099942544/2247696110";
    /**
     * When true, each load method overwrites adKey with the matching test unit id above before it
     * loads. The replacement stays in adKey afterwards.
     */
    public static boolean IS_TEST=false;


    /**
     * The ad request for the ad load.
     */
    private AdRequest adRequest;

    private boolean isLoadingAd;

    @Override
    void init() {
        // One default request is reused by every rewarded load, so init has to run before either
        // load method passes this field on.
        adRequest = new AdRequest.Builder().build();
    }

    @Override
    void prepare() {

    }

    @Override
    public void loadSplashAd() {

        // This only swaps in the splash test key. No splash ad is requested here.
        if (IS_TEST) adKey=ADMOB_SPLASH;
    }

    @Override
    public void loadBannerAd() {

    }


    @Override
    public void SplashAdOnDestroy() {

    }

    @Override
    public void BannerAdOnDestroy() {

    }

    @Override
    public void InterstitialAd() {
    }




    @Override
    public void loadRewardVideoAd() {
        if (IS_TEST) adKey=ADMOB_REWARD;
        // The flag is cleared on each load so that a reward from an earlier ad is not reported for
        // this one.
        isRewardVerify = false;
        // The load is asynchronous: the callbacks below run later, and the ad is shown as soon as
        // it has loaded.
        RewardedAd.load(activity, adKey,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {

                        // The listener receives the loaded ad before show is called further down,
                        // so it sees the ad before it is displayed.
                        if(adLoadListener!=null){
                            adLoadListener.onLoaded(ad);
                        }

                        // These callbacks are registered before show is called, so the click,
                        // show, dismissal and failure events of this display reach them.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                if(adListener!=null){
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                MyToast.Log("onAdImpression",isRewardVerify+"   onAdDismissedFullScreenContent");
                                // The outcome is reported once the ad closes. It is true only if
                                // onUserEarnedReward ran before the dismissal.
                                if (onRewardVerify != null) {
                                    onRewardVerify.onReward(isRewardVerify, advertId);
                                }

                                if(adListener!=null){
                                    adListener.onAdDismissedFullScreenContent();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // A show failure still reports the current flag, which is false
                                // unless the reward callback has already run.
                                if (onRewardVerify != null) {
                                    onRewardVerify.onReward(isRewardVerify, advertId);
                                }
                                if(adListener!=null){
                                    adListener.onAdFailedToShowFullScreenContent(adError);
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                if(adListener!=null){
                                    adListener.onAdShowedFullScreenContent();
                                }
                            }


                        });

                        // The revenue report is packed into a JSON map and passed to
                        // adListener.onAdImpression with 0 as the second argument. valueMicros is
                        // in millionths of the currency unit, so 12500 means 0.0125.
                        ad.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                // An exception thrown while reading the response or adapter info
                                // is caught and printed. That report is dropped instead of leaving
                                // the SDK callback.
                                try {
                                    if (adListener != null) {
                                        long valueMicros = adValue.getValueMicros();
                                        String currencyCode = adValue.getCurrencyCode();
                                        int precisionType = adValue.getPrecisionType();
                                        String adUnitId = ad.getAdUnitId();
                                        AdapterResponseInfo adapterResponseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
                                        String adSourceName = adapterResponseInfo.getAdSourceName();
                                        String adSourceId = adapterResponseInfo.getAdSourceId();
                                        String adSourceInstanceName = adapterResponseInfo.getAdSourceInstanceName();
                                        String adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
                                        String responseIdentifier = ad.getResponseInfo() != null ? ad.getResponseInfo().getResponseId() : "";

                                        Map<String, Object> map = new HashMap<>();
                                        map.put("valueMicros", valueMicros);
                                        map.put("currencyCode", currencyCode);
                                        map.put("precision", precisionType);
                                        map.put("adUnitId", adUnitId);
                                        map.put("adSourceName", adSourceName);
                                        map.put("adSourceId", adSourceId);
                                        map.put("adSourceInstanceName", adSourceInstanceName);
                                        map.put("adSourceInstanceId", adSourceInstanceId);
                                        // This fixed label marks the ad format inside the report.
                                        map.put("adFormat", "Reward");
                                        map.put("responseIdentifier", responseIdentifier);
                                        String s = GsonUtils.Companion.getGson().toJson(map);
                                        adListener.onAdImpression(s, 0);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // The ad is shown straight away on the stored activity. The reward
                        // listener sets the flag that the later dismissal callback reports.
                        ad.show(activity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                MyToast.Log("http2-onUserEarnedReward","onUserEarnedReward");
                                // This marks the reward so that onAdDismissedFullScreenContent
                                // reports true.
                                isRewardVerify = true;
                                if (adListener!=null){
                                    adListener.onAdReward();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A load failure still reports through onRewardVerify, with the false set
                        // at load start, so the caller gets an answer even when no ad is
                        // available.
                        if (onRewardVerify != null) {
                            onRewardVerify.onReward(isRewardVerify, advertId);
                        }

                        // The SDK error is converted to the app's own AdError, keeping only its
                        // code and message.
                        if (adLoadListener!=null)adLoadListener.onLoadError(new com.elvivia.reader.other.bwad.AdError(loadAdError.getCode(),loadAdError.getMessage()));

                    }
                });
    }


    @Override
    public  void  loadRewardAd(AdLoadListener adLoadListener){
        // adKey is logged both before and after the test substitution, so the key actually used
        // can be seen.
        MyToast.Log("http2-ad",adKey);
        if (IS_TEST) adKey=ADMOB_REWARD;
        isRewardVerify = false;
        MyToast.Log("http2-ad",adKey);

        RewardedAd.load(activity, adKey, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                MyToast.Log("http2-ad",loadAdError.getCode()+" "+loadAdError.getMessage()+" "+loadAdError.toString());
                if (onRewardVerify != null) {
                    onRewardVerify.onReward(isRewardVerify, advertId);
                }

                if (adLoadListener!=null)adLoadListener.onLoadError(new com.elvivia.reader.other.bwad.AdError(loadAdError.getCode(),loadAdError.getMessage()));

            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {

                // On this path only dismissal and show failure act. Show and click events are not
                // forwarded to adListener, unlike in loadRewardVideoAd.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MyToast.Log("onAdImpression",isRewardVerify+"   onAdDismissedFullScreenContent");
                        // Nothing in this class sets isRewardVerify on this path, so the report is
                        // true only if code outside this class sets the flag after the reset at
                        // load start.
                        if (onRewardVerify != null) {
                            onRewardVerify.onReward(isRewardVerify, advertId);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        if (onRewardVerify != null) {
                            onRewardVerify.onReward(isRewardVerify, advertId);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }


                });

                // The callbacks are attached before the ad is handed over, so a later show by the
                // listener already reports the dismissal.
                if(adLoadListener!=null){
                    adLoadListener.onLoaded(rewardedAd);
                }

            }
        });

    }
    public GoogleAdMobSDK(Activity act, String gameAdvertId, FrameLayout splashContainer, SdkAdLordResult result) {
        super(act, gameAdvertId, splashContainer, result);
    }


    public GoogleAdMobSDK(Activity act, String gameAdvertId, String name, TTAdShow.OnRewardVerify onRewardVerify) {
        super(act, gameAdvertId, name, onRewardVerify);
    }

    public GoogleAdMobSDK(Activity act, BaseAd b, String advertId, int adType, FrameLayout splashContainer, SdkAdLordResult result) {
        super(act, b, advertId, adType, splashContainer, result);
    }
}
