/*
 * Foreground service that holds the visible scene notification. NotificationHelper starts it with
 * a show action that carries the scene as JSON, or with a cancel action. Show builds the
 * notification and calls startForeground; cancel removes the notification and stops the service.
 * The static foregroundShown flag tells the builder whether a notification is already up.
 * START_NOT_STICKY means the system does not restart the service after killing it.
 */
package com.miui.hybrid.accessory.o2o.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.miui.hybrid.accessory.o2o.entity.SceneInfo;

public class O2OService extends Service {
    private static final String TAG = "O2OService";
    public static final String ACTION_SHOW_NOTIFICATION = "o2o.service.action.SHOW_NOTIFICATION";
    public static final String ACTION_CANCEL_NOTIFICATION = "o2o.service.action.CANCEL_NOTIFICATION";
    /**
     * Static, so it persists across service instances within the process.
     */
    private static boolean foregroundShown = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent == null) {
            Log.v(TAG, "Intent is null.");
            return Service.START_NOT_STICKY;
        }

        switch (intent.getAction()) {

            case ACTION_SHOW_NOTIFICATION:
                SceneInfo sceneInfo = SceneInfo.parseJson(intent.getStringExtra(NotificationHelper.KEY_SCENE_INFO));
                if (sceneInfo != null) {
                    Notification notification = NotificationHelper.buildSceneNotification(getApplicationContext(), sceneInfo, foregroundShown);
                    notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                    // The fixed id 1 means each show replaces the current notification instead of
                    // adding another one.
                    startForeground(1, notification);
                    Log.i(TAG, "show notification");
                    foregroundShown = true;
                } else {
                    // stopSelfResult stops the service only if startId is the latest start, so a
                    // newer pending request is not cut off.
                    stopSelfResult(startId);
                    Log.e(TAG, "Fail to show null notification");
                    foregroundShown = false;
                }
                break;

            case ACTION_CANCEL_NOTIFICATION:
                // Passing true removes the notification together with the foreground state.
                stopForeground(true);
                stopSelfResult(startId);
                Log.i(TAG, "cancel notification");
                foregroundShown = false;
                break;
        }
        return Service.START_NOT_STICKY;
    }
}
