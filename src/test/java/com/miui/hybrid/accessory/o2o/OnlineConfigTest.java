/*
 * Checks OnlineConfig against O2OServer. setUp serves a config, then the test reads the defaults
 * and calls checkUpdate. It waits for the fetched values to take effect, reads the
 * SharedPreferences file the fetch wrote, and calls checkUpdate again. The first request must
 * carry lastUpdateTs 0, since nothing is stored yet. The second call must send nothing, because
 * the stored interval has not passed.
 */
package com.miui.hybrid.accessory.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import stub.o2o.O2OServer;

/**
 * The config is fetched, stored and read back with defaults; the next fetch waits 16-24 h.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OnlineConfigTest {
    private O2OServer server;

    @Before
    public void setUp() throws Exception {
        server = O2OTestSupport.startServer();
        // Three cases in one config: a number that replaces its default, a string where a number
        // belongs, and a boolean that turns the default true into false. The last one is what the
        // test waits on.
        server.setConfig(new JSONObject().put("minLocScanPeriod", 1000).put("maxLocScanPeriod", "soon")
                .put("serviceOpen", false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchStoresValuesAndWaitsForTheNextFetch() throws Exception {
        // Creates the lazily loaded application (LazyApplication ON) before OnlineConfig.get runs.
        RuntimeEnvironment.getApplication();
        OnlineConfig config = OnlineConfig.get();
        assertEquals(5000, config.getMinScanPeriod());
        assertEquals(24 * 3600 * 1000L, config.getMaxScanPeriod());
        assertTrue(config.isServiceOpened());

        long before = System.currentTimeMillis();
        config.checkUpdate();
        assertEquals(0, O2OTestSupport.awaitRequests(server, O2OServer.CONFIG, 1).get(0).getLong("lastUpdateTs"));
        // serviceOpen turning false is the sign that the fetched config has been applied, so the
        // other values are read only after it.
        com.miui.hybrid.accessory.Events.await(() -> !config.isServiceOpened());
        assertEquals(1000, config.getMinScanPeriod());
        // "soon" is no number: the default stays.
        assertEquals(24 * 3600 * 1000L, config.getMaxScanPeriod());

        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("online_config", Context.MODE_PRIVATE);
        long interval = prefs.getLong("configUpdateInterval", 0);
        // The stored interval must fall in [57,600,000, 86,400,000) ms, that is from 16 h
        // inclusive up to 24 h exclusive.
        assertTrue(interval >= 16 * 3600 * 1000L && interval < 24 * 3600 * 1000L);
        assertTrue(prefs.getLong("lastUpdateTs", 0) >= before);

        config.checkUpdate();
        // A request that never comes can't be awaited, so the test sleeps before counting. Still
        // one CONFIG request means the interval held back the second checkUpdate.
        Thread.sleep(300);
        assertEquals(1, server.received(O2OServer.CONFIG).size());
        assertFalse(config.isServiceOpened());
    }
}
