/*
 * Timing record for one HTTP call. The constructor stamps the start, the client interceptor stamps
 * the send and the response headers, and recordSuccess or recordFailure stamps the end and hands
 * the record to NetworkEventReporter. Marks that never ran stay 0.
 */
package com.miui.hybrid.accessory.utils.net;

import okhttp3.Request;
import okhttp3.Response;

public class NetworkStats {
    String url;
    long startTime;
    long requestTime;
    long responseTime;
    long endTime;

    public NetworkStats(String url) {
        this.url = url;
        this.startTime = System.currentTimeMillis();
    }

    void markRequestStart() {
        this.requestTime = System.currentTimeMillis();
    }

    void markResponseEnd() {
        this.responseTime = System.currentTimeMillis();
    }

    void recordSuccess(Request request, Response response) {
        this.endTime = System.currentTimeMillis();
        NetworkEventReporter.reportSuccess(this, request, response);
    }

    void recordFailure(Exception e) {
        this.endTime = System.currentTimeMillis();
        NetworkEventReporter.reportFailure(this, e);
    }
}
