/*
 * Tells whether the calling code runs in the app's main process by comparing the package name with
 * the current process name. getProcessName tries Application.getProcessName on API 28 and later;
 * when that is unavailable or empty, it scans the activity manager's running processes for the
 * entry whose pid is this process's.
 */
package com.miui.hybrid.accessory.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {

    /**
     * The main process is the one named after the package; other processes carry a ":suffix".
     */
    public static boolean isMainProcess(Context context) {
        // A null name from getProcessName makes equals false, so an unknown process never counts
        // as the main one.
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
