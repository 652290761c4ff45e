/*
 * Sends the app's SCAN and WAKE_UP broadcasts, first without and then with authorization. After
 * each, it reads whether the scene provider is enabled and which requests O2OServer got. The last
 * part sends GeoFenceWrapper's next-request-time broadcast and reads the interval the app writes
 * to Settings.Secure under SCAN_INTERVAL.
 */
package com.miui.hybrid.accessory.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.miui.hybrid.accessory.o2o.utils.O2OHelper;
import com.xiaomi.location.sdk.GeoFenceWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import stub.o2o.O2OServer;

/**
 * WAKE_UP starts o2o as the app start does, SCAN runs one single scan.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WakeupTest {
    private static final String SCAN_INTERVAL = "com.miui.hybrid.accessory.SCAN_INTERVAL";
    private O2OServer server;

    @Before
    public void setUp() throws Exception {
        server = O2OTestSupport.startServer();
        server.putScene("poi-3", O2OTestSupport.scene("poi-3", 0, 0, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Limits the broadcast to this app's package and idles the main looper, so the receiver has
     * run before the caller asserts.
     */
    private static void send(Application app, String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wakeUpStartsScanWhenAuthorizedScanRunsOneSingleScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before authorization, neither broadcast may enable the provider.
        send(app, "com.miui.hybrid.accessory.SCAN");
        send(app, "com.miui.hybrid.accessory.WAKE_UP");
        assertFalse(O2OManager.get().getSceneProvider().isEnable());

        O2OHelper.setAuthorizeState(app, true);
        // An authorized SCAN runs the single scan and must leave the continuous provider off.
        send(app, "com.miui.hybrid.accessory.SCAN");
        // The single scan's listener takes one event.
        O2OTestSupport.geofence("enter", "poi-3");
        O2OTestSupport.awaitRequests(server, O2OServer.ENTER, 1);
        assertFalse(O2OManager.get().getSceneProvider().isEnable());

        send(app, "com.miui.hybrid.accessory.WAKE_UP");
        // WAKE_UP is what turns the provider on, and it also fetches the config, as the next line
        // awaits.
        assertTrue(O2OManager.get().getSceneProvider().isEnable());
        O2OTestSupport.awaitRequests(server, O2OServer.CONFIG, 1);
        // Still one ENTER: GeoFenceWrapper dropped the single scan's listener after its one event,
        // and WAKE_UP sent no enter of its own.
        assertEquals(1, server.received(O2OServer.ENTER).size());

        // The SDK's next scan time (seconds) is clamped into the config's 5 s - 24 h.
        nextRequestTime(app, 1);
        assertEquals(5000, Settings.Secure.getLong(app.getContentResolver(), SCAN_INTERVAL, -1));
        nextRequestTime(app, 90);
        assertEquals(90000, Settings.Secure.getLong(app.getContentResolver(), SCAN_INTERVAL, -1));
        nextRequestTime(app, 200000);
        assertEquals(24 * 3600 * 1000L, Settings.Secure.getLong(app.getContentResolver(), SCAN_INTERVAL, -1));
    }

    /**
     * Sends GeoFenceWrapper's event broadcast with only the next-request-time extra.
     * GeoFenceWrapper's receiver checks that extra first and passes it to onNextNeedRequestTime.
     */
    private static void nextRequestTime(Application app, long seconds) {
        app.sendBroadcast(new Intent(GeoFenceWrapper.ACTION_GEOFENCE_EVENT)
                .putExtra(GeoFenceWrapper.EXTRA_NEXT_REQUEST_TIME, seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
