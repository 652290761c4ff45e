/*
 * Reads the SIM operator code from TelephonyManager and turns a missing service or a null answer
 * into an empty string.
 */
package com.miui.hybrid.accessory.utils.android;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class TelephonyUtils {
    private static final String TAG = "TelephonyUtils";

    /**
     * MCC+MNC of the SIM, or "" when there is none or it can't be read.
     */
    public static String getSimOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            Log.e(TAG, "Fail to get sim operator", e);
            return "";
        }
    }
}
