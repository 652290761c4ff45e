/*
 * Wraps android.util.Log behind one process-wide switch. The flag is volatile, so a setDebug call
 * on one thread is seen by logging on other threads.
 */
package com.xiaomi.location.common.log;

import android.util.Log;

/**
 * The SDK's log: debug lines only after setDebug(true), errors always.
 */
public class Logger {
    private static volatile boolean debug = false;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
