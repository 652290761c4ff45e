/*
 * Handles the broadcasts built by NotificationHelper: the delayed show and cancel alarms, plus the
 * close and click actions from the notification views. Show and cancel alarms are passed back to
 * NotificationHelper's internal methods. A close cancels at once, saves the close time and records
 * stats; a click opens the attached URL and records the click with its action type. Other actions
 * are ignored.
 */
package com.miui.hybrid.accessory.o2o.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.miui.hybrid.accessory.o2o.O2OStatsHelper;
import com.miui.hybrid.accessory.o2o.entity.SceneInfo;
import com.miui.hybrid.accessory.o2o.utils.O2OHelper;

import java.lang.reflect.Method;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationReceiver";

    public static final String ACTION_SHOW_NOTIFICATION = "o2o.notification.action.SHOW_NOTIFICATION";
    public static final String ACTION_CANCEL_NOTIFICATION = "o2o.notification.action.CANCEL_NOTIFICATION";
    public static final String ACTION_NOTIFICATION_CLICK = "o2o.notification.action.CLICK";
    public static final String ACTION_NOTIFICATION_CLOSE = "o2o.notification.action.CLOSE";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Only click and close intents carry a poiId; for alarm broadcasts it is null and unused.
        final String poiId = intent.getStringExtra(NotificationHelper.KEY_POI_ID);
        if (ACTION_NOTIFICATION_CLOSE.equals(action)) {
            Log.d(TAG, "onReceive: user close notification");
            NotificationHelper.cancelSceneNotification(context, true);
            // After this, showSceneNotification returns early for as long as
            // O2OHelper.hasNotificationCloseInToday reports true.
            O2OHelper.saveNotificationCloseTime(context);
            O2OStatsHelper.recordSceneNotificationClose(poiId);
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            String actionUrl = intent.getStringExtra(NotificationHelper.KEY_ACTION_URL);
            openActionUrl(context, actionUrl);
            O2OStatsHelper.recordSceneNotificationClick(poiId,
                    intent.getIntExtra(NotificationHelper.KEY_ACTION_TYPE, 0));
        } else if (ACTION_SHOW_NOTIFICATION.equals(action)) {
            // When parseJson yields null, for example for an alarm built without a scene, nothing
            // is shown.
            SceneInfo sceneInfo = SceneInfo.parseJson(intent.getStringExtra(NotificationHelper.KEY_SCENE_INFO));
            if (sceneInfo != null) {
                NotificationHelper.showNotificationInternal(sceneInfo);
            }
        } else if (ACTION_CANCEL_NOTIFICATION.equals(action)) {
            NotificationHelper.cancelNotificationInternal();
        }
    }

    /**
     * The URL is parsed as an intent URI, its explicit component and selector are removed, and the
     * browsable category is added. The result therefore resolves only to activities that declare
     * the browsable category, not to a named component. An empty or null URL does nothing.
     */
    private void openActionUrl(Context context, String actionUrl) {
        if (TextUtils.isEmpty(actionUrl)) {
            return;
        }

        try {
            // 调起外部app
            final Intent intent = Intent.parseUri(actionUrl, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            // 在新任务中启动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A receiver context has no task of its own, hence the new-task flag above. Any
            // failure, such as no matching activity, is only logged, and the status bar is then
            // not collapsed.
            context.startActivity(intent);
            collapseStatusBar(context);
        } catch (Exception e) {
            Log.e(TAG, "handlerClick: ", e);
        }
    }

    /**
     * Calls the hidden status bar service by reflection: "collapse" up to Jelly Bean and
     * "collapsePanels" after. A missing service or method, or a denied call, ends in the catch and
     * is only logged.
     */
    private void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method method;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                method = statusBarService.getClass().getMethod("collapse");
            } else {
                method = statusBarService.getClass().getMethod("collapsePanels");
            }
            method.invoke(statusBarService);
        } catch (Exception e) {
            Log.e(TAG, "collapseStatusBar: ", e);
        }
    }
}
