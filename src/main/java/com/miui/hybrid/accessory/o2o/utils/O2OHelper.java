/*
 * Keeps the user's authorization state and notification-dismissal time in a private preferences
 * file and answers checks against them. Authorization counts only when the stored flag is set and
 * the phone-state permission is held; from Android 10 on, the permission check always passes.
 * Saving a dismissal stores the current time and passes O2OManager the time left until the next
 * local midnight. hasNotificationCloseInToday tests the stored time against the same calendar day.
 */
package com.miui.hybrid.accessory.o2o.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.miui.hybrid.accessory.o2o.O2OManager;

import java.util.Calendar;

public class O2OHelper {
    private static final String PREF_NAME = "o2o_service_pref";
    private static final String KEY_USER_AUTHORIZE_STATE = "user_authorize_state";
    private static final String KEY_NOTIFICATION_CLOSE_TIME = "notification_close_time";

    public static void setAuthorizeState(Context context, boolean state) {
        getPreferences(context).edit().putBoolean(KEY_USER_AUTHORIZE_STATE, state).apply();
    }

    public static boolean isAuthorized(Context context) {
        boolean state = getPreferences(context).getBoolean(KEY_USER_AUTHORIZE_STATE, false);
        return state && hasPermission(context);
    }

    public static boolean hasPermission(Context context) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasNotificationCloseInToday(Context context) {
        boolean result = false;
        // A stored 0 means the notification was never closed. Comparing year and day of year uses
        // the default time zone. Example: closed at 23:50 and checked at 00:05 gives false.
        long closeTime = getPreferences(context).getLong(KEY_NOTIFICATION_CLOSE_TIME, 0);
        if (closeTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(closeTime);
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
            if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && (today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR))) {
                result = true;
            }
        }
        return result;
    }

    public static void saveNotificationCloseTime(Context context) {
        getPreferences(context).edit().putLong(KEY_NOTIFICATION_CLOSE_TIME, System.currentTimeMillis()).apply();
        // 距离明天零点的间隔
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Clearing the time fields and then adding one day gives the next local midnight. Example:
        // at 22:30 the interval passed is 1.5 hours in milliseconds; Math.abs keeps it positive.
        calendar.add(Calendar.DATE, 1);
        O2OManager.get().updateSingleScanInterval(Math.abs(calendar.getTimeInMillis() - System.currentTimeMillis()));
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
