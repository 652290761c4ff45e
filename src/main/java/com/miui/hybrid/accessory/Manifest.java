/*
 * Holds the name string of a custom permission.
 */
package com.miui.hybrid.accessory;

public final class Manifest {
    public static final class permission {
        public static final String SHOW_ICON_DIALOG = "com.miui.hybrid.accessory.SHOW_ICON_DIALOG";
    }
}
