/*
 * A static logging front end. It sends each message to Android's log and, when one is set, to a
 * file logger, but only if the message's level is at or above the configured threshold. The level
 * constants match Android's log priorities.
 */
package com.miui.hybrid.accessory.utils.logger;

public class Log {

    public static final int VERBOSE = 2;

    public static final int DEBUG = 3;

    public static final int INFO = 4;

    public static final int WARN = 5;

    public static final int ERROR = 6;

    public static void v(String tag, String message) {
        // With the default INFO threshold, 4 <= 2 fails, so verbose calls write nothing to either
        // output.
        if (level <= VERBOSE) {
            android.util.Log.v(tag, message);
            if (fileLogger != null) {
                fileLogger.v(tag, message);
            }
        }
    }

    public static void i(String tag, String message) {
        if (level <= INFO) {
            android.util.Log.i(tag, message);
            if (fileLogger != null) {
                fileLogger.i(tag, message);
            }
        }
    }

    public static void d(String tag, String message) {
        if (level <= DEBUG) {
            android.util.Log.d(tag, message);
            if (fileLogger != null) {
                fileLogger.d(tag, message);
            }
        }
    }

    public static void w(String tag, String message) {
        if (level <= WARN) {
            android.util.Log.w(tag, message);
            if (fileLogger != null) {
                fileLogger.w(tag, message);
            }
        }
    }

    public static void w(String tag, String message, Throwable tr) {
        if (level <= WARN) {
            android.util.Log.w(tag, message, tr);
            if (fileLogger != null) {
                fileLogger.w(tag, message, tr);
            }
        }
    }

    public static void e(String tag, String message) {
        if (level <= ERROR) {
            android.util.Log.e(tag, message);
            if (fileLogger != null) {
                fileLogger.e(tag, message);
            }
        }
    }

    public static void e(String tag, String message, Throwable tr) {
        if (level <= ERROR) {
            android.util.Log.e(tag, message, tr);
            if (fileLogger != null) {
                fileLogger.e(tag, message, tr);
            }
        }
    }

    public static int getLogLevel() {
        return level;
    }

    /**
     * Takes any int. For example, 6 lets only errors through, and any value above 6 silences every
     * call.
     */
    public static void setLogLevel(int level) {
        Log.level = level;
    }

    /**
     * Passing null stops file output. The logger can be swapped at any time because each call
     * checks the field before using it.
     */
    public static void setFileLogger(FileLogger fileLogger) {
        Log.fileLogger = fileLogger;
    }

    private static int level = Log.INFO;

    private static Logger fileLogger;
}
