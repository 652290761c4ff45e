/*
 * Holds a status code, a header map and the raw body bytes. The body is decoded to text on first
 * request and the result is cached.
 */
package com.miui.hybrid.accessory.utils.network;

import com.miui.hybrid.accessory.utils.logger.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class HttpResponse {
    public static final String TAG = "HttpResponse";

    public static final int RES_OK = 200;
    /**
     * Only RES_OK counts for isOk; 304 and other 2xx codes do not.
     */
    public static final int RES_NOT_MODIFY = 304;

    public int responseCode;
    public Map<String, String> headers = new HashMap<String, String>();

    String responseString;
    byte[] responseData;

    @Override
    public String toString() {
        // Decodes and caches the body as a side effect.
        return String.format("resCode = %1$d, headers = %2$s, response = %3$s", responseCode, headers.toString(), getResponseString());
    }

    public boolean isOk() {
        return this.responseCode == RES_OK;
    }

    public byte[] getRepsonseData() {
        return responseData;
    }

    /**
     * Decodes with the platform default charset and ends every line with the system line
     * separator. So "a\r\nb" becomes "a\nb\n" on a system using "\n", even without a trailing
     * break in the data. Null data gives null. If reading fails, the error is logged, null is
     * returned, and decoding is tried again on the next call.
     */
    public String getResponseString() {
        if (responseData == null) {
            return null;
        }

        if (responseString == null) {
            ByteArrayInputStream in = new ByteArrayInputStream(responseData);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            try {

                String read = br.readLine();
                StringBuffer sb = new StringBuffer();
                String newLine = System.getProperty("line.separator");

                while (read != null) {
                    sb.append(read);
                    sb.append(newLine);
                    read = br.readLine();
                }
                responseString = sb.toString();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return responseString;
    }
}
