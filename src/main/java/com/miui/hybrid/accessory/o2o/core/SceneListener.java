/*
 * Callbacks naming their SceneProvider: a new single-scan interval, a scene entered, a scene left.
 */
package com.miui.hybrid.accessory.o2o.core;

public interface SceneListener {
    void onUpdateSingleScanInterval(SceneProvider provider, long duration);

    void onEnter(SceneProvider provider, Scene scene);

    void onLeave(SceneProvider provider, Scene scene);
}
