/*
 * Schedules, shows and removes the location scene notification. showSceneNotification and
 * cancelSceneNotification only set or cancel AlarmManager broadcasts to NotificationReceiver. When
 * an alarm fires, the receiver calls showNotificationInternal or cancelNotificationInternal, which
 * start O2OService, and the service calls buildSceneNotification to build its foreground
 * notification. Static fields hold the tracked scene, the last show time and a request-code
 * counter, shared across these steps within the process. Each of the show and cancel alarms uses
 * one fixed request code, so a newer alarm for an action replaces the older one.
 */
package com.miui.hybrid.accessory.o2o.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.miui.hybrid.accessory.ApplicationDelegate;
import com.miui.hybrid.accessory.R;
import com.miui.hybrid.accessory.o2o.O2OStatsHelper;
import com.miui.hybrid.accessory.o2o.entity.SceneInfo;
import com.miui.hybrid.accessory.o2o.utils.MiuiNotificationUtils;
import com.miui.hybrid.accessory.o2o.utils.O2OHelper;
import com.miui.hybrid.accessory.utils.DebugUtils;

public class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    private static final String SCENE_CHANNEL_ID = "o2o.notification.id.SCENE";

    public static final int SCAN_NOTIFICATION_ID = 2;

    // stringExtra
    static final String KEY_SCENE_INFO = "sceneInfo";

    // intExtra
    static final String KEY_ACTION_TYPE = "actionType";

    static final String KEY_ACTION_URL = "actionUrl";

    // stringExtra
    static final String KEY_POI_ID = "poiId";

    /**
     * Durations in milliseconds, alternating off and on and starting with an off delay: wait 0,
     * buzz 100, pause 50, buzz 100.
     */
    private static final long[] VIBRATE_PATTERN = new long[]{0, 100, 50, 100};

    /**
     * Wall-clock time of the last successful show request; 0 means nothing is shown, and
     * cancelNotificationInternal checks it to skip extra cancels.
     */
    private static long lastShownTime;

    /**
     * Scene last passed to showSceneNotification. It is used to detect repeats and supplies the
     * delay and payload for cancel alarms, and it is cleared when a cancel succeeds.
     */
    private static SceneInfo currentSceneInfo;

    /**
     * Counter for click and close PendingIntents. It is incremented before use, so those intents
     * get codes 2, 3 and so on, above the fixed code 1 used by the alarms.
     */
    private static int requestCode = 1;

    static final int INITIAL_REQUEST_CODE = 1;

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Returns early if notifications are off or O2OHelper reports a close earlier today. A scene
     * equal to the tracked one keeps its pending alarm, so repeated reports of the same place do
     * not push the show time back. A different scene first cancels any pending cancel alarm and
     * then schedules a show after its enterDelayTime, which replaces an earlier show alarm.
     */
    public static void showSceneNotification(Context context, SceneInfo sceneInfo) {
        if (!isNotificationEnabled(context) || O2OHelper.hasNotificationCloseInToday(context)) {
            Log.i(TAG, "showSceneNotification: notification disabled");
            return;
        }

        if (currentSceneInfo == null || !currentSceneInfo.equals(sceneInfo)) {
            // 前后两次请求不是同一个场景，重新建立定时器
            cancelBroadcast(context, NotificationReceiver.ACTION_CANCEL_NOTIFICATION, sceneInfo);

            scheduleBroadcast(context, NotificationReceiver.ACTION_SHOW_NOTIFICATION, sceneInfo.enterDelayTime, sceneInfo);
        }
        // Stored even when unchanged, so a later non-immediate cancel uses this scene's
        // leaveDelayTime.
        currentSceneInfo = sceneInfo;
        if (DebugUtils.DEBUG) {
            Log.d(TAG, "showSceneNotification: show notification in " + sceneInfo.enterDelayTime + "ms");
        }
    }

    /**
     * Drops any pending show alarm, then schedules the cancel broadcast. With immediate true the
     * delay is 0. Otherwise it is the tracked scene's leaveDelayTime, falling back to 0 when there
     * is no scene or the value is negative; for example, -1 cancels at once and 30000 cancels
     * about 30 s later. If nothing was shown, cancelNotificationInternal ignores the broadcast
     * when it arrives.
     */
    public static void cancelSceneNotification(Context context, boolean immediate) {
        if (!isNotificationEnabled(context)) {
            Log.i(TAG, "cancelSceneNotification: notification disabled");
            return;
        }

        cancelBroadcast(context, NotificationReceiver.ACTION_SHOW_NOTIFICATION, currentSceneInfo);

        if (immediate) {
            scheduleBroadcast(context, NotificationReceiver.ACTION_CANCEL_NOTIFICATION, 0, currentSceneInfo);
        } else {
            long idleTime = 0;
            if (currentSceneInfo != null && currentSceneInfo.leaveDelayTime >= 0) {
                idleTime = currentSceneInfo.leaveDelayTime;
            }
            scheduleBroadcast(context, NotificationReceiver.ACTION_CANCEL_NOTIFICATION, idleTime, currentSceneInfo);
            if (DebugUtils.DEBUG) {
                Log.d(TAG, "cancelSceneNotification: cancel notification in " + idleTime + "ms");
            }
        }
    }

    /**
     * Runs when the show alarm fires. The scene is serialized into the service intent because
     * O2OService rebuilds it from JSON. After startForegroundService, the service must call
     * startForeground soon, which O2OService does. On success this records the show, sets
     * lastShownTime and, when duration is positive, schedules an automatic cancel after that many
     * milliseconds. An exception from starting the service skips all three.
     */
    static void showNotificationInternal(SceneInfo sceneInfo) {
        final Context context = ApplicationDelegate.getContext();
        Intent intent = new Intent(context, O2OService.class);
        intent.setAction(O2OService.ACTION_SHOW_NOTIFICATION);
        intent.putExtra(KEY_SCENE_INFO, sceneInfo.toJson().toString());
        if (DebugUtils.DEBUG) {
            Log.d(TAG, "showNotificationInternal: sceneInfo" + sceneInfo);
        }
        try {
            ContextCompat.startForegroundService(context, intent);
            O2OStatsHelper.recordSceneNotificationShow(sceneInfo.poiId);
            lastShownTime = System.currentTimeMillis();
            if (sceneInfo.duration > 0) {
                scheduleBroadcast(context, NotificationReceiver.ACTION_CANCEL_NOTIFICATION, sceneInfo.duration, sceneInfo);
                if (DebugUtils.DEBUG) {
                    Log.d(TAG, "showNotificationInternal: auto cancel notification in " + sceneInfo.duration + "ms");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "showNotificationInternal: ", e);
        }
    }

    /**
     * Returns early when lastShownTime is 0 or less, meaning no show has succeeded since the last
     * cancel. State is reset only after startService returns, so after a failed start a later
     * cancel tries again.
     */
    static void cancelNotificationInternal() {
        if (lastShownTime <= 0) {
            Log.w(TAG, "cancelNotificationInternal: notification has been cancelled");
            return;
        }

        final Context context = ApplicationDelegate.getContext();
        Intent intent = new Intent(context, O2OService.class);
        intent.setAction(O2OService.ACTION_CANCEL_NOTIFICATION);
        try {
            context.startService(intent);
            currentSceneInfo = null;
            lastShownTime = 0;
        } catch (Exception e) {
            Log.e(TAG, "cancelNotificationInternal: ", e);
        }
    }

    /**
     * From Android O onward the channel must exist before the notification is posted, so it is
     * created first. The notification is ongoing, so the user cannot swipe it away; the close
     * button in the custom views sends ACTION_NOTIFICATION_CLOSE instead. The expanded view may be
     * null (see createExpandedView). Floating is enabled only when isWorkingForeground is false,
     * that is, when the service was not already showing a notification.
     */
    static Notification buildSceneNotification(Context context, SceneInfo sceneInfo, boolean isWorkingForeground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, SCENE_CHANNEL_ID);
        // Lollipop and later draw the small icon as a single-color mask, hence the transparent
        // variant there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.o2o_icon_transparent);
        } else {
            builder.setSmallIcon(R.drawable.o2o_icon);
        }

        builder.setContentTitle(sceneInfo.title)
                .setContentText(sceneInfo.description)
                .setCustomContentView(createCollapsedView(context, sceneInfo))
                .setCustomBigContentView(createExpandedView(context, sceneInfo))
                .setContentIntent(createClickPendingIntent(context, sceneInfo, 0, sceneInfo.actionUrl))
                .setShowWhen(false)
                .setOngoing(true);

        // Priority applies before Android O; from O onward the channel's high importance sets how
        // the notification is shown.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setVibrate(VIBRATE_PATTERN);

        Notification notification = builder.build();
        MiuiNotificationUtils.enableLockScreenNotify(notification, true);
        MiuiNotificationUtils.setEnableFloat(notification, !isWorkingForeground);
        return notification;
    }

    private static RemoteViews createCollapsedView(Context context, SceneInfo sceneInfo) {
        return createSceneRemoteViews(context, R.layout.notification_scene, sceneInfo);
    }

    /**
     * Returns null unless there are 1 to 3 tabs; for example, an empty list or 4 tabs gives no
     * expanded layout. The tabs container is cleared first so that it holds only these tab views,
     * one per tab, in list order.
     */
    private static RemoteViews createExpandedView(Context context, SceneInfo sceneInfo) {
        if (sceneInfo.tabs == null || sceneInfo.tabs.isEmpty() || sceneInfo.tabs.size() > 3) {
            return null;
        }

        RemoteViews remoteViews = createSceneRemoteViews(context, R.layout.notification_scene_big, sceneInfo);
        remoteViews.removeAllViews(R.id.tabs_container);
        for (SceneInfo.Tab tab : sceneInfo.tabs) {
            remoteViews.addView(R.id.tabs_container, createTabView(context, sceneInfo, tab));
        }

        return remoteViews;
    }

    /**
     * Each tab's click carries its own action type and URL; a click on the notification body uses
     * type 0 and the scene's actionUrl.
     */
    private static RemoteViews createTabView(Context context, SceneInfo sceneInfo, SceneInfo.Tab tab) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_tab);
        remoteViews.setTextViewText(R.id.tab, tab.name);
        remoteViews.setOnClickPendingIntent(R.id.tab,
                createClickPendingIntent(context, sceneInfo, tab.type, tab.actionUrl));
        return remoteViews;
    }

    /**
     * Shared by both layouts, so each layout must contain views with the ids icon, title, summary
     * and close.
     */
    private static RemoteViews createSceneRemoteViews(Context context, @LayoutRes int resId, SceneInfo sceneInfo) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), resId);
        remoteViews.setImageViewResource(R.id.icon, R.drawable.o2o_icon);
        remoteViews.setTextViewText(R.id.title, sceneInfo.title);
        remoteViews.setTextViewText(R.id.summary, sceneInfo.description);
        remoteViews.setOnClickPendingIntent(R.id.close, createClosePendingIntent(context, sceneInfo));
        return remoteViews;
    }

    private static PendingIntent createClosePendingIntent(Context context, SceneInfo sceneInfo) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(NotificationReceiver.ACTION_NOTIFICATION_CLOSE);
        intent.putExtra(NotificationHelper.KEY_POI_ID, sceneInfo.poiId);
        return PendingIntent.getBroadcast(context, nextRequestCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Each call takes a fresh request code. These intents differ only in their extras, which
     * PendingIntent matching ignores, so with a shared code FLAG_UPDATE_CURRENT would make the
     * body and every tab send the URL set last.
     */
    private static PendingIntent createClickPendingIntent(Context context, SceneInfo sceneInfo, int actionType, String actionUrl) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(NotificationReceiver.ACTION_NOTIFICATION_CLICK);
        intent.putExtra(KEY_ACTION_TYPE, actionType);
        intent.putExtra(KEY_ACTION_URL, actionUrl);
        intent.putExtra(KEY_POI_ID, sceneInfo.poiId);
        return PendingIntent.getBroadcast(context, nextRequestCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Creates the channel only when none with this id exists; an existing channel is left
     * unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            throw new IllegalStateException("Fail to get NotificationManager when create scene notification channel.");
        }

        if (notificationManager.getNotificationChannel(SCENE_CHANNEL_ID) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(SCENE_CHANNEL_ID,
                    context.getResources().getString(R.string.o2o_scene_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(context.getResources().getString(R.string.o2o_scene_notification_channel_desc));
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Pre-increment, so the first call returns 2.
     */
    private static int nextRequestCode() {
        return ++requestCode;
    }

    /**
     * Uses elapsed time that keeps counting during deep sleep and wakes the device, so a delay of
     * 5000 fires about 5 s later even with the screen off. Newer Android releases may batch set
     * alarms, so the firing time is approximate. When AlarmManager is unavailable, nothing is
     * scheduled.
     */
    private static void scheduleBroadcast(Context context, String action, long delayMillis, SceneInfo sceneInfo) {
        PendingIntent pendingIntent = createBroadcastIntent(context, action, sceneInfo);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
        }
    }

    /**
     * Matches by action and the fixed request code, not by scene, so it cancels the pending alarm
     * for that action whatever scene that alarm carries. Building the intent with
     * FLAG_UPDATE_CURRENT also overwrites the extras stored in that PendingIntent.
     */
    private static void cancelBroadcast(Context context, String action, SceneInfo sceneInfo) {
        PendingIntent pendingIntent = createBroadcastIntent(context, action, sceneInfo);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * The scene travels as a JSON string extra. A null scene gives an intent without it, and the
     * receiver then drops a show request. The request code is fixed, so the intent for an action
     * matches the alarm scheduled with it and a cancel removes that alarm.
     */
    private static PendingIntent createBroadcastIntent(Context context, String action, SceneInfo sceneInfo) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(action);
        if (sceneInfo != null) {
            intent.putExtra(KEY_SCENE_INFO, sceneInfo.toJson().toString());
        }
        return PendingIntent.getBroadcast(context, INITIAL_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
