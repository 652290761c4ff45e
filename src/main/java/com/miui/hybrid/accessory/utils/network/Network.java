/*
 * Describes the active connection as a short string. Both public methods go through
 * getActiveNetworkInfo, which returns null when the connectivity service is missing or throws.
 * Both report "none" unless that info says connected, and they differ only in how finely they name
 * the connected type.
 */
package com.miui.hybrid.accessory.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class Network {
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_MOBILE = "mobile";
    public static final String NETWORK_NONE = "none";

    /**
     * "wifi" on Wi-Fi, the access point name in lower case on a mobile network ("mobile" when it
     * has none), and "none" without a connection.
     */
    public static String getActiveConnPoint(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String apn = info.getExtraInfo();
            // For example, extra info "MyApn" gives "myapn"; an empty or null APN gives "mobile".
            return TextUtils.isEmpty(apn) ? NETWORK_MOBILE : apn.toLowerCase();
        }
        // Connected types other than Wi-Fi and mobile, such as ethernet, fall back to their type
        // name in lower case.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : info.getTypeName().toLowerCase();
    }

    /**
     * "wifi", "mobile" or "none"; any other connected type counts as "mobile".
     */
    public static String getSimpleNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
