/*
 * Name/value holder with no setters; both strings are kept exactly as given, null included.
 */
package com.miui.hybrid.accessory.utils.network;

public class BasicNameValuePair implements NameValuePair {
    private String name;
    private String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
