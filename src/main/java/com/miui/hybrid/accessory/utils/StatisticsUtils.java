/*
 * Turns a throwable into the text printStackTrace would print, collected in memory through a
 * StringWriter rather than a stream.
 */
package com.miui.hybrid.accessory.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StatisticsUtils {

    /**
     * The whole trace, causes included, as printStackTrace writes it.
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
