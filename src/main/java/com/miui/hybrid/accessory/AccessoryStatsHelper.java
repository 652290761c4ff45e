/*
 * Builds app-level crash and start events and passes them to StatisticsManager under the "app"
 * category.
 */
package com.miui.hybrid.accessory;

import com.miui.hybrid.accessory.utils.StatisticsUtils;

import java.util.HashMap;
import java.util.Map;

public class AccessoryStatsHelper {
    private static final String CATEGORY_APP = "app";

    private static final String EVENT_CRASH = "crash";
    private static final String EVENT_APPLICATION_START = "applicationStart";

    private static final String KEY_STACK_TRACE = "stackTrace";
    private static final String KEY_CRASH_DESC = "crashDesc";

    public static void recordCrash(Throwable throwable) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_STACK_TRACE, StatisticsUtils.getStackTrace(throwable));
        // getMessage can be null; a null value is dropped later, when the map is turned into JSON.
        params.put(KEY_CRASH_DESC, throwable.getMessage());
        // Passing sync true records the event on the calling thread instead of the background
        // handler, so the broadcast goes out before the crash handler passes the exception on.
        StatisticsManager.get().recordEvent(CATEGORY_APP, EVENT_CRASH, params, true);
    }

    public static void recordApplicationStart() {
        StatisticsManager.get().recordEvent(CATEGORY_APP, EVENT_APPLICATION_START, null);
    }
}
