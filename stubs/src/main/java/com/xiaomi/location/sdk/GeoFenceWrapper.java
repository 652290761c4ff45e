/*
 * Stand-in for the device's geofence service, which only the device has. It keeps the listeners
 * that startGeoFencing and startSingleGeoFencing hand it and reports start and stop to them. Fence
 * events reach it as the broadcast ACTION_GEOFENCE_EVENT (extras event "enter" or "leave", id,
 * name, or nextRequestTime in seconds) and go to every listener; a single scan's listener gets one
 * event and is dropped. Indoor listeners are not served.
 */
package com.xiaomi.location.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.xiaomi.location.geofence2.GeoFenceEvent;
import com.xiaomi.location.geofence2.GeoFenceListener;
import com.xiaomi.location.geofence2.IndoorEvent;
import com.xiaomi.location.geofence2.IndoorListener;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceWrapper {
    public static final String ACTION_GEOFENCE_EVENT = "com.xiaomi.location.GEOFENCE_EVENT";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_NEXT_REQUEST_TIME = "nextRequestTime";
    public static final String EVENT_ENTER = "enter";
    public static final String EVENT_LEAVE = "leave";

    private final Context mContext;
    private GeoFenceListener mListener;
    private final List<GeoFenceListener> mSingleListeners = new ArrayList<>();
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<GeoFenceListener> listeners = new ArrayList<>(mSingleListeners);
            mSingleListeners.clear();
            if (mListener != null) {
                listeners.add(mListener);
            }
            GeoFenceEvent event = new GeoFenceEvent(intent.getStringExtra(EXTRA_NAME),
                    intent.getStringExtra(EXTRA_ID));
            for (GeoFenceListener listener : listeners) {
                if (intent.hasExtra(EXTRA_NEXT_REQUEST_TIME)) {
                    listener.onNextNeedRequestTime(intent.getLongExtra(EXTRA_NEXT_REQUEST_TIME, 0));
                } else if (EVENT_ENTER.equals(intent.getStringExtra(EXTRA_EVENT))) {
                    listener.onEnterEvent(event);
                } else if (EVENT_LEAVE.equals(intent.getStringExtra(EXTRA_EVENT))) {
                    listener.onLeaveEvent(event);
                }
            }
        }
    };

    GeoFenceWrapper(Context context) {
        mContext = context;
    }

    void startGeoFencing(GeoFenceListener geoFenceListener, IndoorListener indoorListener,
                         int geoMode, int eventMode) {
        mListener = geoFenceListener;
        register();
        geoFenceListener.onGeoFenceStatus(IndoorEvent.INDOOR_START, "start");
    }

    void startSingleGeoFencing(GeoFenceListener geoFenceListener, IndoorListener indoorListener,
                               int geoMode, int eventMode) {
        mSingleListeners.add(geoFenceListener);
        register();
        geoFenceListener.onGeoFenceStatus(IndoorEvent.INDOOR_START, "single");
    }

    void stopGeoFencing() {
        if (mListener != null) {
            mListener.onGeoFenceStatus(IndoorEvent.INDOOR_STOP, "stop");
            mListener = null;
        }
    }

    void unInit() {
        stopGeoFencing();
        mSingleListeners.clear();
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    private void register() {
        if (!mRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(ACTION_GEOFENCE_EVENT));
            mRegistered = true;
        }
    }
}
