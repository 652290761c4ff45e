package com.miui.hybrid.accessory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miui.hybrid.accessory.utils.logger.Log;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppTest {

    @Test
    public void startSendsApplicationStartWithCommonFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AccessoryApplication);
        assertSame(app, ApplicationDelegate.getContext());

        JSONObject data = Events.await("app", "applicationStart");
        assertEquals("1040302", data.getString("accessoryVersionCode"));
        assertEquals("1.4.3", data.getString("accessoryVersionName"));
        assertEquals("false", data.getString("isGlobal"));
        assertTrue(data.has("androidOs"));
        assertTrue(data.has("createAt"));
        assertTrue(data.has("network"));
        assertFalse(data.has("oaid"));
        assertEquals(5, Log.getLogLevel());
    }
}
