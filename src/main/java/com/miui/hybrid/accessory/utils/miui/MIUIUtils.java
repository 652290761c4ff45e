/*
 * Classifies the device build from three system properties read through SystemProperties.get.
 * Every check first requires a non-empty version name. Alpha is decided from the device name, dev
 * from the shape of the incremental version once alpha is ruled out, and all remaining builds
 * count as stable.
 */
package com.miui.hybrid.accessory.utils.miui;

import android.text.TextUtils;

import com.miui.hybrid.accessory.utils.android.SystemProperties;

/**
 * The build type of the device's MIUI, read from its properties. On a device without them none of
 * the checks holds and the type is "".
 */
public class MIUIUtils {
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MOD_DEVICE = "ro.product.mod_device";
    private static final String KEY_INCREMENTAL = "ro.build.version.incremental";

    public static final String TYPE_ALPHA = "alpha";
    public static final String TYPE_DEV = "dev";
    public static final String TYPE_STABLE = "stable";

    private static boolean isMIUI() {
        return !TextUtils.isEmpty(SystemProperties.get(KEY_MIUI_VERSION_NAME));
    }

    /**
     * Alpha builds name their device with an "_alpha" suffix.
     */
    public static boolean isAlpha() {
        return isMIUI() && SystemProperties.get(KEY_MOD_DEVICE).endsWith("_alpha");
    }

    /**
     * Development builds carry a dated incremental version such as "9.3.21"; stable ones start
     * with "V".
     */
    public static boolean isDev() {
        // String.matches must cover the whole value, so a four-part version or one with a letter
        // prefix fails.
        return isMIUI() && !isAlpha() && SystemProperties.get(KEY_INCREMENTAL).matches("\\d+\\.\\d+\\.\\d+");
    }

    public static boolean isGlobalVersion() {
        return isMIUI() && SystemProperties.get(KEY_MOD_DEVICE).contains("_global");
    }

    public static String getMIUIOsVersionType() {
        if (!isMIUI()) {
            return "";
        }
        // Alpha is tested first and isDev also excludes it, so an alpha build is never reported as
        // dev.
        return isAlpha() ? TYPE_ALPHA : isDev() ? TYPE_DEV : TYPE_STABLE;
    }
}
