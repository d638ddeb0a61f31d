package com.elvivia.reader.other.bwad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvivia.reader.model.ActionSkipModel;

/**
 * An advert as the server sends it (/advert/video-check, or embedded in books and user info). The
 * skip fields, ad_type and ad_android_key come from ActionSkipModel.
 */
public class BaseAd extends ActionSkipModel {
    /** ad_type of an image ad served by the app's own server. */
    public static final int AD_TYPE_WEB = 1;

    public String advert_id;
    public String ad_title;
    public String ad_image;

    /**
     * Told when an ad has been rendered: type 1 for a web image ad, 2 for an SDK-rendered view.
     */
    public interface GetAdShowBitmap {
        void getAdShowBitmap(int type, View view);
    }

    /**
     * Shows this advert in the container. Web ads show their image through WebAdShow. The SDK
     * formats have no display ad (GoogleAdMobSDK loads only rewarded ads), so the container is
     * hidden for them.
     */
    public void setAd(Activity activity, FrameLayout frameLayout, int flag) {
        if (activity == null || frameLayout == null) {
            return;
        }
        if (ad_type == AD_TYPE_WEB) {
            WebAdShow.webAdShow(activity, frameLayout, this, flag, null);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }
}
