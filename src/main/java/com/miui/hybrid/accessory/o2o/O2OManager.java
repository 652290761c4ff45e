package com.miui.hybrid.accessory.o2o;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.miui.hybrid.accessory.ApplicationDelegate;
import com.miui.hybrid.accessory.o2o.core.SceneProvider;
import com.miui.hybrid.accessory.o2o.utils.O2OHelper;

public class O2OManager {
    private static final String TAG = "O2OManager";
    private Context context = ApplicationDelegate.getContext();
    private static final String KEY_SCAN_INTERVAL = "com.miui.hybrid.accessory.SCAN_INTERVAL";

    private O2OManager() {

    }

    public static O2OManager get() {
        return O2OManagerHolder.INSTANCE;
    }

    public void init() {
        // The online config is refreshed only after authorization, but scanning starts either way.
        if (O2OHelper.isAuthorized(context)) {
            OnlineConfig.get().checkUpdate();
        }
        startScan();
    }

    public void startScan() {

    }

    public SceneProvider getSceneProvider() {
        return null;
    }

    public void startSingleScanScene() {

    }

    /**
     * Clamps interval into the online-config scan range. For example, 1000 with the default min of
     * 5000 becomes 5000. Max is checked last, so it wins if the config sets min above max.
     */
    public void updateSingleScanInterval(long interval) {
        long minInterval = OnlineConfig.get().getMinScanPeriod();
        long maxInterval = OnlineConfig.get().getMaxScanPeriod();
        if (interval < minInterval) {
            interval = minInterval;
        }
        if (interval > maxInterval) {
            interval = maxInterval;
        }
        android.util.Log.i(TAG, "updateSingleScanInterval: interval=" + interval + "ms");
        try {
            // Writing Settings.Secure needs WRITE_SECURE_SETTINGS; a failure is logged and the
            // stored value stays as it was.
            Settings.Secure.putLong(context.getContentResolver(), KEY_SCAN_INTERVAL, interval);
        } catch (Exception e) {
            android.util.Log.e(TAG, "updateSingleScanInterval: ", e);
        }
    }

    private static class O2OManagerHolder {
        static final O2OManager INSTANCE = new O2OManager();
    }
}
