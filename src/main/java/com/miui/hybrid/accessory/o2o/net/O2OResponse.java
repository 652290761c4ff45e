/*
 * Holds one decoded server reply: an error code, a message and an optional data object, where code
 * 0 means success.
 */
package com.miui.hybrid.accessory.o2o.net;

import org.json.JSONObject;

public class O2OResponse {
    public int errorCode;
    public String errorMessage;
    public JSONObject data;

    private static final int SUCCESS_CODE = 0;
    private static final String KEY_ERROR_CODE = "errorCode",
            KEY_ERROR_MESSAGE = "errorMessage",
            KEY_DATA = "data";

    public boolean isSuccessful() {
        return errorCode == SUCCESS_CODE;
    }

    @Override
    public String toString() {
        return "O2OResponse{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Missing fields take the org.json defaults: errorCode 0, an empty errorMessage and null data.
     * So a reply without errorCode counts as successful, and a data value that is not a JSON
     * object becomes null.
     */
    public static O2OResponse parse(JSONObject json) {
        O2OResponse response = new O2OResponse();
        response.errorCode = json.optInt(KEY_ERROR_CODE);
        response.errorMessage = json.optString(KEY_ERROR_MESSAGE);
        response.data = json.optJSONObject(KEY_DATA);
        return response;
    }
}
