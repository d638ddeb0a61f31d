/*
 * Wires the AppsFlyer SDK into app startup. init configures the SDK, sets the stored user id, and
 * registers a conversion listener and a deep-link subscriber before it calls start. Conversion
 * results and deep-link outcomes are reported through ReportManage as attribution events. A
 * deep-link value that is found is also stored as the media source through FbUtils, then
 * URL-decoded, parsed by the shared DeeplinkManager and queued for a delayed jump.
 * registerConversionListener adds a second listener that only logs, and setUserId changes the
 * customer user id later.
 */
package com.elvivia.reader.other.link;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.common.deeplink.DeepLinkParams;
import com.elvivia.reader.common.deeplink.DeeplinkManager;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.utils.ConvertUtils;
import com.elvivia.reader.common.utils.DebugUtils;
import com.elvivia.reader.common.utils.LogUtils;
import com.elvivia.reader.common.utils.gson.GsonUtils;
import com.elvivia.reader.utils.UserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AfUtils {
    /**
     * The customer id and both listeners are set up first, and start(application) on the last line
     * begins tracking. Call this once with the application object.
     */
    public static void init(Application application) {
        // A minimum of zero between sessions lets every return to the foreground count as a new
        // session.
        AppsFlyerLib.getInstance().setMinTimeBetweenSessions(0);
        AppsFlyerLib.getInstance().setDebugLog(DebugUtils.INSTANCE.isDebug());
        String uid = UserUtils.getUID(application);
        // A null or empty uid leaves the customer id unset here, and setUserId can supply it
        // later.
        if (!TextUtils.isEmpty(uid)) {
            AppsFlyerLib.getInstance().setCustomerUserId(uid);
        }
        // The dev key is read from the AF_APPID string resource through the app's own resources
        // object, not through the application passed in.
        AppsFlyerLib.getInstance().init(BWNApplication.applicationContext.getMyResources().getString(R.string.AF_APPID), new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                if (map != null) {
                    // This stays empty if Gson serialization throws, so the success report is
                    // still sent, with an empty payload. A null map sends no report.
                    String data="";
                    try {
                        data=GsonUtils.Companion.getGson().toJson(map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ReportManage.Companion.getInstance().deeplinkAttributionEventReport("success",data,"");
                }
            }

            @Override
            public void onConversionDataFail(String s) {
                // A null or empty failure message is dropped without a report.
                if (!TextUtils.isEmpty(s)) {
                    ReportManage.Companion.getInstance().deeplinkAttributionEventReport("failed","", s);
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
            }

            @Override
            public void onAttributionFailure(String s) {
            }
        }, application);
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(@NonNull @NotNull DeepLinkResult deepLinkResult) {

                LogUtils.e("DeepLink", "deepLinkResult=" + deepLinkResult);

                // Only FOUND and ERROR are handled. Any other status, such as NOT_FOUND, is logged
                // above and otherwise ignored.
                if (deepLinkResult.getStatus() == DeepLinkResult.Status.FOUND) {
                    if (deepLinkResult.getDeepLink() != null) {
                        LogUtils.e("DeepLink", "DeepLinkValue=" + deepLinkResult.getDeepLink().getDeepLinkValue());
                        DeepLink deepLink = deepLinkResult.getDeepLink();
                        String deeplinkValue = deepLink.getDeepLinkValue();
                        LogUtils.e("DeepLink", "af deeplink=" + deepLink + ", deeplinkValue=" + deeplinkValue);

                        // The value is stored before the empty check. saveMedia_source ignores
                        // empty values and writes only when no media source is stored yet, so the
                        // first attribution that arrives is kept.
                        FbUtils.saveMedia_source(application,deeplinkValue);

                        // Null is turned into an empty string so the report below never carries
                        // null.
                        if (TextUtils.isEmpty(deeplinkValue)){
                           deeplinkValue="";
                        }
                        ReportManage.Companion.getInstance().deeplinkAttributionEventReport("success",deeplinkValue,"");

                        if (!TextUtils.isEmpty(deeplinkValue)){
                            try {
                                // The value is URL-decoded before parsing. A malformed percent
                                // escape throws IllegalArgumentException, which is caught below
                                // and skips the jump, but the success report has already been
                                // sent.
                                Uri deepLinkUrl = Uri.parse(URLDecoder.decode(deeplinkValue,"UTF-8"));
                                // 1: deferred deep link, 2: direct deep link
                                int deeplinkSource = deepLink.isDeferred() ? 1 : 2;
                                DeeplinkManager deeplinkManager = DeeplinkManager.Companion.getInstance();

                                DeepLinkParams deepLinkParams = deeplinkManager.parseDeepLinkParamsByUri(deepLinkUrl,deepLink.isDeferred());
                                // The report parameters are the parsed type converted to int, the
                                // constant 4, deeplinkSource, and the origin uri, param1 and
                                // content type from the parsed params.
                                deeplinkManager.setDeepLinkReportParams(ConvertUtils.INSTANCE.convertInt(deepLinkParams.getType()), 4,deeplinkSource,deepLinkParams.getOriginUri(),deepLinkParams.getParam1(),deepLinkParams.getContentType());
                                deeplinkManager.setDeeplinkParams(deepLinkParams);
                                // The jump is scheduled last, after the report parameters and the
                                // deep-link params are both set on the shared manager.
                                deeplinkManager.delayJumpAction();
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (deepLinkResult.getStatus() == DeepLinkResult.Status.ERROR) {
                    // Reports the deep link serialised to JSON (empty when it is absent or
                    // serialisation fails) and the error enum's name, then sends a separate
                    // deep-link event tagged "af".
                    String deeplink="";
                    if (deepLinkResult.getDeepLink() != null){
                        try {
                            deeplink=GsonUtils.Companion.getGson().toJson(deepLinkResult.getDeepLink());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    DeepLinkResult.Error dlError = deepLinkResult.getError();
                    String error="";
                    if (dlError != null){
                        error=dlError.name();
                    }
                    ReportManage.Companion.getInstance().deeplinkAttributionEventReport("failed",deeplink,error);
                    ReportManage.Companion.getInstance().deeplinkEventReport("error", "af", "", "", "", "", "");
                }
            }
        });
        AppsFlyerLib.getInstance().start(application);
    }


    public static String LOG_TAG = "LOG_TAG";

    /**
     * Registers an extra listener that only writes attribution maps to logcat, one line per key.
     * "=B=" marks conversion data and "=A=" marks app-open data. It reports nothing to the server.
     */
    public static void registerConversionListener(Context context) {

        //设置回调监听器
        AppsFlyerLib.getInstance().registerConversionListener(context, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                for (String s : map.keySet()) {
                    Log.i(LOG_TAG, s + "=B=" + map.get(s) + "");
                }
            }

            @Override
            public void onConversionDataFail(String s) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String s : map.keySet()) {
                    Log.i(LOG_TAG, s + "=A=" + map.get(s) + "");
                }
            }

            @Override
            public void onAttributionFailure(String s) {
            }
        });
    }

    /**
     * A null or empty id is replaced by an empty string, so this call never passes null to the
     * SDK.
     */
    public static void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }

        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }
}
