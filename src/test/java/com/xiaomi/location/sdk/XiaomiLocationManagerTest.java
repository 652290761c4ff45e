/*
 * Drives XiaomiLocationManager against Robolectric's location and geocoder shadows and against
 * GeoFenceWrapper's broadcast. Every listener callback is recorded as a string in seen. One
 * ordered list then proves which events got through: updates while requested, the provider turning
 * off, and nothing after removeRequest. For geofencing it proves the start status, the events and
 * the stop status, after which a leave is ignored.
 */
package com.xiaomi.location.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.xiaomi.location.geofence2.GeoFenceEvent;
import com.xiaomi.location.geofence2.GeoFenceListener;
import com.xiaomi.location.nlp.XiaomiLocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The location SDK's calls through NlpWrapper and the geofence stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiLocationManagerTest {
    /**
     * Callbacks from both listeners land here in arrival order, and the assertions compare its
     * toString.
     */
    private final List<String> seen = new ArrayList<>();

    private final XiaomiLocationListener locationListener = new XiaomiLocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            seen.add("location " + location.getLatitude());
        }

        @Override
        public void onStatusChange(boolean enable) {
            seen.add("enabled " + enable);
        }
    };

    private final GeoFenceListener fenceListener = new GeoFenceListener() {
        @Override
        public void onEnterEvent(GeoFenceEvent event) {
            seen.add("enter " + event.getId());
        }

        @Override
        public void onLeaveEvent(GeoFenceEvent event) {
            seen.add("leave " + event.getId());
        }

        @Override
        public void onGeoFenceStatus(int event, String content) {
            seen.add("status " + content);
        }

        @Override
        public void onNextNeedRequestTime(long requestTime) {
            seen.add("next " + requestTime);
        }
    };

    /**
     * The listener records only the latitude, so the latitude alone tells these fixes apart.
     */
    private static Location at(double latitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(116.3);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Sets GeoFenceWrapper's action on the given extras and idles the main looper, so its receiver
     * has run before the next step.
     */
    private static void fence(Application app, Intent event) {
        app.sendBroadcast(event.setAction(GeoFenceWrapper.ACTION_GEOFENCE_EVENT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationGeocodingAndGeofencing() {
        Application app = RuntimeEnvironment.getApplication();
        // The simulated fixes below come from the network provider, so both location permissions
        // are granted and that provider is enabled first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        XiaomiLocationManager manager = XiaomiLocationManager.getInstance();
        manager.init(app);
        manager.setLocationMode(new LocationMode(LocationMode.LOCATION_BD09_MODE, true, false));

        manager.requestLocationUpdates(1000, locationListener);
        locations.simulateLocation(at(39.9));
        shadowOf(Looper.getMainLooper()).idle();
        // The single request and the running one share the listener, yet 40.0 must be recorded
        // only once.
        manager.requestSingleUpdates(locationListener);
        locations.simulateLocation(at(40.0));
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the provider off must reach the listener as onStatusChange(false).
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        // After removeRequest, neither the provider coming back nor the fix at 40.1 may reach the
        // listener, as the list below checks.
        manager.removeRequest();
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.simulateLocation(at(40.1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[location 39.9, location 40.0, enabled false]", seen.toString());

        List<Address> addresses = new ArrayList<>();
        // getFromLocation gives null while the geocoder shadow is present and an error text once
        // it is marked absent.
        assertNull(manager.getFromLocation(39.9, 116.3, 1, addresses));
        ShadowGeocoder.setIsPresent(false);
        assertEquals("geocoder not present", manager.getFromLocation(39.9, 116.3, 1, addresses));

        seen.clear();
        // GeoFenceWrapper answers start with the status text "start", the first entry expected.
        // The indoor listener is null, and GeoFenceWrapper never uses it.
        manager.startGeoFencing(fenceListener, null, XiaomiLocationManager.GEOFENCE_INDOOR_UNION_MODE,
                XiaomiLocationManager.GEOFENCE_ALL_EVENT_MODE);
        fence(app, new Intent().putExtra("event", "enter").putExtra("id", "f1"));
        // An intent with nextRequestTime goes to onNextNeedRequestTime whatever else it carries,
        // because GeoFenceWrapper checks that extra first.
        fence(app, new Intent().putExtra("nextRequestTime", 30L));
        // Stopping reports "stop" and drops the listener, so the leave that follows records
        // nothing.
        manager.stopGeoFencing();
        fence(app, new Intent().putExtra("event", "leave").putExtra("id", "f1"));
        assertEquals("[status start, enter f1, next 30, status stop]", seen.toString());
    }
}
