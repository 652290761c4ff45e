/*
 * Serves network-provider location and reverse geocoding to XiaomiLocationListener callers. Each
 * request wraps the caller's listener in a new LocationListener that forwards location fixes and
 * provider enable/disable changes. That wrapper is registered for delivery on the main looper and
 * recorded in mListeners only once registration succeeds. removeRequest, also reached through
 * unInit, unregisters every recorded wrapper.
 */
package com.xiaomi.location.sdk;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.location.common.log.Logger;
import com.xiaomi.location.nlp.XiaomiLocationListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Network location through Android's LocationManager and Geocoder.
 */
class NlpWrapper {
    private static final String TAG = "NlpWrapper";

    private final Context mContext;
    private final LocationManager mLocationManager;
    /**
     * Wrappers in registration order. Passing the same listener twice creates two separate
     * wrappers, and both are kept and later removed.
     */
    private final List<LocationListener> mListeners = new ArrayList<>();
    private LocationMode mLocationMode = new LocationMode();

    NlpWrapper(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    void setLocationMode(LocationMode locationMode) {
        mLocationMode = locationMode;
        Logger.d(TAG, "location mode " + locationMode);
    }

    void setDebug(boolean debug) {
        // Sets the static Logger flag, so it affects every user of that Logger, not just this
        // instance.
        Logger.setDebug(debug);
    }

    void unInit() {
        removeRequest();
    }

    void requestLocationUpdates(long minTime, XiaomiLocationListener listener) {
        LocationListener transport = wrap(listener);
        try {
            // A minimum distance of 0 means updates are throttled only by minTime, in
            // milliseconds.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, 0,
                    transport, Looper.getMainLooper());
            // Added only after the call succeeds, so a failed registration, such as a
            // SecurityException without location permission, leaves nothing to remove.
            mListeners.add(transport);
        } catch (RuntimeException e) {
            Logger.e(TAG, "request location updates failed: " + e);
        }
    }

    void requestSingleUpdates(XiaomiLocationListener listener) {
        LocationListener transport = wrap(listener);
        try {
            mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, transport,
                    Looper.getMainLooper());
            // Single-update wrappers stay in mListeners after they fire, until removeRequest
            // clears them.
            mListeners.add(transport);
        } catch (RuntimeException e) {
            Logger.e(TAG, "request single update failed: " + e);
        }
    }

    void removeRequest() {
        for (LocationListener transport : mListeners) {
            mLocationManager.removeUpdates(transport);
        }
        // Cleared after the loop, so a second call finds nothing to remove.
        mListeners.clear();
    }

    /**
     * Fills addressList and returns null, or returns why no address could be had.
     */
    String getFromLocation(double latitude, double longitude, int maxResults, List<Address> addressList) {
        if (!Geocoder.isPresent()) {
            return "geocoder not present";
        }
        try {
            List<Address> addresses = new Geocoder(mContext).getFromLocation(latitude, longitude, maxResults);
            if (addresses != null) {
                // A null result leaves addressList unchanged but still returns null, meaning
                // success.
                addressList.addAll(addresses);
            }
            return null;
        } catch (IOException | IllegalArgumentException e) {
            Logger.e(TAG, "reverse geocode failed: " + e);
            // Out-of-range coordinates as well as I/O failures end here, and the exception's
            // message is returned as the reason.
            return e.getMessage();
        }
    }

    private LocationListener wrap(final XiaomiLocationListener listener) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onStatusChange(true);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onStatusChange(false);
            }
        };
    }
}
