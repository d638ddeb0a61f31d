/*
 * Groups Facebook SDK setup and deep-link intake with helpers for opening the online-service page.
 * init starts the SDK, turns on app-event logging and asks for a deferred app link. A link found
 * there is stored as the media source and handed to the shared DeeplinkManager for a delayed jump.
 * saveMedia_source keeps the first non-empty source stored; AfUtils writes to it too, and
 * EventReportUtils reads it as the channel. handleDeepLink parses a link into LinkJumpManager and,
 * once the main activity has started, passes the result to SdkInitUtils unless a ReadActivity is
 * in front.
 */
package com.elvivia.reader.other.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.bolts.AppLinks;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.common.deeplink.DeepLinkParams;
import com.elvivia.reader.common.deeplink.DeeplinkManager;
import com.elvivia.reader.common.utils.LogUtils;
import com.elvivia.reader.other.activity.SplashActivity;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.SystemUtil;

public class FbUtils {


    /**
     * Initialises the SDK first, then activates app events, then requests the deferred link. The
     * link arrives later, in the callback.
     */
    public static void init(Application application) {
        FacebookSdk.sdkInitialize(application);
        AppEventsLogger.activateApp(application);
        fetchDeferredAppLinkData(application);

    }

    /**
     * Opens the URL with a plain ACTION_VIEW intent. An empty URL does nothing, and any failure,
     * such as no app being able to handle the URL, is swallowed.
     */
    public static void openOutWeb(Context activity, String url) {

        try {
            if (!TextUtils.isEmpty(url)) {
                MyToast.Log("http_URL", url);
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                Uri u1 = Uri.parse(url);
                intent2.setData(u1);
                activity.startActivity(intent2);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Shows the online-service icon in the recharge layout when a service URL is stored, picking
     * the dark or light image by app dark mode; a click opens the stored URL. With no stored URL
     * the view is hidden. If the layout has no such view, nothing happens.
     */
    public static void initOneLine(Activity activity) {

        View view = activity.findViewById(R.id.activity_recharge_online_n);
        if (view != null&&!NoShowOnlineService()) {
            ImageView imageView = view.findViewById(R.id.activity_recharge_online_icon);
            imageView.setImageResource(SystemUtil.isAppDarkMode(activity) ? R.mipmap.online_d : R.mipmap.online_n);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inToOnline(null);
                }
            });
        } else if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * True when no online_service URL has been saved.
     */
    public static boolean NoShowOnlineService() {
        return TextUtils.isEmpty(SharedUtils.getString(BWNApplication.applicationContext,"online_service",""));


    }

    /**
     * A null url means the stored one is used. A non-null url is saved first, so later null calls
     * reuse it, and an empty string clears it, which hides the icon on the next initOneLine. The
     * wait dialog is dismissed after 3000 ms whether or not a browser opened.
     */
    public static void inToOnline(String url) {
        Activity activity = BWNApplication.applicationContext.getActivity();
        if (url == null) {
            url = SharedUtils.getString(activity, "online_service", "");
        } else {
            SharedUtils.putString(activity, "online_service", url);
        }
        if (!TextUtils.isEmpty(url)) {
            WaitDialogUtils.showDialog(activity);
            openOutWeb(activity, url);
            MyToast.setDelayedHandle(3000, new MyToast.DelayedHandle() {
                @Override
                public void handle() {
                    WaitDialogUtils.dismissDialog();
                }
            });
        }
    }

    public static void fetchDeferredAppLinkData(Context context) {
        AppLinkData.fetchDeferredAppLinkData(context, appLinkData -> {
            // The URL comes from the first source that has one: the target URI, then target_url in
            // the argument bundle, then target_url in the raw JSON.
            String deepLinkUrl = null;
            try {
                if (appLinkData != null) {
                    if (appLinkData.getTargetUri() != null) {
                        deepLinkUrl= appLinkData.getTargetUri().toString();
                    } else if (appLinkData.getArgumentBundle() != null && appLinkData.getArgumentBundle().containsKey("target_url")) {
                        deepLinkUrl= appLinkData.getArgumentBundle().getString("target_url");
                    } else if (appLinkData.getAppLinkData() != null && appLinkData.getAppLinkData().has("target_url")) {
                        deepLinkUrl= appLinkData.getAppLinkData().getString("target_url");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called even with null. saveMedia_source ignores null or empty values.
            FbUtils.saveMedia_source(context,deepLinkUrl);
            LogUtils.e("DeepLink","fb appLinkData:"+appLinkData);

            if (appLinkData != null) {
                LogUtils.e("DeepLink","fb fetchDeferredAppLinkData="+appLinkData.getTargetUri());
                DeeplinkManager deeplinkManager = DeeplinkManager.Companion.getInstance();
                // Parsing uses getTargetUri directly and marks the link as deferred. The fallback
                // URLs found above only feed the media source. A null result is reported as an
                // error on the "fb" channel.
                DeepLinkParams deepLinkParams = deeplinkManager.parseDeepLinkParamsByUri(appLinkData.getTargetUri(),true);
                if (deepLinkParams != null){
                    deepLinkParams.setChannel("fb");
                    deeplinkManager.setDeeplinkParams(deepLinkParams);
                    deeplinkManager.delayJumpAction();
                }else{
                    deeplinkManager.reportDeepLinkEvent("error","fb");
                }
            }
        });
    }

    /**
     * The first value stored is kept. A value is written only when it is non-empty and nothing is
     * stored yet, so a later link never replaces the recorded source.
     */
    public static void saveMedia_source(Context context,String deepLinkUrl){
        if (!TextUtils.isEmpty(deepLinkUrl)){
            String media_source=SharedUtils.getString(context,  "media_source","");
            LogUtils.e("DeepLink","media_source="+media_source);
            if (TextUtils.isEmpty(media_source)){
                SharedUtils.putString(context, "media_source", deepLinkUrl);
            }
        }
    }

    /**
     * Only reads the launch intent's app-link data and records its target_url as the media source.
     * It starts no navigation.
     */
    public static void subscribeForDeepLink(SplashActivity splashActivity) {
        Intent intent = splashActivity.getIntent();
        BaseBundle baseBundle = AppLinks.getAppLinkData(intent);
        if (baseBundle != null && baseBundle.containsKey("target_url")) {
            saveMedia_source(splashActivity,baseBundle.getString("target_url"));
        }

    }

    /**
     * The link is parsed into LinkJumpManager's shared bean first, so it stays available when the
     * main activity has not started yet. Navigation happens at once only after startup, and not
     * while a ReadActivity is in front. The bean can be null, for example for a binfo link without
     * b.
     */
    public static void handleDeepLink(Context mContext,String deepLinkStr){
        LinkJumpManager.getInstance().setLinkUrl(mContext,deepLinkStr);
        LogUtils.e("DeepLink","isMainActivityStartUp="+BWNApplication.applicationContext.isMainActivityStartUp());
        if (BWNApplication.applicationContext.isMainActivityStartUp()) {
            if (LinkJumpManager.getInstance().getLinkBean() != null&&!(BWNApplication.applicationContext.getActivity() instanceof ReadActivity)) {
                SdkInitUtils.setLink(BWNApplication.applicationContext.getActivity(), LinkJumpManager.getInstance().getLinkBean());
            }
        }
    }
}
