/*
 * Exposes a name and a value as two read-only getters.
 */
package com.miui.hybrid.accessory.utils.network;

public interface NameValuePair {
    String getName();

    String getValue();
}
