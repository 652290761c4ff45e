/*
 * Reads two system properties once, when the class loads. Each flag is true only when its property
 * holds exactly the string "true".
 */
package com.miui.hybrid.accessory.utils;

import com.miui.hybrid.accessory.utils.android.SystemProperties;

public class DebugUtils {

    private static final String debugPropertyKey = "hybrid.accessory.debug";
    private static final String previewPropertyKey = "hybrid.accessory.preview";

    public static final boolean DEBUG = "true".equals(SystemProperties.get(debugPropertyKey));
    public static final boolean PREVIEW = "true".equals(SystemProperties.get(previewPropertyKey));

}
