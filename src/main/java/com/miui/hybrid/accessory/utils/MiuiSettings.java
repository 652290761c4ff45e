/*
 * Saves and reads a timestamp in the secure system settings under one fixed key. The setter
 * returns whether the write succeeded, and the getter returns -1 when no value is stored.
 */
package com.miui.hybrid.accessory.utils;

import android.content.ContentResolver;
import android.provider.Settings;

@SuppressWarnings("unused")
public class MiuiSettings {

    public static boolean setDisableHybridIconTipTS(ContentResolver contentResolver, long ts) {
        return Settings.Secure.putLong(contentResolver, disableHybridIconTipKey, ts);
    }

    public static long getDisableHybridIconTipTS(ContentResolver contentResolver) {
        return Settings.Secure.getLong(contentResolver, disableHybridIconTipKey, -1L);
    }

    private static final String disableHybridIconTipKey = "ts_user_disable_hybrid_icon_tip";
}
