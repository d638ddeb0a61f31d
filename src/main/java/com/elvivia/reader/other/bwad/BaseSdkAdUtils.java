/*
 * Abstract base for SDK ad wrappers. It stores the activity, ad key, container, callbacks and
 * server ad data, and declares the splash, banner, interstitial and reward operations that
 * subclasses implement. Each of the three constructors fills a different subset of fields and then
 * calls init(), so fields left out by the chosen constructor stay null, zero or false.
 */
package com.elvivia.reader.other.bwad;

import android.app.Activity;
import android.widget.FrameLayout;

public abstract class BaseSdkAdUtils  {

    protected AdLoadListener adLoadListener;
    public SdkAdLordResult sdkAdLordResult;
    public Activity activity;
    public BaseAd baseAd;
    // Called by every constructor once the fields are set
    abstract void init();
    public String adKey;
    public int flag;
    abstract void prepare();

    abstract public void loadSplashAd();
    abstract public void loadBannerAd();

    abstract public void SplashAdOnDestroy();
    abstract public void BannerAdOnDestroy();

    public TTAdShow.OnRewardVerify onRewardVerify;

    /**
     * Splash and banner form: sets baseAd, flag, the container and the load-result callback, while
     * advertId and onRewardVerify stay null.
     */
    public BaseSdkAdUtils(Activity activity, BaseAd baseAd, String adKey, int flag, FrameLayout frameLayoutToday, SdkAdLordResult sdkAdLordResult) {
        this.activity = activity;
        this.baseAd = baseAd;
        this.adKey = adKey;
        this.flag = flag;
        this.sdkAdLordResult = sdkAdLordResult;
        this.frameLayoutToday = frameLayoutToday;
        // init runs before the subclass constructor body, so subclass field initializers have not
        // yet assigned their values when init reads them.
        init();
    }

    /**
     * Reward form: takes advertId and the OnRewardVerify callback, while baseAd, frameLayoutToday
     * and sdkAdLordResult stay null and flag stays 0.
     */
    public BaseSdkAdUtils(Activity activity, String adKey,String advertId,TTAdShow.OnRewardVerify onRewardVerify) {
        this.activity = activity;
        this.adKey = adKey;
        this.onRewardVerify = onRewardVerify;
        this.advertId=advertId;
        init();
    }
    public String advertId;
    public FrameLayout frameLayoutToday;
    /**
     * Container form without server ad data: baseAd and onRewardVerify stay null, and flag stays
     * 0.
     */
    public BaseSdkAdUtils(Activity activity, String adKey,FrameLayout frameLayoutToday, SdkAdLordResult resultCallback) {
        this.activity = activity;
        this.frameLayoutToday = frameLayoutToday;
        this.adKey = adKey;
        this.sdkAdLordResult=resultCallback;

        init();
    }

    public static void DestroyAd(Activity activity) {

    }
    public abstract void InterstitialAd();
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    protected AdListener adListener;
    /**
     * The listener also arrives as a parameter here; whether a subclass uses it or the
     * adLoadListener field is up to that subclass.
     */
    public abstract void loadRewardAd(AdLoadListener adLoadListener);
    public abstract void loadRewardVideoAd();
    /**
     * Starts false; nothing in this class sets it.
     */
    public boolean isRewardVerify;
}
