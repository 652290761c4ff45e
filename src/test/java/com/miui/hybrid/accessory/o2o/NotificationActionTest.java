/*
 * Follows a scene notification from show to click to close. Showing a scene schedules an alarm;
 * firing it starts O2OService with the show action, which puts the notification in the foreground.
 * Its content intent opens the scene's actionUrl as a browsable view in a new task. The close
 * broadcast stores a scan interval lasting until midnight, schedules a cancel alarm due at once,
 * and stops further scenes from showing that day.
 */
package com.miui.hybrid.accessory.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.miui.hybrid.accessory.Events;
import com.miui.hybrid.accessory.o2o.entity.SceneInfo;
import com.miui.hybrid.accessory.o2o.notification.NotificationHelper;
import com.miui.hybrid.accessory.o2o.notification.NotificationReceiver;
import com.miui.hybrid.accessory.o2o.notification.O2OService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * A click opens the scene's actionUrl; close cancels at once, mutes scenes for the day and
 * waits for midnight before the next scan.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionTest {

    @Test
    public void clickOpensActionUrlCloseMutesTheDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The scene has no enter delay and one tab, so its alarm is due immediately, which
        // fireAlarm(app, 0) checks.
        NotificationHelper.showSceneNotification(app, SceneInfo.parse(O2OTestSupport.scene("poi-7", 0, 0, 1)));
        O2OTestSupport.fireAlarm(app, 0);
        O2OService service = O2OTestSupport.runO2OService(app, O2OService.ACTION_SHOW_NOTIFICATION);
        Notification notification = shadowOf(service).getLastForegroundNotification();

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://offers/poi-7"), opened.getData());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        JSONObject click = Events.await("o2o-new", "sceneNotificationClick");
        assertEquals("poi-7", click.getString("poiId"));
        // Clicking the notification body reports actionType "0", while the scene's tabs carry
        // types starting at 1.
        assertEquals("0", click.getString("actionType"));

        app.sendBroadcast(new Intent(app, NotificationReceiver.class)
                .setAction(NotificationReceiver.ACTION_NOTIFICATION_CLOSE).putExtra("poiId", "poi-7"));
        shadowOf(Looper.getMainLooper()).idle();
        // Setting HOUR_OF_DAY to 24 on the lenient default Calendar rolls over to the next day's
        // 00:00, so this is the coming midnight.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 24);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The expected interval is at least 5000 ms: at 23:59:58 the time left is 2000 ms, so 5000
        // is expected instead. The 2000 ms tolerance below covers time that passes during the
        // test.
        long untilMidnight = Math.max(5000, midnight.getTimeInMillis() - System.currentTimeMillis());
        assertEquals(untilMidnight, Settings.Secure.getLong(app.getContentResolver(),
                "com.miui.hybrid.accessory.SCAN_INTERVAL", -1), 2000);
        // Close schedules the cancel through an alarm due at once, not by cancelling inline.
        assertEquals("o2o.notification.action.CANCEL_NOTIFICATION", O2OTestSupport.fireAlarm(app, 0));
        assertTrue(shadowOf(O2OTestSupport.runO2OService(app, O2OService.ACTION_CANCEL_NOTIFICATION))
                .isForegroundStopped());
        assertEquals("poi-7", Events.await("o2o-new", "sceneNotificationClose").getString("poiId"));

        // Closed today: another scene shows nothing.
        NotificationHelper.showSceneNotification(app, SceneInfo.parse(O2OTestSupport.scene("poi-8", 0, 0, 0)));
        // With scenes muted for the day, showing poi-8 schedules no alarm at all.
        assertNull(O2OTestSupport.alarms(app).peekNextScheduledAlarm());
    }
}
