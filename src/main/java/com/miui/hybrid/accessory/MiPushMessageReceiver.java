/*
 * Receives the push SDK's callbacks for pass-through messages, notification arrivals and clicks,
 * command results and registration results, and does nothing with them except log each one.
 */
package com.miui.hybrid.accessory;

import android.content.Context;
import android.util.Log;

import com.miui.hybrid.accessory.utils.DebugUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPushMessageReceiver";
    /**
     * Every override logs only when DebugUtils.DEBUG is set, so in a normal build all push
     * messages are ignored without any trace.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (DebugUtils.DEBUG) Log.d(TAG, "onReceivePassThroughMessage: "+miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (DebugUtils.DEBUG) Log.d(TAG, "onNotificationMessageClicked: "+miPushMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (DebugUtils.DEBUG) Log.d(TAG, "onNotificationMessageArrived: "+miPushMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (DebugUtils.DEBUG) Log.d(TAG, "onCommandResult: "+miPushCommandMessage);
    }

    /**
     * The registration result is not stored, so nothing here records whether registration
     * succeeded.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (DebugUtils.DEBUG) Log.d(TAG, "onReceiveRegisterResult: "+miPushCommandMessage);
    }
}
