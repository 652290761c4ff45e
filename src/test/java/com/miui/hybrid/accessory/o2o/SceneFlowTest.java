/*
 * Drives one scene through its life against O2OServer. An authorized geofence enter yields an
 * ENTER request, then a scheduled alarm whose action is the show action, then O2OService's
 * foreground notification built from the scene; a leave yields a LEAVE request and a cancel alarm.
 * fireAlarm hands back the fired action, and the test then runs O2OService itself with that action
 * and reads the result through Robolectric shadows. A last quick enter and leave checks that a
 * pending show alarm is dropped.
 */
package com.miui.hybrid.accessory.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.hybrid.accessory.Events;
import com.miui.hybrid.accessory.R;
import com.miui.hybrid.accessory.o2o.notification.O2OService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import stub.o2o.O2OServer;

/**
 * A geofence enter while authorized asks the server, shows the scene notification after
 * enterDelayTime through O2OService; leaving cancels it after leaveDelayTime, and before
 * enterDelayTime keeps it from showing.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SceneFlowTest {
    private O2OServer server;

    @Before
    public void setUp() throws Exception {
        server = O2OTestSupport.startServer();
        // A tabs element that is not an object is dropped.
        server.putScene("poi-1", O2OTestSupport.scene("poi-1", 3000, 5000, 2).accumulate("tabs", "not a tab"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void enterShowsSceneNotificationLeaveCancelsIt() throws Exception {
        Application app = O2OTestSupport.startAuthorized();
        O2OManager.get().startScan();

        O2OTestSupport.geofence("enter", "poi-1");
        // cpType 1 and isFirstEnter true are what the first enter of this scene must send.
        JSONObject enter = O2OTestSupport.awaitRequests(server, O2OServer.ENTER, 1).get(0);
        assertEquals("poi-1", enter.getString("poiId"));
        assertEquals(1, enter.getInt("cpType"));
        assertTrue(enter.getBoolean("isFirstEnter"));
        Events.await("o2o-new", "enterSceneSuccess");

        // The alarm appears only once the enter has been handled off the test thread, so the test
        // polls until one is scheduled.
        Events.await(() -> O2OTestSupport.alarms(app).peekNextScheduledAlarm() != null);
        // The 3000 matches the first number given to scene() in setUp, and the returned action
        // must be the show action.
        assertEquals("o2o.notification.action.SHOW_NOTIFICATION", O2OTestSupport.fireAlarm(app, 3000));
        O2OService service = O2OTestSupport.runO2OService(app, O2OService.ACTION_SHOW_NOTIFICATION);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Welcome to poi-1", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Offers nearby", notification.extras.getString(Notification.EXTRA_TEXT));
        // RemoteViews.apply inflates the collapsed layout into a throwaway FrameLayout, so its
        // title and close views can be looked up.
        View collapsed = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Welcome to poi-1", ((TextView) collapsed.findViewById(R.id.title)).getText().toString());
        assertNotNull(collapsed.findViewById(R.id.close));
        ViewGroup tabs = notification.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.tabs_container);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Tab 1", ((TextView) tabs.getChildAt(1)).getText().toString());
        Events.await("o2o-new", "sceneNotificationShow");

        O2OTestSupport.geofence("leave", "poi-1");
        List<JSONObject> leave = O2OTestSupport.awaitRequests(server, O2OServer.LEAVE, 1);
        assertEquals("poi-1", leave.get(0).getString("poiId"));
        Events.await("o2o-new", "leaveSceneSuccess");
        // The 5000 matches the second number given to scene() in setUp, and the alarm that follows
        // the leave must carry the cancel action.
        assertEquals("o2o.notification.action.CANCEL_NOTIFICATION", O2OTestSupport.fireAlarm(app, 5000));
        O2OService cancel = O2OTestSupport.runO2OService(app, O2OService.ACTION_CANCEL_NOTIFICATION);
        // Running the cancel action must end the service's foreground state, which the shadow
        // records.
        assertTrue(shadowOf(cancel).isForegroundStopped());

        // Left before the enter delay ends: the show alarm is cancelled, only the cancel alarm stays.
        // Enter and leave run in order on one thread, so the second leave's success follows both.
        O2OTestSupport.geofence("enter", "poi-1");
        O2OTestSupport.geofence("leave", "poi-1");
        Events.await(() -> Events.sent("o2o-new", "leaveSceneSuccess").size() == 2);
        assertEquals(1, O2OTestSupport.alarms(app).getScheduledAlarms().size());
        assertEquals("o2o.notification.action.CANCEL_NOTIFICATION", O2OTestSupport.fireAlarm(app, 5000));
    }
}
