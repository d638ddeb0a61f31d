/*
 * Loads and displays third-party SDK ads into a caller-supplied FrameLayout, and runs
 * rewarded-video ads with event reporting. Instance methods serve one container: showAd places a
 * rendered ad view, and lordAdError swaps in a placeholder image, with flag 3 (banner) treated
 * differently from every other flag. The static path, lordVideoAd and loadRewardAd, asks the
 * server for a rewarded ad and loads it through GoogleAdMobSDK. Both paths attach listeners that
 * report each ad event via ReportManage. The static currentRewardedAd holds the last loaded
 * rewarded ad so that reports can include its mediation network name.
 */
package com.elvivia.reader.other.bwad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.read.manager.ReadSettingManager;
import com.elvivia.reader.book.read.page.PageStyle;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.TaskCenter;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResponseListenerSuccess;
import com.elvivia.reader.other.dialog.AdClickDialog;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.SystemUtil;

public class TTAdShow {
    /**
     * Shared by every rewarded-ad flow; set when a load succeeds and cleared when one fails, and
     * read only by getNetworkName.
     */
    private static RewardedAd currentRewardedAd=null;
    private BaseSdkAdUtils baseSdkAdUtils;
    private Activity activity;
    /**
     * Layout mode chosen by the caller: 3 is the banner layout and -1 suppresses the dark
     * placeholder; any other value uses the card layout.
     */
    private int flag;
    private FrameLayout frameLayoutToday;
    private BaseAd.GetAdShowBitmap getAdShowBitmap;

    public TTAdShow() {
    }

    public TTAdShow(Activity activity, FrameLayout frameLayoutToday) {
        this.activity = activity;
        this.frameLayoutToday = frameLayoutToday;
    }

    public TTAdShow(Activity activity, BaseAd baseAd, String positionID, int flag, FrameLayout frameLayoutToday,
            BaseAd.GetAdShowBitmap getAdShowBitmap) {
        this.activity = activity;
        this.flag = flag;
        this.frameLayoutToday = frameLayoutToday;
        this.getAdShowBitmap = getAdShowBitmap;
        // Routes SDK outcomes to this instance: errors go to lordAdError and a rendered view goes
        // to showAd.
        SdkAdLordResult sdkAdLordResult = new SdkAdLordResult() {
            @Override
            public void onError(int errorCode, String message) {
                lordAdError(errorCode, message);
            }

            @Override
            public void onRenderSuccess(View view) {
                showAd(view);
            }
        };
        int adType = baseAd.ad_type;
    }

