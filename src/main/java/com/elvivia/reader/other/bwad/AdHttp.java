/*
 * Wraps the ad-related server calls. getWebViewAD asks the server about an ad of a given type and
 * position and hands the parsed BaseAd, or null, to a GetBaseAd callback. advertVideoCallback
 * reports a watched ad for a task and passes the raw reply to an AdClick callback. getHttpAward
 * shows the tips text from a JSON reply as a success toast.
 */
package com.elvivia.reader.other.bwad;

import android.app.Activity;
import android.text.TextUtils;

import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResponseListenerSuccess;
import com.elvivia.reader.other.uiUtils.MyToast;

import org.json.JSONObject;

public class AdHttp {
    public static void getWebViewAD(final Activity activity, int type, int position, final GetBaseAd listener) {
        // When ads are switched off for this user, no request is sent, and the listener still gets
        // null, as it does on a network error.
        if (!Constant.isHasAd(activity)) {
            if (listener != null) {
                listener.getBaseAd(null);
            }
            return;
        }
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("type", type);
        readerParams.putExtraParams("position", position);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/advert/video-check", readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                if (listener != null) {
                    listener.getBaseAd(null);
                }
            }
            @Override
            public void onResponse(String response) {
                // An empty body produces no callback at all, unlike the disabled and error paths,
                // which both report null.
                if (!TextUtils.isEmpty(response)) {
                    // The body is mapped straight onto BaseAd by the shared Gson instance; a body
                    // that is not valid JSON makes Gson throw here, before the listener is
                    // reached.
                    BaseAd baseAd = HttpUtils.getGson().fromJson(response, BaseAd.class);
                    if (listener != null) {
                        listener.getBaseAd(baseAd);
                    }
                }
            }
        });
    }

    public interface GetBaseAd {
        public void getBaseAd(BaseAd baseAd);
    }

    /**
     * Tells the server that the ad for task_id was watched; the reply string reaches click
     * unparsed, and error handling is left to ResponseListenerSuccess.
     */
    public static void advertVideoCallback(Activity activity, String task_id, final AdClick click) {
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("task_id", task_id);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/task/watch-ad", readerParams.generateParamsJson(), new ResponseListenerSuccess() {
            @Override
            public void onResponse(String response) {
                if (click != null) {
                    click.adClick(response);
                }
            }
        });
    }

    public interface AdClick {
        public void adClick(String response);
    }

    /**
     * Expects a JSON object string. A tips field is shown on the activity returned by
     * BWNApplication.applicationContext.getActivity(). A reply without tips shows nothing, and
     * null or unparsable input is only printed.
     */
    public static void getHttpAward(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("tips")) {
                MyToast.ToastSuccess(BWNApplication.applicationContext.getActivity(), jsonObject.getString("tips"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
