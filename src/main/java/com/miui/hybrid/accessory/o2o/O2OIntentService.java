/*
 * IntentService that shows a scan notification and holds foreground state while it runs. Each
 * create and start call rebuilds the notification with the same id. On Android O and later, it
 * first creates the notification channel if it does not exist yet. onDestroy removes the
 * notification.
 */
package com.miui.hybrid.accessory.o2o;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.miui.hybrid.accessory.R;
import com.miui.hybrid.accessory.o2o.notification.NotificationHelper;

public class O2OIntentService extends IntentService {
    private static final String TAG = "O2OIntentService";
    private static final String NOTIFICATION_CHANNEL_ID = "o2o.notification.id.SCAN";

    public O2OIntentService() {
        super("O2OIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called here and in onStart; reusing SCAN_NOTIFICATION_ID makes startForeground update the
        // same notification instead of adding another.
        showForegroundNotification();
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
        showForegroundNotification();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // true also removes the notification posted by startForeground.
        stopForeground(true);
    }

    private void showForegroundNotification() {
        // On O and later, a notification must name an existing channel, so the channel is created
        // before the builder uses its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(this);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(getString(R.string.o2o_scan_notification_title));
        // Lollipop and later get the transparent icon variant; older releases use the regular
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.o2o_icon_transparent);
        } else {
            builder.setSmallIcon(R.drawable.o2o_icon);
        }
        Notification notification = builder.build();
        // Marks the notification as belonging to a foreground service, in addition to the
        // startForeground call below.
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(NotificationHelper.SCAN_NOTIFICATION_ID, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            // Fails fast here, because without the manager no channel can be created for the
            // notification that follows.
            throw new IllegalStateException("Fail to get NotificationManager when create" +
                    " notification channel.");
        }
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(
                NOTIFICATION_CHANNEL_ID);
        // A channel that already exists is left as it is, so repeated calls do not reset settings
        // the user changed.
        if (notificationChannel == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.o2o_scan_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
