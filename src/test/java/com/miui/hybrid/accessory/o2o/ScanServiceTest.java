/*
 * Builds O2OIntentService with Robolectric, runs only onCreate, and reads what it passed to
 * startForeground through the service shadow. Destroying it must then stop the foreground state
 * and remove the notification.
 */
package com.miui.hybrid.accessory.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The scan service keeps its foreground notification while it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {

    @Test
    public void foregroundNotificationWhileRunning() {
        // create() runs onCreate without any start intent, so the foreground notification read
        // next must come from onCreate.
        ServiceController<O2OIntentService> controller = Robolectric.buildService(O2OIntentService.class).create();
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(2, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals("Looking for nearby places", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("o2o.notification.id.SCAN", notification.getChannelId());

        // onDestroy is expected to stop the foreground state with removal, which the two shadow
        // flags below record.
        controller.destroy();
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertTrue(shadowOf(controller.get()).getNotificationShouldRemoved());
    }
}
