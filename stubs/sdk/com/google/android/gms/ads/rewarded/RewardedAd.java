// Stand-in for the Google Mobile Ads SDK (not served by the Maven registry): a rewarded ad. load()
// fills any well-formed ad unit id with the stand-in's own house ad and answers on the main
// thread; show() puts the ad over the activity and reports, as a real one does:
// onAdShowedFullScreenContent, onAdImpression, the paid event, the reward, and, when the user
// closes it, onAdDismissedFullScreenContent (a tap on the ad reports onAdClicked). An ad shows once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.FullScreenOverlay;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.UUID;
import java.util.regex.Pattern;

public class RewardedAd {
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");
    private static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final ResponseInfo responseInfo;
    @Nullable
    private FullScreenContentCallback fullScreenContentCallback;
    @Nullable
    private OnPaidEventListener onPaidEventListener;
    private boolean used;

    private RewardedAd(String adUnitId, ResponseInfo responseInfo) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
    }

    /** Loads a rewarded ad; exactly one of the callback's methods runs, later, on the main thread. */
    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull RewardedAdLoadCallback loadCallback) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        long start = System.currentTimeMillis();
        MAIN.post(() -> {
            if (adUnitId == null || !AD_UNIT_ID.matcher(adUnitId).matches()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST,
                        "Invalid ad unit ID: " + adUnitId));
                return;
            }
            String unit = adUnitId.substring(adUnitId.indexOf('/') + 1);
            AdapterResponseInfo adapter = new AdapterResponseInfo(ADAPTER, System.currentTimeMillis() - start,
                    "AdMob Network", unit, "House ad (AdMob)", unit);
            loadCallback.onAdLoaded(new RewardedAd(adUnitId, new ResponseInfo(UUID.randomUUID().toString(), adapter)));
        });
    }

    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    @NonNull
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Nullable
    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    @Nullable
    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Shows the ad over the activity; the events follow on the main thread. */
    public void show(@NonNull Activity activity, @NonNull OnUserEarnedRewardListener rewardListener) {
        MAIN.post(() -> {
            if (used) {
                failToShow(FullScreenContentCallback.ERROR_CODE_AD_REUSED, "The ad has already been shown.");
                return;
            }
            FullScreenOverlay overlay = new FullScreenOverlay(activity, "Ad", "Rewarded ad " + adUnitId,
                    () -> {
                        if (fullScreenContentCallback != null) fullScreenContentCallback.onAdClicked();
                    },
                    () -> {
                        if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
                    });
            if (!overlay.show()) {
                failToShow(FullScreenContentCallback.ERROR_CODE_APP_NOT_FOREGROUND,
                        "The ad can not be shown when app is not in foreground.");
                return;
            }
            used = true;
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdImpression();
            // The house ad earns nothing, so its value is 0 and its precision unknown.
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(new AdValue(AdValue.UNKNOWN, "USD", 0));
            // The ad plays through at once; the reward follows as its own event.
            MAIN.post(() -> {
                overlay.setStatus("Reward earned");
                rewardListener.onUserEarnedReward(new Reward(1, "Reward"));
            });
        });
    }

    private void failToShow(int code, String message) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(code, message));
        }
    }

    private static final class Reward implements RewardItem {
        private final int amount;
        private final String type;

        Reward(int amount, String type) {
            this.amount = amount;
            this.type = type;
        }

        @Override
        public int getAmount() {
            return amount;
        }

        @NonNull
        @Override
        public String getType() {
            return type;
        }
    }
}
