/*
 * Stand-in for the device's id service (OAID and VAID), which only the device has. It starts
 * unsupported; setIds plays a device that has ids.
 */
package com.miui.deviceid;

import android.content.Context;

public class IdentifierManager {
    private static String oaid;
    private static String vaid;

    public static void setIds(String oaid, String vaid) {
        IdentifierManager.oaid = oaid;
        IdentifierManager.vaid = vaid;
    }

    public static boolean isSupported() {
        return oaid != null;
    }

    public static String getOAID(Context context) {
        return oaid;
    }

    public static String getVAID(Context context) {
        return vaid;
    }
}
