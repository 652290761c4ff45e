/*
 * Application subclass that stores itself in a static field when its delegate is created, so
 * getContext returns null until then.
 */
package com.miui.hybrid.accessory;

import android.content.Context;

import miui.external.Application;

public class AccessoryApplication extends Application {
    private static AccessoryApplication instance;
    public static Context getContext() {
        return instance;
    }

    @Override
    public ApplicationDelegate onCreateApplicationDelegate() {
        instance = this;
        return new ApplicationDelegate();
    }
}
