/*
 * Broadcast receiver that triggers scanning from two actions: WAKE_UP runs a full O2OManager init,
 * including a config check, and SCAN runs one single scan if scanning is allowed.
 */
package com.miui.hybrid.accessory.o2o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WakeupReceiver extends BroadcastReceiver {
    private static final String TAG = "WakeupReceiver";
    private static final String ACTION_WAKE_UP = "com.miui.hybrid.accessory.WAKE_UP";
    private static final String ACTION_SCAN = "com.miui.hybrid.accessory.SCAN";
    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d(TAG, "onReceive: action=" + intent.getAction());
        // Any other action is only logged.
        if (ACTION_WAKE_UP.equals(intent.getAction())) {
            O2OManager.get().init();
        } else if (ACTION_SCAN.equals(intent.getAction())) {
            O2OManager.get().startSingleScanScene();
        }
    }
}
