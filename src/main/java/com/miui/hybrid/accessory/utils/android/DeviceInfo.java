/*
 * Turns the device's telephony identifiers into MD5 digests and keeps them in static fields, which
 * act as caches. The primary id comes from a MIUI telephony manager reached by reflection, with
 * the platform TelephonyManager as a fallback, while the default digest uses the platform id only.
 * The combined digest puts the primary digest first and adds the digests of the per-slot ids,
 * comma-separated. Lookup failures are logged instead of thrown.
 */
package com.miui.hybrid.accessory.utils.android;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.miui.hybrid.accessory.utils.reflect.JavaCalls;
import com.miui.hybrid.accessory.utils.string.XMStringUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {

    public static String getIMEIMd5(Context context) {
        // An empty or null cached digest counts as not cached, so a lookup that found nothing is
        // tried again on the next call.
        if (!TextUtils.isEmpty(imeiMd5Cache)) {
            return imeiMd5Cache;
        }

        imeiMd5Cache = XMStringUtils.getMd5Digest(getIMEI(context));
        return imeiMd5Cache;
    }

    public static String getDefaultIMEIMd5(Context context) {
        if (!TextUtils.isEmpty(defaultImeiMd5Cache)) {
            return defaultImeiMd5Cache;
        }

        defaultImeiMd5Cache = XMStringUtils.getMd5Digest(readDeviceId(context));
        return defaultImeiMd5Cache;
    }

    public static String getAllIMEIMd5(Context context) {
        if (!TextUtils.isEmpty(allImeiMd5Cache)) {
            return allImeiMd5Cache;
        }

        StringBuilder sb = new StringBuilder();
        // Trace: primary digest A and slot ids hashing to A and B build "A,A," no, "A," then skip
        // A, then "A,B,", and the trailing comma is dropped to give "A,B".
        String primaryImeiMd5 = getIMEIMd5(context);
        if (!TextUtils.isEmpty(primaryImeiMd5)) {
            sb.append(primaryImeiMd5).append(",");
        }

        // A null list means the lookup failed, so the result holds just the primary digest, or
        // nothing at all.
        List<String> imeiList = collectDeviceIds(context);
        if (imeiList != null && !imeiList.isEmpty()) {
            for (String imei : imeiList) {

                if (TextUtils.isEmpty(imei)) {
                    continue;
                }

                String currentImeiMd5 = XMStringUtils.getMd5Digest(imei);
                // Skips the slot whose digest equals the primary one, so that id is not listed
                // twice.
                if (currentImeiMd5.equals(primaryImeiMd5)) {
                    continue;
                }

                sb.append(currentImeiMd5).append(",");
            }
        }

        if (sb.length() > 0 && ',' == sb.charAt(sb.length() - 1)) {
            // Drop the trailing comma
            sb.deleteCharAt(sb.length() - 1);
        }

        // When nothing was appended this is the empty string, which the cache check above treats
        // as uncached.
        allImeiMd5Cache = sb.toString();
        return allImeiMd5Cache;
    }

    private static String imeiMd5Cache;

    private static String defaultImeiMd5Cache;

    private static String allImeiMd5Cache;

    /**
     * A null manager, or a result that is not a String, leaves imei null, so the platform device
     * id is used instead. If a reflective call throws, the exception is logged and null is
     * returned without trying the fallback.
     */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            Object telephonyManager = JavaCalls.callStaticMethod("miui.telephony.TelephonyManager", "getDefault");
            Object miuiDeviceId = null;
            if (telephonyManager != null) {
                miuiDeviceId = JavaCalls.callMethod(telephonyManager, "getMiuiDeviceId");
            }

            if (miuiDeviceId != null && miuiDeviceId instanceof String) {
                imei = String.class.cast(miuiDeviceId);
            }

            if (TextUtils.isEmpty(imei)) {
                // Fall back to the default device id
                imei = readDeviceId(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to get imei", e);
        }
        return imei;
    }

    /**
     * Reads the id from the platform TelephonyManager. Any exception, such as a missing
     * phone-state permission, is logged and gives null.
     */
    private static String readDeviceId(Context context) {
        String result = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "Fail to read device id", e);
        }
        return result;
    }

    /**
     *
     * @param context
     * @return null if error, otherwise list
     */
    @SuppressWarnings("all")
    private static List<String> collectDeviceIds(Context context) {
        // Null marks failure. The per-slot fallback below runs only when the reflective list
        // lookup returns null.
        List<String> deviceIds = null;
        try {
            Object telephonyManager = JavaCalls.callStaticMethod("miui.telephony.TelephonyManager", "getDefault");
            if (telephonyManager != null) {
                deviceIds = (List<String>) JavaCalls.callMethod(telephonyManager, "getDeviceIdList");
            }

            if (deviceIds == null) {
                deviceIds = new ArrayList<>();
                telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE);
                Integer phoneCount;
                // From API 23 the platform exposes getPhoneCount and the per-slot getDeviceId
                // directly. Older releases reach the same methods by reflection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    phoneCount = ((TelephonyManager) telephonyManager).getPhoneCount();
                } else {
                    phoneCount = Integer.class.cast(JavaCalls.callMethod(telephonyManager, "getPhoneCount"));
                }
                // A null or zero count leaves an empty list, which callers can tell apart from the
                // null returned on failure.
                if (phoneCount != null && phoneCount > 0) {
                    for (int slotId = 0; slotId < phoneCount; slotId++) {
                        String deviceId;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            deviceId = ((TelephonyManager) telephonyManager).getDeviceId(slotId);
                        } else {
                            deviceId = String.class.cast(JavaCalls.callMethod(telephonyManager, "getDeviceId", slotId));
                        }

                        // Empty slots are skipped, so a two-slot phone with one readable id yields
                        // a one-element list.
                        if (TextUtils.isEmpty(deviceId)) {
                            continue;
                        }
                        deviceIds.add(deviceId);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to read device id", e);
            // Drops any partly built list, so on failure callers get null rather than some of the
            // ids.
            deviceIds = null;
        }
        return deviceIds;
    }

    private static final String TAG = "DeviceInfo";
}
