package com.miui.hybrid.accessory.o2o;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miui.hybrid.accessory.Events;
import com.xiaomi.location.sdk.GeoFenceWrapper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

import stub.o2o.O2OServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the o2o jobs: the preview switch and the o2o server stand-in set up before the
 * app starts (tests using it are @LazyApplication), geofence events from the device stand-in.
 */
public class O2OTestSupport {

    public static O2OServer startServer() throws Exception {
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
        org.json.JSONArray array = new org.json.JSONArray();
        for (int i = 0; i < tabs; i++) {
            array.put(new JSONObject().put("type", i + 1).put("name", "Tab " + i)
                    .put("actionUrl", "intent://tab/" + i + "#Intent;scheme=https;end"));
        }
        return scene.put("tabs", array);
    }

    public static Application startAuthorized() {
        Application app = RuntimeEnvironment.getApplication();
        com.miui.hybrid.accessory.o2o.utils.O2OHelper.setAuthorizeState(app, true);
        return app;
    }

    public static void geofence(String event, String id) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(GeoFenceWrapper.ACTION_GEOFENCE_EVENT)
                .putExtra(GeoFenceWrapper.EXTRA_EVENT, event)
                .putExtra(GeoFenceWrapper.EXTRA_ID, id)
                .putExtra(GeoFenceWrapper.EXTRA_NAME, "Mall " + id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<JSONObject> awaitRequests(final O2OServer server, final String path, final int count)
            throws Exception {
        Events.await(() -> server.received(path).size() >= count);
        return server.received(path);
    }
}
