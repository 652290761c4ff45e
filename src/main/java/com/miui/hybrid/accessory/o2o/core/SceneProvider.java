/*
 * Contract for a scene source: setup, enable check, identity, and scan control.
 */
package com.miui.hybrid.accessory.o2o.core;

public interface SceneProvider {
    void init();

    boolean isEnable();

    int type();

    String name();

    void startScan();

    void startSingleScan();

    void stopScan();
}
