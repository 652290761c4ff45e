/*
 * Sets vendor notification flags through reflection. Each method reads the notification's
 * extraNotification field and calls a boolean setter on that object. Any reflection failure is
 * logged and swallowed, and the same notification is returned either way, so calls can be chained.
 */
package com.miui.hybrid.accessory.o2o.utils;

import android.app.Notification;

import com.miui.hybrid.accessory.utils.logger.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiNotificationUtils {
    private static final String TAG = "MiuiNotificationUtils";

    public static Notification enableLockScreenNotify(Notification base, boolean enable) {
        try {
            // getDeclaredField searches only the runtime class, not its superclasses; if the field
            // or setter is missing, the notification comes back unchanged.
            Field field = base.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(base);
            //noinspection JavaReflectionMemberAccess
            Method method = extraNotification.getClass().getDeclaredMethod("setEnableKeyguard", boolean.class);
            method.invoke(extraNotification, enable);
        } catch (Exception e) {
            Log.e(TAG, "Fail to enable lock screen notify.", e);
        }
        return base;
    }

    public static Notification setEnableFloat(Notification base, boolean enable) {
        try {
            Field field = base.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(base);
            //noinspection JavaReflectionMemberAccess
            Method method = extraNotification.getClass().getDeclaredMethod("setEnableFloat", boolean.class);
            method.invoke(extraNotification, enable);
        } catch (Exception e) {
            Log.e(TAG, "Fail to enable float.", e);
        }
        return base;
    }
}