    public void showAd(View view) {
        // Outside banner mode the container is restyled as a card with four corner overlays, and
        // the callback receives the view with type 2.
        if (flag != 3) {
            addAdView(view);
            if (getAdShowBitmap != null) {
                getAdShowBitmap.getAdShowBitmap(2, view);
            }
        } else {
            // Banner mode keeps the child at index 0 and drops the rest before adding the new ad;
            // e.g. with 3 children, removeViews(1, 2) leaves one, so repeated ads do not pile up.
            int count = frameLayoutToday.getChildCount();
            if (count > 1) {
                frameLayoutToday.removeViews(1, count - 1);
            }
            frameLayoutToday.addView(view);
            // Only the two top corners get 40dp overlays here, smaller than the 50dp used by
            // addAllView.
            addView(activity, frameLayoutToday, 40, Gravity.TOP, Gravity.LEFT);
            addView(activity, frameLayoutToday, 40, Gravity.TOP, Gravity.RIGHT);
            frameLayoutToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * Returns an empty string rather than failing when the ad utility has no BaseAd, so reports
     * still get a key argument.
     */
    private static String getAdKey(BaseSdkAdUtils baseSdkAdUtils){
        if (baseSdkAdUtils.baseAd != null){
            return baseSdkAdUtils.baseAd.ad_android_key;
        }
        return "";
    }

    /**
     * Gives the mediation adapter class name of the last loaded rewarded ad, or "" when no ad is
     * loaded or it has no response info.
     */
    private static String getNetworkName(){
        if(currentRewardedAd == null || currentRewardedAd.getResponseInfo() == null){
            return "";
        }
        return currentRewardedAd.getResponseInfo().getMediationAdapterClassName();
    }

    /**
     * Starts a rewarded video from the foreground activity. If that activity has no
     * baseSdkAdUtils, the ad is fetched through loadRewardAd and, on success, the task reward is
     * claimed. Otherwise the activity's existing ad utility is wired for reporting and loaded. It
     * does nothing when there is no foreground activity or it is not a BaseActivity.
     */
    public static void lordVideoAd(int position, TaskCenter.TaskCenter2.Taskcenter taskcenter,int adPosition,ResponseListenerSuccess success) {
        Activity activity = BWNApplication.applicationContext.getActivity();
        if (activity == null) {
            return;
        }
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) BWNApplication.applicationContext.getActivity();
        if (baseActivity.baseSdkAdUtils == null) {
            // The fetch runs only when LoginUtils.goToLogin returns true. The wait dialog shown
            // here is dismissed in the callback whatever the result.
            if (LoginUtils.goToLogin(baseActivity)) {
                WaitDialogUtils.showDialog(baseActivity, 1);
                loadRewardAd(baseActivity, position,adPosition, (result, advertId) ->  {
                    WaitDialogUtils.dismissDialog();
                    if (result) {
                        // With no task center entry, an empty task id is sent. On the callback's
                        // response, success is notified first and then the award request is made.
                        AdHttp.advertVideoCallback(baseActivity, (taskcenter != null) ? taskcenter.getTask_id() : "", s -> {
                            success.onResponse(s);
                            AdHttp.getHttpAward(s);
                        });
                    }
                });
            }
        } else {
            // Reports each ad event. The arguments are event name, 0, adPosition, ad key, network
            // name, currency code, three unused slots and an error message, with "admob" last.
            baseActivity.baseSdkAdUtils.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // The click report passes an empty network name even when an ad is loaded,
                    // unlike the other events.
                    ReportManage.Companion.getInstance().reportWatchAds("click",0, adPosition, getAdKey(baseActivity.baseSdkAdUtils),
                            "","","","","","admob");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    ReportManage.Companion.getInstance().reportWatchAds("close",0, adPosition, getAdKey(baseActivity.baseSdkAdUtils), getNetworkName(),
                            "","","","","admob");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    // Falls back to a fixed message for the toast when the SDK gives none, but the
                    // report still carries the SDK's raw message.
                    String message = adError.getMessage();
                    if(org.apache.http.util.TextUtils.isEmpty(message)){
                        message = "Ad show error!";
                    }
                    MyToast.ToastError(baseActivity,message);
                    ReportManage.Companion.getInstance().reportWatchAds("fail",0, adPosition, getAdKey(baseActivity.baseSdkAdUtils), getNetworkName(),
                            "","","",adError.getMessage(),"admob");
                }

                @Override
                public void onAdImpression(String currencyCode, int micros) {
                    ReportManage.Companion.getInstance().reportWatchAds("impression",0, adPosition, getAdKey(baseActivity.baseSdkAdUtils), getNetworkName(),
                            currencyCode,"","","","admob");
                }

                @Override
                public void onAdReward() {
                    ReportManage.Companion.getInstance().reportWatchAds("complete",0, adPosition, getAdKey(baseActivity.baseSdkAdUtils), getNetworkName(),
                            "","","","","admob");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    ReportManage.Companion.getInstance().reportWatchAds("start",0, adPosition, getAdKey(baseActivity.baseSdkAdUtils), getNetworkName(),
                            "","","","","admob");
                }
            });
            baseActivity.baseSdkAdUtils.setAdLoadListener(new AdLoadListener() {
                @Override
                public void onLoadError(@NonNull AdError loadAdError) {
                    String errorMsg = loadAdError.getErrorMessage();
                    if(org.apache.http.util.TextUtils.isEmpty(errorMsg)){
                        errorMsg = "Ad load error!";
                    }
                    MyToast.ToastError(baseActivity,errorMsg);
                    // Clearing the shared ad makes later getNetworkName calls return "" instead of
                    // a stale network name.
                    currentRewardedAd = null;
                    ReportManage.Companion.getInstance().reportWatchAds("fail",0, adPosition, getAdKey(baseActivity.baseSdkAdUtils), "",
                            "","","",loadAdError.getErrorMessage(),"admob");
                }

                @Override
                public void onLoaded(@NonNull RewardedAd ad) {
                    // Stored so that the start, impression, complete and close reports of this ad
                    // can include its network name.
                    currentRewardedAd = ad;
                }
            });
            // Both listeners are installed before loadRewardVideoAd runs, so this request's load
            // and show callbacks reach them; the invoke event is reported just before the load.
            ReportManage.Companion.getInstance().reportWatchAds("invoke",0, adPosition, getAdKey(baseActivity.baseSdkAdUtils), "",
                    "","","","","admob");
            baseActivity.baseSdkAdUtils.loadRewardVideoAd();
        }
    }

    /**
     * Internal result of the server check: result carries the parsed ad, or null when none came
     * back.
     */
    private interface OnRewardAd {
        void result(boolean result, BaseAd advertId);
    }

    public interface OnRewardVerify {
        void onReward(boolean result, String advertId);
    }

    /**
     * POSTs the position to /advert/video-check. A non-empty body is parsed as a BaseAd. The
     * callback always receives true, with a null ad on an empty body or on an error, so callers
     * must judge success by the ad, not by the flag.
     */
    private static void getReward(Activity context,int position,OnRewardAd onRewardAd){
        ReaderParams readerParams = new ReaderParams(context);
        readerParams.putExtraParams("position", position);
        HttpUtils.getInstance().sendRequestRequestParams(context, "/advert/video-check", readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String s) {
                if(!TextUtils.isEmpty(s)){
                    BaseAd advert = HttpUtils.getGson().fromJson(s, BaseAd.class);
                    if(onRewardAd!=null){
                        onRewardAd.result(true,advert);
                    }
                }else{
                    if(onRewardAd!=null){
                        onRewardAd.result(true,null);
                    }
                }
            }

            @Override
            public void onErrorResponse(String s) {
                // Shows a fallback toast text when the error response is empty, then still reports
                // through onRewardAd.
                if(org.apache.http.util.TextUtils.isEmpty(s)){
                    s = "Ad load api error!";
                }
                MyToast.ToastError(context,s);
                if(onRewardAd!=null){
                    onRewardAd.result(true,null);
                }
            }
        });
    }

    /**
     *
     * @param position  广告位
     * @param verify 激励视频可以获取广告ID
     */
    public static void loadRewardAd(Activity context, int position, int adPosition, OnRewardVerify verify){
        // When Constant.isHasAd says no ads, the caller hears false with an empty ad id at once
        // and no request is made.
        if(!Constant.isHasAd(context)){
            if(verify!=null){
                verify.onReward(false,"");
            }
            return;
        }
        getReward(context, position, new OnRewardAd() {
            @Override
            public void result(boolean result, BaseAd baseAd) {
                // An ad is only loaded when the server returned one with a non-empty Android key.
                // Within this method verify only ever hears false, so any positive result must
                // come from GoogleAdMobSDK, which is given verify.
                if(result && baseAd != null && !TextUtils.isEmpty(baseAd.ad_android_key)){
                    BaseSdkAdUtils googleAdMobSDK = new GoogleAdMobSDK(context,baseAd.ad_android_key,baseAd.advert_id,verify);
                    googleAdMobSDK.setAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            // These reports use the server ad's key directly rather than getAdKey,
                            // because no activity-level ad utility is involved on this path.
                            ReportManage.Companion.getInstance().reportWatchAds("click",0,adPosition,baseAd.ad_android_key,"",
                                    "","","","","admob");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            ReportManage.Companion.getInstance().reportWatchAds("close",0,adPosition,baseAd.ad_android_key, getNetworkName(),
                                    "","","","","admob");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                            String message = adError.getMessage();
                            if(org.apache.http.util.TextUtils.isEmpty(message)){
                                message = "Ad show error!";
                            }
                            MyToast.ToastError(context,message);
                            ReportManage.Companion.getInstance().reportWatchAds("fail",0,adPosition,baseAd.ad_android_key, getNetworkName(),
                                    "","","",adError.getMessage(),"admob");
                        }

                        @Override
                        public void onAdImpression(String currencyCode, int micros) {
                            ReportManage.Companion.getInstance().reportWatchAds("impression",0,adPosition,baseAd.ad_android_key, getNetworkName(),
                                    currencyCode,"","","","admob");
                        }

                        @Override
                        public void onAdReward() {
                            ReportManage.Companion.getInstance().reportWatchAds("complete",0,adPosition,baseAd.ad_android_key, getNetworkName(),
                                    "","","","","admob");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            ReportManage.Companion.getInstance().reportWatchAds("start",0,adPosition,baseAd.ad_android_key, getNetworkName(),
                                    "","","","","admob");
                        }
                    });
                    googleAdMobSDK.setAdLoadListener(new AdLoadListener() {
                        @Override
                        public void onLoadError(@NonNull AdError loadAdError) {
                            currentRewardedAd = null;
                            String errorMsg = loadAdError.getErrorMessage();
                            if(org.apache.http.util.TextUtils.isEmpty(errorMsg)){
                                errorMsg = "Ad load error!";
                            }
                            MyToast.ToastError(context,errorMsg);
                            ReportManage.Companion.getInstance().reportWatchAds("fail",0,adPosition,baseAd.ad_android_key,"",
                                    "","","",loadAdError.getErrorMessage(),"admob");
                        }

                        @Override
                        public void onLoaded(@NonNull RewardedAd ad) {
                            currentRewardedAd = ad;
                        }
                    });
                    ReportManage.Companion.getInstance().reportWatchAds("invoke",0,adPosition,baseAd.ad_android_key,"",
                            "","","","","admob");
                    googleAdMobSDK.loadRewardVideoAd();
                }else{
                    if(verify!=null){
                        // Passes the advert id when the server returned an ad without a usable
                        // key, so the caller can still tell which ad failed; otherwise it passes
                        // "".
                        verify.onReward(false,(baseAd!=null)?baseAd.advert_id:"");
                    }
                }
            }
        });
    }

    /**
     * Picks the load call by mode: banner for flag 3, an interstitial inside ReadActivity, and
     * prepare elsewhere. It depends on baseSdkAdUtils having been set on this instance.
     */
    public void getOpenAd() {
        MyToast.Log("http2TTAdShow", flag + "");
        if (flag != 3) {
            if (activity instanceof ReadActivity) {
                baseSdkAdUtils.InterstitialAd();
            } else {
                baseSdkAdUtils.prepare();
            }
        } else {
            baseSdkAdUtils.loadBannerAd();
        }
    }

    /**
     * Adds four 50dp overlays, one per corner, on top of whatever the container already holds.
     */
    public static void addAllView(Activity context, FrameLayout frameLayoutToday) {
        addView(context, frameLayoutToday, 50, Gravity.TOP, Gravity.LEFT);
        addView(context, frameLayoutToday, 50, Gravity.TOP, Gravity.RIGHT);
        addView(context, frameLayoutToday, 50, Gravity.BOTTOM, Gravity.LEFT);
        addView(context, frameLayoutToday, 50, Gravity.BOTTOM, Gravity.RIGHT);
    }

    /**
     * Adds a transparent square of size dp at the corner made by combining the vertical and
     * horizontal gravities (e.g. TOP|RIGHT), which opens AdClickDialog when tapped. It does
     * nothing unless Constant.USE_VIP() is true.
     */
    private static void addView(Activity context, FrameLayout frameLayoutToday, int size, int gravity, int side) {
        if (Constant.USE_VIP()) {
            int viewSize = ImageUtil.dp2px(context, size);
            View view = new View(context);
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewSize, viewSize);
            params.gravity = gravity | side;

            // Added after the ad view, so in the FrameLayout it draws above the ad and receives
            // taps on that corner first.
            frameLayoutToday.addView(view, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdClickDialog.showDialog(context);
                }
            });
        }
    }

    public void addAdView(View view) {
        // Horizontal padding of 8dp and a white MyShape background frame the ad as a card. The
        // overlays are added last so they sit above the ad view.
        int padding = ImageUtil.dp2px(activity, 8);
        frameLayoutToday.setPadding(padding, 0, padding, 0);
        frameLayoutToday.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.white)));
        frameLayoutToday.addView(view);
        addAllView(activity, frameLayoutToday);
    }

    /**
     * Replaces a failed ad with a local placeholder. It does nothing when there is no container or
     * the activity is gone or finishing, since views cannot be changed safely then.
     */
    private void lordAdError(int errorCode, String message) {
        if (frameLayoutToday == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (flag != 3) {
            // In card mode the whole container is cleared, and a bottom-aligned placeholder image
            // with 8dp bottom padding takes its place.
            if (frameLayoutToday.getChildCount() != 0) {
                frameLayoutToday.removeAllViews();
            }
            frameLayoutToday.setPadding(0, 0, 0, ImageUtil.dp2px(activity, 8));
            FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_END);
            frameLayoutToday.addView(imageView, webParams);
            // The dark placeholder and background are used only in dark mode and when flag is not
            // -1; flag -1 always gets the light pair.
            if (SystemUtil.isAppDarkMode(activity) && flag != -1) {
                imageView.setImageResource(R.mipmap.icon_def_ad_black_bg);
                frameLayoutToday.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.C1F1F1F)));
            } else {
                imageView.setImageResource(R.mipmap.icon_def_ad_white_bg);
                frameLayoutToday.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.F7F7F7)));
            }
            frameLayoutToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyToast.Log("HTTP2error", flag + "---" + errorCode + "---" + message);
                }
            });
        } else {
            if (frameLayoutToday == null) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Banner mode keeps the first child and removes any added ad and overlays, matching
            // the layout showAd builds.
            int count = frameLayoutToday.getChildCount();
            if (count > 1) {
                frameLayoutToday.removeViews(1, count - 1);
            }
            frameLayoutToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyToast.Log("HTTP2banner_error", flag + "---" + errorCode + "---" + message);
                }
            });
        }
    }

    private void setLayoutBgColor(FrameLayout frameLayout) {
        if (activity == null) return;
        // Uses the dark colour when either the app is in dark mode or the reader's page style is
        // BG_BLACK; otherwise it uses white.
        if (SystemUtil.isAppDarkMode(activity) || ReadSettingManager.getInstance().getPageStyle() == PageStyle.BG_BLACK) {
            frameLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.C1F1F1F));
        } else {
            frameLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
    }
}
