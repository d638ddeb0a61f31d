/*
 * Process-wide singleton that fetches reading-page ads. Each getter checks its switch in Constant,
 * requests the ad through AdHttp.getWebViewAD with type 1 and a fixed position, and forwards only
 * a non-null BaseAd to the OnAdLoadListener. When ads are disabled or the request fails, the
 * listener is never called.
 */
package com.elvivia.reader.other.bwad;

import android.app.Activity;

import com.elvivia.reader.constant.Constant;

import java.util.ArrayList;
import java.util.List;

public class AdReadCachePool {
    public Activity activity;
    public List<AdPoolBeen> veradPoolBeenList = new ArrayList<>();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdReadCachePool adReadCachePool;
    public static AdReadCachePool getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (adReadCachePool == null) {
            synchronized (AdReadCachePool.class) {
                if (adReadCachePool == null) {
                    adReadCachePool = new AdReadCachePool();
                }
            }
        }
        return adReadCachePool;
    }

    public void getReadButtonAd(Activity activity,OnAdLoadListener listener) {//最底部
        // The activity is kept in a public field, so the pool holds a reference to it after this
        // call returns.
        this.activity=activity;
        if (Constant.getIsReadBottomAd(activity)) {
            // This bottom request sends position 12, while getReadCenterAd sends 14; both use type
            // 1.
            AdHttp.getWebViewAD(activity, 1, 12, new AdHttp.GetBaseAd() {
                @Override
                public void getBaseAd(BaseAd baseAd) {
                    if (baseAd!=null) {
                        // listener must be non-null whenever an ad comes back; null results are
                        // dropped without calling it.
                        listener.onAdLoadResult(baseAd);
                    }

                }
            });
        }
    }

    public void getReadCenterAd(Activity activity, OnAdLoadListener listener) {//中间位置广告
        if (Constant.getIsReadCenterAd(activity)) {
            AdHttp.getWebViewAD(activity, 1, 14, new AdHttp.GetBaseAd() {
                @Override
                public void getBaseAd(BaseAd baseAd) {
                    if (baseAd!=null) {
                        listener.onAdLoadResult(baseAd);
                    }
                }
            });
        }
    }


    public void onCancel() {

    }
    public interface OnAdLoadListener {
        void onAdLoadResult(BaseAd baseAd);
    }
}
