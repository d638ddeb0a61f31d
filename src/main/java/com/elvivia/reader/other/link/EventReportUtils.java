/*
 * Sends one named analytics event to Facebook app events, AppsFlyer and Firebase Analytics.
 * EventReport adds the user id, the device id, a local timestamp and the stored media_source
 * channel to the parameter map, then calls the three senders in that order with the same map. Each
 * sender logs the raw event name and, for a few known names, the provider's standard event as
 * well. The AppsFlyer step changes the shared map when it records a purchase. That happens after
 * Facebook has built its bundle but before Firebase builds its own.
 */
package com.elvivia.reader.other.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.elvivia.reader.common.utils.AppUtil;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.UserUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EventReportUtils {

    /**
     * Shorthand with no extra parameters. The full overload creates a fresh map.
     */
    public static void EventReport(Activity activity, String event) {
        EventReport(activity, event, null);
    }

    @SuppressLint("SimpleDateFormat")
    public static void EventReport(Activity activity, String event, Map<String, Object> params) {
        try {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("uid", UserUtils.getUID(activity));
            params.put("udid", AppUtil.getAndroidId());
            // Formats year-month-day-hour:minute:second with dashes, on a 24-hour clock, in the
            // device's default time zone.
            SimpleDateFormat formatBuilder = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            String date = formatBuilder.format(new Date());
            params.put("time", date);
            params.put("channel", SharedUtils.getString(activity, "media_source", ""));

            EventReportToFacebook(activity, event, params);
            EventReportToAf(activity, event, params);
            EventReportToGoogle(activity, event, params);
        } catch (Exception e) {
        }
    }

    public static void EventReportToAf(Activity activity, String event, Map<String, Object> params) {
        AppsFlyerLib afLib = AppsFlyerLib.getInstance();
        // The raw event is always sent first. The switch then adds the matching AppsFlyer standard
        // event for known names.
        afLib.logEvent(activity, event, params);

        switch (event) {
            case "login":
                afLib.logEvent(activity, "af_login", params);
                break;
            case "registration":
                afLib.logEvent(activity, "af_complete_registration", params);
                // falls through: registration is also reported as a search
            case "search":
                afLib.logEvent(activity, "af_search", params);
                break;
            case "action_recharge":
                afLib.logEvent(activity, "af_initiated_checkout", params);
                break;
            case "recharge_succeeded":
                // price must be a Double. Any other type throws ClassCastException, which is
                // swallowed and skips af_purchase, and a price of 0 or less sends nothing extra.
                try {
                    if (params.containsKey("price")) {
                        double value = (Double) params.get("price");
                        if (value > 0) {
                            // For price 4.99 and product_id "p1", the map gains af_revenue 4.99,
                            // sku "p1", af_content_id taken from goodId (null if absent) and
                            // af_currency USD before af_purchase is logged.
                            params.put("af_revenue", value);
                            if (params.containsKey("product_id")) {
                                params.put("sku", (String) params.get("product_id"));
                            }
                            params.put("af_content_id", params.get("goodId"));
                            params.put("af_currency", "USD");
                            afLib.logEvent(activity, "af_purchase", params);
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    public static void EventReportToFacebook(Activity activity, String event, Map<String, Object> params) {
        Bundle bundle = getBundle(params);

        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        double price = 0;
        // A price that is not a Double throws out of this method. EventReport's catch absorbs it,
        // so neither AppsFlyer nor Firebase receives the event.
        if (params.containsKey("price")) {
            price = (Double) params.get("price");
        }
        // The raw event is logged with the price as its value, or 0 when there is none.
        logger.logEvent(event, price, bundle);

        int i;
        // Names are first mapped to codes. Codes 2, 4 and 6 (login, first_launch, search) have no
        // case below, so those events only get the raw log above.
        switch (event) {
            case "action_recharge":
                i = 0;
                break;
            case "recharge_succeeded":
                i = 1;
                break;
            case "login":
                i = 2;
                break;
            case "active":
                i = 3;
                break;
            case "first_launch":
                i = 4;
                break;
            case "registration":
                i = 5;
                break;
            case "search":
                i = 6;
                break;
            default:
                i = -1;
                break;
        }

        switch (i) {
            case 0:
                bundle.putString("fb_currency", "USD");
                bundle.putString("fb_content_type", "product");
                logger.logEvent("fb_mobile_initiated_checkout", price, bundle);
                break;
            case 1:
                // A purchase is logged only for a positive price. For example, 4.99 is sent as
                // BigDecimal 4.99 in USD, and the bundle also gets "price" as the string "4.99".
                if (price > 0) {
                    bundle.putInt("fb_num_items", 1);
                    bundle.putString("fb_currency", "USD");
                    bundle.putString("fb_content_type", "product");
                    if (params.containsKey("CONTENT")) {
                        bundle.putString("fb_content", (String) params.get("CONTENT"));
                    }
                    if (params.containsKey("CONTENT_ID")) {
                        bundle.putString("fb_content_id", (String) params.get("product_id"));
                    }
                    bundle.putString("fb_description", "");
                    bundle.putString("price", price + "");
                    logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"), bundle);
                }
                break;
            case 3:
                // Activation is logged by name only, without the bundle or the price.
                logger.logEvent("fb_mobile_activate_app");
                break;
            case 5:
                bundle.putString("fb_currency", "USD");
                // Registration is logged with a fixed value of 1.
                logger.logEvent("fb_mobile_complete_registration", 1, bundle);
                break;
        }
    }

    public static void EventReportToGoogle(Activity activity, String event, Map<String, Object> params) {
        Bundle bundle = getBundle(params);

        // Firebase gets a bundle built from the map after AppsFlyer's changes, so a purchase here
        // also carries af_revenue, af_currency and sku.
        FirebaseAnalytics.getInstance(activity).logEvent(event, bundle);
    }

    @NotNull
    public static Bundle getBundle(Map<String, Object> params) {
        Bundle bundle = new Bundle();
        for (String s : params.keySet()) {
            Object o = params.get(s);

            if (o instanceof String) {
                bundle.putString(s, (String) params.get(s));
            } else if (o instanceof Double) {
                bundle.putDouble(s, (double) params.get(s));
            } else if (o instanceof Integer) {
                bundle.putInt(s, (int) params.get(s));
            } else if (o instanceof Long) {
                bundle.putLong(s, (Long) params.get(s));
            }
        }
        return bundle;
    }
}
