/*
 * Shared helpers for the o2o tests. startServer must run before the application is created, which
 * is why the tests that use it load the application lazily. fireAlarm and runO2OService replay
 * what the system would do with the alarm at the head of the queue and with the next requested
 * service start. awaitRequests waits until the server has seen enough requests on a path.
 */
package com.miui.hybrid.accessory.o2o;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.miui.hybrid.accessory.Events;
import com.miui.hybrid.accessory.o2o.notification.O2OService;
import com.miui.hybrid.accessory.o2o.utils.O2OHelper;
import com.xiaomi.location.sdk.GeoFenceWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

import stub.o2o.O2OServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the o2o tests: the preview switch and the o2o server stand-in set up before the
 * app starts (tests using it are @LazyApplication), geofence events from the device stand-in.
 */
public class O2OTestSupport {

    public static O2OServer startServer() throws Exception {
        // The property is overridden before the server and the app are created, so it is already
        // set whenever the app reads it.
        ShadowSystemProperties.override("hybrid.accessory.preview", "true");
        O2OServer server = new O2OServer();
        server.useAsProxy();
        return server;
    }

    public static JSONObject scene(String poiId, long enterDelay, long leaveDelay, int tabs) throws Exception {
        JSONObject scene = new JSONObject().put("poiId", poiId).put("poiName", "Mall " + poiId)
                .put("title", "Welcome to " + poiId).put("desc", "Offers nearby")
                .put("actionUrl", "intent://offers/" + poiId + "#Intent;scheme=https;end")
                .put("enterDelayTime", enterDelay).put("leaveDelayTime", leaveDelay);
        JSONArray array = new JSONArray();
        for (int i = 0; i < tabs; i++) {
            array.put(new JSONObject().put("type", i + 1).put("name", "Tab " + i)
                    .put("actionUrl", "intent://tab/" + i + "#Intent;scheme=https;end"));
        }
        return scene.put("tabs", array);
    }

    /**
     * Getting the application creates it when loading is lazy; authorization is then stored for it
     * before the caller goes on.
     */
    public static Application startAuthorized() {
        Application app = RuntimeEnvironment.getApplication();
        O2OHelper.setAuthorizeState(app, true);
        return app;
    }

    /**
     * The fence name "Mall id" matches the poiName that scene gives the same id. The idle runs the
     * receiver before the method returns.
     */
    public static void geofence(String event, String id) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(GeoFenceWrapper.ACTION_GEOFENCE_EVENT)
                .putExtra(GeoFenceWrapper.EXTRA_EVENT, event)
                .putExtra(GeoFenceWrapper.EXTRA_ID, id)
                .putExtra(GeoFenceWrapper.EXTRA_NAME, "Mall " + id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ShadowAlarmManager alarms(Application app) {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Fires the alarm due at the given delay from now and returns its broadcast's action.
     */
    public static String fireAlarm(Application app, long delay) {
        // Only the earliest alarm is examined.
        ShadowAlarmManager alarms = alarms(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm must be due at now + delay to within 100 ms of elapsed realtime.
        assertEquals(SystemClock.elapsedRealtime() + delay, alarm.getTriggerAtMs(), 100);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // The action is read from the intent saved in the alarm's PendingIntent after the fired
        // broadcast has been handled.
        return shadowOf(alarm.operation).getSavedIntent().getAction();
    }

    /**
     * Runs the service start that the app asked for, as the system would.
     */
    public static O2OService runO2OService(Application app, String action) {
        // Consumes the next service start the app requested and fails if its action is not the one
        // expected.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(action, start.getAction());
        // The service is built with the app's own start intent, then created and given
        // startCommand with flags 0 and start id 1.
        return Robolectric.buildService(O2OService.class, start).create().startCommand(0, 1).get();
    }

    public static List<JSONObject> awaitRequests(final O2OServer server, final String path, final int count)
            throws Exception {
        // Waits until at least count requests have arrived; the returned list holds every request
        // on the path and may be longer than count.
        Events.await(() -> server.received(path).size() >= count);
        return server.received(path);
    }
}
