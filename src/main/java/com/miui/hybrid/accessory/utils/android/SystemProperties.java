/*
 * Reads one system property through JavaCalls. Any result that is not a String, including the
 * helper's null on failure, becomes an empty string.
 */
package com.miui.hybrid.accessory.utils.android;

import com.miui.hybrid.accessory.utils.reflect.JavaCalls;

public class SystemProperties {

    /**
     * Reads android.os.SystemProperties, which apps reach only by reflection. Returns "" when the
     * property is unset or the class can't be reached.
     */
    public static String get(String key) {
        Object value = JavaCalls.callStaticMethod("android.os.SystemProperties", "get", key);
        return value instanceof String ? (String) value : "";
    }
}
