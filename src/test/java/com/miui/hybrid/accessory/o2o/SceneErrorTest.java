/*
 * Feeds the app a fixed sequence of geofence enters and leaves against a server that knows only
 * poi-1. It then compares, in order, the ENTER requests the server received and the errorCode of
 * each enterSceneFail event. Unknown ids fail with -1, and the second poi-1 request draws -5.
 */
package com.miui.hybrid.accessory.o2o;

import static org.junit.Assert.assertEquals;

import com.miui.hybrid.accessory.Events;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import stub.o2o.O2OServer;

/**
 * The scene error paths: a failed enter is tried again, -5 keeps the scene, invalid, repeated and
 * not-entered scenes send nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SceneErrorTest {
    private O2OServer server;

    @Before
    public void setUp() throws Exception {
        server = O2OTestSupport.startServer();
        server.putScene("poi-1", O2OTestSupport.scene("poi-1", 0, 0, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failedEnterIsRetriedRepeatKeepsScene() throws Exception {
        O2OTestSupport.startAuthorized();
        O2OManager.get().startScan();

        // A leave before any enter: no LEAVE request may follow it, and none does in the whole
        // test.
        O2OTestSupport.geofence("leave", "poi-1");
        O2OTestSupport.geofence("enter", "unknown-1");
        // A failed enter is sent again, so unknown-1 appears twice among the requests and twice
        // among the -1 codes.
        O2OTestSupport.geofence("enter", "unknown-1");
        O2OTestSupport.geofence("enter", "poi-1");
        // poi-1 is already entered, so this repeat sends no request.
        O2OTestSupport.geofence("enter", "poi-1");
        // After this attempt, the next poi-1 enter is sent once more. The server answers it -5,
        // the fourth code in the list.
        O2OTestSupport.geofence("enter", "unknown-2");
        // The server still holds poi-1 as entered: -5, and the app keeps the scene, also through a
        // leave for another scene.
        O2OTestSupport.geofence("enter", "poi-1");
        O2OTestSupport.geofence("leave", "unknown-2");
        // The scene was kept, so this is a repeat and sends no request.
        O2OTestSupport.geofence("enter", "poi-1");
        // An empty id sends neither a request nor a fail event; the five codes end with unknown-3.
        O2OTestSupport.geofence("enter", "");
        O2OTestSupport.geofence("enter", "unknown-3");

        List<String> poiIds = new ArrayList<>();
        for (JSONObject request : O2OTestSupport.awaitRequests(server, O2OServer.ENTER, 6)) {
            poiIds.add(request.getString("poiId"));
        }
        assertEquals("[unknown-1, unknown-1, poi-1, unknown-2, poi-1, unknown-3]", poiIds.toString());
        assertEquals(0, server.received(O2OServer.LEAVE).size());

        // Waits for all five fail events before reading them. The request list alone doesn't show
        // that they were sent.
        Events.await(() -> Events.sent("o2o-new", "enterSceneFail").size() == 5);
        List<String> codes = new ArrayList<>();
        for (JSONObject event : Events.sent("o2o-new", "enterSceneFail")) {
            codes.add(event.getString("errorCode"));
        }
        assertEquals("[-1, -1, -1, -5, -1]", codes.toString());
    }
}
