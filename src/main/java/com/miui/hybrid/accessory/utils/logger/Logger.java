/*
 * Declares one method per log level, each taking a tag and a message, with overloads for w and e
 * that also take a throwable.
 */
package com.miui.hybrid.accessory.utils.logger;

/**
 * A second output for Log's lines, such as FileLogger.
 */
public interface Logger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
