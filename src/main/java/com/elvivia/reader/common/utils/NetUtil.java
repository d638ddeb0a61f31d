/*
 * Reports the active network's kind as a short label. It asks ConnectivityManager for the active
 * network, maps Wi-Fi directly and mobile through its subtype to a generation, and falls back to
 * "none" when nothing is connected or any step throws. The only state is the constant labels, so
 * each call reads the system anew.
 */
package com.elvivia.reader.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network type of the device for the analytics common fields.
 */
public class NetUtil {

    /**
     * Returned when there is no connectivity service, no connected active network, or an
     * exception.
     */
    private static final String NETWORK_NONE = "none";
    private static final String NETWORK_WIFI = "wifi";
    private static final String NETWORK_2G = "2g";
    private static final String NETWORK_3G = "3g";
    private static final String NETWORK_4G = "4g";
    private static final String NETWORK_5G = "5g";
    /**
     * Label for a mobile subtype outside the listed cases, e.g. an unknown or newer type.
     */
    private static final String NETWORK_MOBILE = "mobile";
    private static final String NETWORK_OTHER = "other";

    /**
     * @return "wifi", "2g", "3g", "4g", "5g", "mobile" (unknown mobile type), "other" or "none"
     */
    public static String getNetworkState() {
        try {
            Context context = CommonUtils.INSTANCE.getContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return NETWORK_NONE;
            }
            // getActiveNetworkInfo can return null when there is no network; isConnected rules out
            // a network that is still connecting.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NETWORK_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    // Only mobile networks carry a subtype worth mapping; e.g. subtype LTE gives
                    // "4g".
                    return mobileType(info.getSubtype());
                default:
                    // Ethernet, Bluetooth, VPN and every other transport type become "other".
                    return NETWORK_OTHER;
            }
        } catch (Exception e) {
            // Any failure, such as a missing network-state permission, reads as no network.
            e.printStackTrace();
            return NETWORK_NONE;
        }
    }

    private static String mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN (calls and data over Wi-Fi) is grouped with LTE as 4g.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_MOBILE;
        }
    }
}
