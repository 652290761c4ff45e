/*
 * Turns the location SDK's geofence callbacks into this app's scene provider contract. init sets
 * up the shared location manager once. startScan and startSingleScan register the inner geofence
 * listener, and each enter or leave callback becomes a new Scene handed to the SceneListener given
 * at construction. Two flags gate the calls: nothing scans before init, and startScan and stopScan
 * act only on a real state change, so repeated calls do nothing. isEnable reports only the
 * continuous-scan flag, which a single scan never sets.
 */
package com.miui.hybrid.accessory.o2o.vendor;

import android.content.Context;
import android.util.Log;

import com.miui.hybrid.accessory.o2o.core.Scene;
import com.miui.hybrid.accessory.o2o.core.SceneListener;
import com.miui.hybrid.accessory.o2o.core.SceneProvider;
import com.miui.hybrid.accessory.utils.DebugUtils;
import com.xiaomi.location.geofence2.GeoFenceEvent;
import com.xiaomi.location.geofence2.GeoFenceListener;
import com.xiaomi.location.sdk.XiaomiLocationManager;

public class XiaomiSceneProvider implements SceneProvider {
    private static final String TAG = "XiaomiSceneProvider";

    private static final String PROVIDER_NAME = "xiaomi";
    private static final int PROVIDER_TYPE = 1;

    private Context context;
    private SceneListener listener;

    /**
     * Set by init and never cleared, so the setup in init runs at most once per instance.
     */
    private boolean initialized = false;
    /**
     * True only between a successful startScan and stopScan; single scans leave it unchanged.
     */
    private boolean scanning = false;

    /**
     * Both scan modes register this one listener, so continuous and single scans deliver events
     * through the same path.
     */
    private GeoFenceListener geoFenceListener = new GeoFenceListener() {
        @Override
        public void onEnterEvent(GeoFenceEvent geoFenceEvent) {
            Scene scene = new Scene();
            // A null event still produces a callback, with a Scene whose id and name keep their
            // default values.
            if (geoFenceEvent != null) {
                scene.id = geoFenceEvent.getId();
                scene.name = geoFenceEvent.getName();
            }
            listener.onEnter(XiaomiSceneProvider.this, scene);
        }

        @Override
        public void onLeaveEvent(GeoFenceEvent geoFenceEvent) {
            Scene scene = new Scene();
            if (geoFenceEvent != null) {
                scene.id = geoFenceEvent.getId();
                scene.name = geoFenceEvent.getName();
            }
            listener.onLeave(XiaomiSceneProvider.this, scene);
        }

        @Override
        public void onGeoFenceStatus(int event, String content) {
            Log.d(TAG, "onGeoFenceStatus: event=" + event + " content=" + content);
        }

        // A reported 30 reaches the listener as 30000; the multiplication is done in long
        // arithmetic.
        @Override
        public void onNextNeedRequestTime(long requestTime) {
            // update scene scan interval (seconds to milliseconds).
            listener.onUpdateSingleScanInterval(XiaomiSceneProvider.this, requestTime * 1000L);
        }
    };

    public XiaomiSceneProvider(Context context, SceneListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public String name() {
        return PROVIDER_NAME;
    }

    @Override
    public int type() {
        return PROVIDER_TYPE;
    }

    @Override
    public void init() {
        // Repeated calls return here; the flag is set before the manager calls are made.
        if (initialized) return;

        Log.d(TAG, "init: ");
        initialized = true;

        XiaomiLocationManager.getInstance().init(context);
        XiaomiLocationManager.getInstance().setDebug(DebugUtils.DEBUG);
    }

    @Override
    public void startSingleScan() {
        // Before init the call does nothing; unlike startScan it neither checks nor changes
        // scanning.
        if(!initialized) return;

        Log.d(TAG, "startSingleScan: ");
        // The indoor listener is passed as null, so only geofence callbacks reach this provider.
        XiaomiLocationManager.getInstance().startSingleGeoFencing(geoFenceListener,null, XiaomiLocationManager.GEOFENCE_INDOOR_UNION_MODE,XiaomiLocationManager.GEOFENCE_ALL_EVENT_MODE);
    }

    @Override
    public void startScan() {
        if (!initialized || scanning) return;

        Log.d(TAG, "startScan: ");
        scanning = true;
        XiaomiLocationManager.getInstance().startGeoFencing(geoFenceListener, null,
                XiaomiLocationManager.GEOFENCE_INDOOR_UNION_MODE,
                XiaomiLocationManager.GEOFENCE_ALL_EVENT_MODE);
    }

    @Override
    public void stopScan() {
        // Stops only a continuous scan started here, and clears scanning after the manager call.
        if (!initialized || !scanning) return;

        Log.d(TAG, "stopScan: ");
        XiaomiLocationManager.getInstance().stopGeoFencing();
        scanning = false;
    }

    @Override
    public boolean isEnable() {
        return scanning;
    }
}
