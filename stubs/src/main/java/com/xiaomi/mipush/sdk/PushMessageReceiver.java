/*
 * Stand-in for the MiPush SDK's receiver, whose push service can't be had here. Each broadcast
 * carries its message as the "message" extra and goes to the callback its action names; a command
 * result for "register" goes to onReceiveRegisterResult.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "com.xiaomi.mipush.MESSAGE_CLICKED";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";
    public static final String EXTRA_MESSAGE = "message";
    public static final String COMMAND_REGISTER = "register";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        String action = intent.getAction();
        if (message instanceof MiPushMessage) {
            MiPushMessage pushMessage = (MiPushMessage) message;
            if (ACTION_RECEIVE_MESSAGE.equals(action)) {
                onReceivePassThroughMessage(context, pushMessage);
            } else if (ACTION_MESSAGE_ARRIVED.equals(action)) {
                onNotificationMessageArrived(context, pushMessage);
            } else if (ACTION_MESSAGE_CLICKED.equals(action)) {
                onNotificationMessageClicked(context, pushMessage);
            }
        } else if (message instanceof MiPushCommandMessage && ACTION_COMMAND_RESULT.equals(action)) {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) message;
            if (COMMAND_REGISTER.equals(commandMessage.getCommand())) {
                onReceiveRegisterResult(context, commandMessage);
            } else {
                onCommandResult(context, commandMessage);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
