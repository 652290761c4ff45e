/*
 * Keeps one OkHttp client for the whole process, created the first time get() is called, and sends
 * blocking POST requests through it. Each request carries a NetworkStats as its tag. The client's
 * network interceptor stamps the send and response times on that record. doHttpPostAsString then
 * reads the full body and closes the record as a success or a failure.
 */
package com.miui.hybrid.accessory.utils.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpConfig {
    /**
     * As a network interceptor it runs for each network exchange, so after a redirect the last
     * exchange's times are the ones kept.
     */
    private OkHttpClient httpClient = new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            NetworkStats stats = null;
            Object tag = request.tag();
            // Requests tagged with anything else go through untimed.
            if (tag != null && tag instanceof NetworkStats) {
                stats = (NetworkStats) tag;
            }
            Response response = null;
            if (stats != null) {
                stats.markRequestStart();
                response = chain.proceed(request);
                // Not reached if proceed throws, so responseTime stays 0 on failure. It marks when
                // the headers arrive, before the body is read.
                stats.markResponseEnd();
            } else {
                response = chain.proceed(request);
            }

            return response;
        }
    }).build();

    private HttpConfig() {

    }

    public static HttpConfig get() {
        return HttpConfigHolder.instance;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static String doHttpPostAsString(String url, RequestBody body) throws IOException {
        return doHttpPostAsString(url, body, null);
    }

    public static String doHttpPostAsString(String url, RequestBody body, NetworkStats stats) throws IOException {
        // Callers without a record still get one, so every call is reported; its construction sets
        // startTime.
        if (stats == null) {
            stats = new NetworkStats(url);
        }
        Request request = new Request.Builder().url(url).post(body).tag(stats).build();
        try {
            Response response = get().getHttpClient().newCall(request).execute();
            // Any HTTP status counts as success here, and the status code is put in the report.
            String res = response.body().string();
            stats.recordSuccess(request, response);
            return res;
        } catch (IOException e) {
            // Reported first, then rethrown so the caller still sees the failure.
            stats.recordFailure(e);
            throw e;
        }
    }

    /**
     * Holder class, so the instance is built on first use and class loading keeps that
     * thread-safe.
     */
    private static class HttpConfigHolder {
        static final HttpConfig instance = new HttpConfig();
    }
}
