/*
 * Singleton that controls scene scanning through one lazily created XiaomiSceneProvider and acts
 * as that provider's listener. Scanning runs only when O2OHelper reports authorization and the
 * online config has the service open; otherwise the provider is told to stop. Enter and leave
 * callbacks are queued to a background thread that records stats and calls SceneController.
 * Interval updates are clamped to the configured bounds and written to secure settings.
 */
package com.miui.hybrid.accessory.o2o;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.Log;

import com.miui.hybrid.accessory.ApplicationDelegate;
import com.miui.hybrid.accessory.o2o.core.Scene;
import com.miui.hybrid.accessory.o2o.core.SceneListener;
import com.miui.hybrid.accessory.o2o.core.SceneProvider;
import com.miui.hybrid.accessory.o2o.utils.O2OHelper;
import com.miui.hybrid.accessory.o2o.vendor.XiaomiSceneProvider;

public class O2OManager implements SceneListener {
    private static final String TAG = "O2OManager";
    /**
     * Captured when the singleton is built, so init must run after the delegate has stored the
     * context.
     */
    private Context context = ApplicationDelegate.getContext();
    /**
     * Secure-settings key where the clamped single-scan interval is stored.
     */
    private static final String KEY_SCAN_INTERVAL = "com.miui.hybrid.accessory.SCAN_INTERVAL";

    private SceneProvider sceneProvider;
    private final SceneController sceneController = new SceneController();
    /**
     * Enter and leave make HTTP requests, so they run in order on this background thread.
     */
    private final Handler handler;

    private O2OManager() {
        HandlerThread thread = new HandlerThread("O2OManager");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static O2OManager get() {
        return O2OManagerHolder.INSTANCE;
    }

    /**
     * The config refresh runs on its own thread, so startScan reads the values already stored, not
     * the ones being fetched.
     */
    public void init() {
        if (O2OHelper.isAuthorized(context)) {
            OnlineConfig.get().checkUpdate();
        }
        // Called even when not authorized, so the provider is stopped in that case.
        startScan();
    }

    private boolean canScan() {
        return O2OHelper.isAuthorized(context) && OnlineConfig.get().isServiceOpened();
    }

    public void startScan() {
        SceneProvider provider = getSceneProvider();
        if (canScan()) {
            provider.init();
            provider.startScan();
        } else {
            provider.stopScan();
        }
    }

    /**
     * Synchronized so that concurrent first calls share one provider; every later call returns
     * that same instance.
     */
    public synchronized SceneProvider getSceneProvider() {
        if (sceneProvider == null) {
            sceneProvider = new XiaomiSceneProvider(context, this);
        }
        return sceneProvider;
    }

    /**
     * Unlike startScan, this does nothing when scanning is not allowed; it does not stop the
     * provider.
     */
    public void startSingleScanScene() {
        if (canScan()) {
            SceneProvider provider = getSceneProvider();
            provider.init();
            provider.startSingleScan();
        }
    }

    @Override
    public void onUpdateSingleScanInterval(SceneProvider provider, long duration) {
        updateSingleScanInterval(duration);
    }

    @Override
    public void onEnter(final SceneProvider provider, final Scene scene) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                O2OStatsHelper.recordEnterScene(scene);
                sceneController.enterScene(provider, scene);
            }
        });
    }

    @Override
    public void onLeave(final SceneProvider provider, final Scene scene) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                O2OStatsHelper.recordLeaveScene(scene);
                sceneController.leaveScene(provider, scene);
            }
        });
    }

    /**
     * Clamps to the online bounds: with the defaults of 5000 ms and 86,400,000 ms, 1000 becomes
     * 5000. If the minimum is above the maximum, the maximum check runs last and wins.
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
        Log.i(TAG, "updateSingleScanInterval: interval=" + interval + "ms");
        // Any exception from the settings write is logged, and the interval is not saved.
        try {
            Settings.Secure.putLong(context.getContentResolver(), KEY_SCAN_INTERVAL, interval);
        } catch (Exception e) {
            Log.e(TAG, "updateSingleScanInterval: ", e);
        }
    }

    private static class O2OManagerHolder {
        static final O2OManager INSTANCE = new O2OManager();
    }
}
