/*
 * Shared constants for package and service names, an SDK version number and a dialog disable
 * period.
 */
package com.miui.hybrid.accessory;

public class Constants {
    /**
     * 14 days in milliseconds: 1,209,600,000, which still fits in an int before it widens to long.
     */
    public static final long DURATION_DISABLE_DIALOG = 14 * 24 * 60 * 60 * 1000;
    public static final int SDK_VERSION_INT = 1;

    public static final String HYBRID_PKG_NAME = "com.miui.hybrid";
    public static final String HYBRID_ACCESSORY_PKG_NAME = "com.miui.hybrid.accessory";
    public static final String COMMAND_SERVICE_NAME = "com.miui.hybrid.host.CommandService";
}
