/*
 * Process-wide facade over the location and geofence SDK. A lazily created singleton forwards
 * location requests to an NlpWrapper and geofence calls to a GeoFenceWrapper. init must run first,
 * because both wrappers are built there. Before that, the forwarding methods either log an error
 * or do nothing, and getFromLocation returns null. unInit releases both wrappers and clears the
 * context, so the next init builds new ones.
 */
package com.xiaomi.location.sdk;

import android.content.Context;
import android.location.Address;
import android.util.Log;

import com.xiaomi.location.common.log.Logger;
import com.xiaomi.location.geofence2.GeoFenceListener;
import com.xiaomi.location.geofence2.IndoorListener;
import com.xiaomi.location.nlp.XiaomiLocationListener;

import java.util.List;

public class XiaomiLocationManager {

    private static final String TAG = "XiaomiLocationManager";

    private static XiaomiLocationManager sInstance = null;

    /**
     * Mode values passed straight through to the geofence wrapper; the scene provider uses union
     * mode together with all-events mode.
     */
    public static final int GEOFENCE_INDOOR_DIFF_MODE = 101;
    public static final int GEOFENCE_INDOOR_UNION_MODE = 102;
    public static final int GEOFENCE_ALL_EVENT_MODE = 1001;
    public static final int GEOFENCE_SIMPLE_EVENT_MODE = 1002;

    private NlpWrapper mNLPWrapper;
    private GeoFenceWrapper mGeoFenceWrapper;
    private Context mContext;
    private static final Object singleLock = new Object();

    /**
     * The instance is created at most once, under singleLock; the outer null test avoids taking
     * the lock on later calls.
     */
    public static XiaomiLocationManager getInstance() {
        if (sInstance == null) {
            synchronized (singleLock) {
                if (sInstance == null) {
                    sInstance = new XiaomiLocationManager();
                }
            }
        }
        return sInstance;
    }

    private XiaomiLocationManager() {

    }


    /**
     * Only the first call after construction, or after unInit, builds the wrappers. It keeps the
     * application context rather than the caller's context. It is synchronized with unInit, so
     * setup and teardown do not overlap.
     */
    synchronized public void init(Context context) {
        Logger.d(TAG, "init");
        if (mContext == null) {
            mContext = context.getApplicationContext();
            mNLPWrapper = new NlpWrapper(mContext);
            mGeoFenceWrapper = new GeoFenceWrapper(mContext);
        }
    }

    public void setLocationMode(LocationMode locationMode) {
        if (mNLPWrapper != null) {
            mNLPWrapper.setLocationMode(locationMode);
        } else {
            Log.e(TAG,"nlp wrapper is null!");
        }
    }

    /**
     * Clearing mContext is what lets the next init build fresh wrappers.
     */
    synchronized public void unInit() {
        Logger.d(TAG, "un init");
        if (mNLPWrapper != null) mNLPWrapper.unInit();
        if (mGeoFenceWrapper != null) mGeoFenceWrapper.unInit();
        mContext = null;
    }

    public void requestLocationUpdates(long minTime, XiaomiLocationListener listener) {
        Logger.d(TAG, "request location updates");
        if (mNLPWrapper != null) {
            mNLPWrapper.requestLocationUpdates(minTime, listener);
        } else {
            Logger.e(TAG, "wrapper is null, when request!");
        }
    }

    public void requestSingleUpdates(XiaomiLocationListener listener) {
        Logger.d(TAG, "request single location updates");
        if (mNLPWrapper != null) {
            mNLPWrapper.requestSingleUpdates(listener);
        } else {
            Logger.e(TAG, "wrapper is null, when request single!");
        }

    }

    public void removeRequest() {
        Logger.d(TAG, "remove request");
        if (mNLPWrapper != null) {
            mNLPWrapper.removeRequest();
        } else {
            Logger.e(TAG, "wrapper is null, when remove!");
        }
    }

    /**
     * Before init the call is dropped without logging, unlike the location request methods.
     */
    public void startGeoFencing(GeoFenceListener geoFenceListener, IndoorListener indoorListener,
                                int geoMode, int eventMode) {
        Logger.d(TAG, "start geofencing");
        if (mGeoFenceWrapper != null) {
            mGeoFenceWrapper.startGeoFencing(geoFenceListener, indoorListener, geoMode, eventMode);
        }
    }

    public void startSingleGeoFencing(GeoFenceListener geoFenceListener,IndoorListener indoorListener,
                                      int geoMode, int eventMode){
        Logger.d(TAG,"start single geofencing");
        if (mGeoFenceWrapper != null){
            mGeoFenceWrapper.startSingleGeoFencing(geoFenceListener,indoorListener,geoMode,eventMode);
        }
    }

    public void stopGeoFencing() {
        Logger.d(TAG, "stop geofencing");
        if (mGeoFenceWrapper != null) mGeoFenceWrapper.stopGeoFencing();
    }

    /**
     * Without init this returns null and never passes addressList on; otherwise it returns
     * whatever the wrapper gives back.
     */
    public String getFromLocation(double latitude, double longitude, int maxResults, List<Address> addressList){
        if (mNLPWrapper != null) return mNLPWrapper.getFromLocation(latitude,longitude,maxResults,addressList);
        return null;
    }

    /**
     * Only the location wrapper receives the flag, and before init the call is dropped, which is
     * why the scene provider calls it right after init.
     */
    public void setDebug(boolean debug){
        if (mNLPWrapper != null) mNLPWrapper.setDebug(debug);
    }

    /**
     * Returns a fixed string, whether or not init has run.
     */
    public String getVersion(){
        return "1.4.3.3";
    }
}
