/*
 * Turns a finished NetworkStats into one "httpEvent" statistics record, labelled "success" or
 * "fail". Every property value is a string: the url and four millisecond timestamps. On success it
 * adds the status code and an estimated traffic size; on failure it adds the exception class name.
 * NetworkStats calls it after setting endTime.
 */
package com.miui.hybrid.accessory.utils.net;

import com.miui.hybrid.accessory.StatisticsManager;
import com.miui.hybrid.accessory.utils.logger.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

class NetworkEventReporter {
    private static final String TAG = "NetworkEventStatistics";
    private static final String EVENT_NAME = "httpEvent";
    private static final String SUCCESS = "success";
    private static final String FAILURE = "fail";

    // key
    private static final String URL_KEY = "url";
    private static final String START_AT_KEY = "startAt";
    private static final String REQUEST_AT_KEY = "requestAt";
    private static final String RESPONSE_AT_KEY = "responseAt";
    private static final String END_AT_KEY = "endAt";
    private static final String NET_FLOW_KEY = "netFlow";
    private static final String RESPONSE_CODE_KEY = "responseCode";
    private static final String EXCEPTION_INFO_KEY = "exceptionInfo";

    /**
     * A null record skips reporting; resp is read without a null check.
     */
    static void reportSuccess(NetworkStats stats, Request req, Response resp) {
        if (stats == null) {
            return;
        }
        Map<String, String> properties = new HashMap<String, String>();
        fillStats(properties, stats);
        properties.put(RESPONSE_CODE_KEY, String.valueOf(resp.code()));
        // Written as "-1" when the size cannot be worked out.
        properties.put(NET_FLOW_KEY, String.valueOf(computeNetFlow(req, resp)));
        StatisticsManager.get().recordEvent(EVENT_NAME, SUCCESS, properties);
    }

    static void reportFailure(NetworkStats stats, Exception e) {
        if (stats == null) {
            return;
        }
        Map<String, String> properties = new HashMap<String, String>();
        fillStats(properties, stats);
        // Only the class name is kept, not the message.
        properties.put(EXCEPTION_INFO_KEY, e.getClass().getName());
        StatisticsManager.get().recordEvent(EVENT_NAME, FAILURE, properties);
    }

    /**
     * A mark that never ran shows as 0: requestTime when the request was not tagged, or
     * responseTime when the exchange threw.
     */
    private static void fillStats(Map<String, String> properties, NetworkStats stats) {
        properties.put(URL_KEY, stats.url);
        properties.put(START_AT_KEY, String.valueOf(stats.startTime));
        properties.put(REQUEST_AT_KEY, String.valueOf(stats.requestTime));
        properties.put(RESPONSE_AT_KEY, String.valueOf(stats.responseTime));
        properties.put(END_AT_KEY, String.valueOf(stats.endTime));
    }

    /**
     * Estimate = request body length + a fixed 1100 bytes for headers + response body length + URL
     * bytes. For example, a 200-byte body, a 1000-byte response and a 30-byte URL give
     * 200+1100+1000+30 = 2330. Returns -1 when the response length is unknown (contentLength -1)
     * or when reading a length throws.
     */
    private static long computeNetFlow(Request req, Response resp) {
        try {
            long reqLen = req.body() == null ? 0 : req.body().contentLength();
            final long HEADER_LENGTH = 1100l;
            long respLen = resp.body() == null ? 0 : resp.body().contentLength();
            if (respLen == -1) {
                return -1;
            }
            // Counted in the platform default charset.
            long urlLen = req.url().url().toString().getBytes().length;
            return reqLen + HEADER_LENGTH + respLen + urlLen;
        } catch (IOException e) {
            Log.w(TAG, "get request length fail", e);
            return -1;
        }
    }
}
