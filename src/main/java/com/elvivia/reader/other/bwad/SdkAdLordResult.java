package com.elvivia.reader.other.bwad;

import android.view.View;

/**
 * Result callback given to the ad helpers together with the container FrameLayout.
 */
public interface SdkAdLordResult {

    /**
     * 展示成功
     * @param adView 广告view
     */
    void onRenderSuccess(View adView);

    /**
     * 加载或展示失败
     * @param code 错误码
     * @param msg 错误信息
     */
    void onError(int code,String msg);
}
