/*
 * Builds JSON POST requests to the location scene service and unwraps its replies. Each doHttpPost
 * call starts from a copy of a process-wide map of device and app fields. It then adds fields that
 * can change per request, such as network type and notification state, and lets the caller's
 * params override any of them. The body goes out through HttpConfig, the reply text is parsed into
 * an O2OResponse, and doHttpPostAsJson turns failures into ErrorException. The common map and the
 * Wi-Fi flag are static caches filled on first use and never refreshed, so they keep the values
 * read at the first request.
 */
package com.miui.hybrid.accessory.o2o.net;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.miui.deviceid.IdentifierManager;
import com.miui.hybrid.accessory.ApplicationDelegate;
import com.miui.hybrid.accessory.o2o.ErrorException;
import com.miui.hybrid.accessory.o2o.notification.NotificationHelper;
import com.miui.hybrid.accessory.utils.DebugUtils;
import com.miui.hybrid.accessory.utils.android.DeviceInfo;
import com.miui.hybrid.accessory.utils.miui.MIUIUtils;
import com.miui.hybrid.accessory.utils.net.HttpConfig;
import com.miui.hybrid.accessory.utils.net.NetworkStats;
import com.miui.hybrid.accessory.utils.network.Network;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    private static final String TAG = "HttpHelper";

    // json输出数据字段
    private static final String KEY_DEVICE_MODEL = "deviceModel", KEY_OS_VERSION = "osVersion", KEY_ANDROID_OS = "androidOs";
    private static final String KEY_VERSION_CODE = "versionCode", KEY_VERSION_NAME = "versionName";
    private static final String KEY_IMEI_MD5 = "imeimd5", KEY_ALL_IMEI_MD5 = "allimeimd5";
    private static final String KEY_NETWORK = "network";
    private static final String KEY_OAID = "oaid", KEY_VAID = "vaid";
    private static final String KEY_MI_WIFI = "miWifi";
    private static final String KEY_NOTIFICATION_ENABLED = "notificationEnabled";

    // 需要多次重复使用的字段放在一个map中
    private static Map<String, Object> commonParams;

    private static final String PRODUCTION_BASE_URL = new String(Base64.decode("aHR0cHM6Ly9vMm8uaHlicmlkLnhpYW9taS5jb20=", Base64.DEFAULT));
    private static final String PREVIEW_BASE_URL = new String(Base64.decode("aHR0cDovL3ByZXZpZXcubzJvLmh5YnJpZC54aWFvbWkuY29t", Base64.DEFAULT));
    /**
     * The preview host is chosen only when DebugUtils.PREVIEW is set at class initialization.
     * Every URL_ constant below is built from it once, so changing the flag later does not change
     * them.
     */
    private static final String BASE_URL = DebugUtils.PREVIEW ? PREVIEW_BASE_URL : PRODUCTION_BASE_URL;

    // 进入场景
    public static final String URL_ENTER_SCENE = BASE_URL + "/smart/location/enter/v1";
    // 离开场景
    public static final String URL_LEAVE_SCENE = BASE_URL + "/smart/location/leave/v1";
    // 启动 config 拉取
    public static final String URL_ONLINE_CONFIG = BASE_URL + "/smart/location/config";
    // 位置提醒授权结果
    public static final String URL_AUTHORIZED = BASE_URL + "/smart/location/auth/success";
    // 心跳
    public static final String URL_HEARTBEAT = BASE_URL + "/smart/location/heartbeat";

    /**
     * Builds the shared fields on the first call and caches them in commonParams; later calls
     * return that same map, so callers must copy it before adding keys, as getRequestParams does.
     * The OAID and VAID keys are present only when IdentifierManager reports support; otherwise
     * the JSON simply lacks them.
     */
    private static Map<String, Object> getCommonParams() {
        if (commonParams == null) {
            Context context = ApplicationDelegate.getContext();

            Map<String, Object> params = new HashMap<>();
            params.put(KEY_DEVICE_MODEL, Build.MODEL);
            params.put(KEY_OS_VERSION, MIUIUtils.getMIUIOsVersionType());
            params.put(KEY_ANDROID_OS, String.valueOf(Build.VERSION.SDK_INT));
            // Version code and name are fixed literals here, not read from the installed package.
            params.put(KEY_VERSION_CODE, String.valueOf(1040302));
            params.put(KEY_VERSION_NAME, "1.4.3");

            //支持新的OAID、VAID的版本
            if (IdentifierManager.isSupported()) {
                params.put(KEY_OAID, IdentifierManager.getOAID(context));
                params.put(KEY_VAID, IdentifierManager.getVAID(context));
            }
            // hasConnectedMiWifi caches its own result, so this value is also the one taken on
            // first use.
            params.put(KEY_MI_WIFI, hasConnectedMiWifi());
            commonParams = params;
        }
        return commonParams;
    }

    /**
     * Returns a new map on each call: a copy of the cached common fields plus values read at call
     * time.
     */
    private static Map<String, Object> getRequestParams() {
        Context context = ApplicationDelegate.getContext();

        // Copying keeps the cached map untouched, so per-request keys and caller params never
        // carry over into later requests.
        Map<String, Object> params = new HashMap<>(getCommonParams());

        //除了国际版以外，其他版本上报 imei
        if (!MIUIUtils.isGlobalVersion()) {
            params.put(KEY_IMEI_MD5, DeviceInfo.getDefaultIMEIMd5(context));
            params.put(KEY_ALL_IMEI_MD5, DeviceInfo.getAllIMEIMd5(context));
        }

        //设备网络类型
        params.put(KEY_NETWORK, Network.getSimpleNetworkType(context));

        // 通知栏是否启用
        params.put(KEY_NOTIFICATION_ENABLED, NotificationHelper.isNotificationEnabled(context));
        return params;
    }

    /**
     * Fields are merged in the order common, per-request, then caller params, so a caller key with
     * the same name replaces the built-in value; for example, passing "network" overrides the
     * detected network type. A null params map sends only the built-in fields. The NetworkStats
     * object tied to the url is handed to HttpConfig with the body. The reply must be a JSON
     * object, or a JSONException is thrown here.
     */
    public static O2OResponse doHttpPost(String url, Map<String, Object> params) throws IOException, JSONException {
        NetworkStats networkStats = new NetworkStats(url);

        JSONObject input = new JSONObject();
        Map<String, Object> requestParams = getRequestParams();
        if (params != null) {
            requestParams.putAll(params);
        }
        for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
            input.put(entry.getKey(), entry.getValue());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), input.toString());
        String response = HttpConfig.doHttpPostAsString(url, body, networkStats);
        JSONObject outJson = new JSONObject(response);
        // parse always returns a new object, so success is decided by errorCode in the caller.
        return O2OResponse.parse(outJson);
    }

    /**
     * Turns failures into ErrorException. IOException becomes NETWORK_UNAVAILABLE; bad JSON or a
     * null response becomes SERVER_ERROR; otherwise the server's errorCode is used. The returned
     * data can be null even on success.
     */
    public static JSONObject doHttpPostAsJson(String url, Map<String, Object> params) throws ErrorException {
        try {
            O2OResponse response = doHttpPost(url, params);
            if (response == null) {
                throw new ErrorException(ErrorException.SERVER_ERROR, "response is null");
            } else if (!response.isSuccessful()) {
                // Any non-zero server errorCode is passed through unchanged as the exception code,
                // together with the server's message.
                throw new ErrorException(response.errorCode, response.errorMessage);
            }
            return response.data;
        } catch (IOException e) {
            throw new ErrorException(ErrorException.NETWORK_UNAVAILABLE, "network unavailable", e);
        } catch (JSONException e) {
            throw new ErrorException(ErrorException.SERVER_ERROR, "Fail to parse json", e);
        }
    }

    /**
     * Tri-state cache: null means not checked yet; once set, the value stays for the life of the
     * process.
     */
    private static Boolean miWifiConnected;

    private static boolean hasConnectedMiWifi() {
        if (miWifiConnected == null) {
            try {
                // Set to false before the lookup so that an exception below still leaves a cached
                // result and the check is not repeated.
                miWifiConnected = false;
                WifiManager manager = (WifiManager) ApplicationDelegate.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Scans the saved Wi-Fi configurations rather than the current connection. The
                // result is true when any saved SSID contains the fixed marker string, and a null
                // list leaves it false.
                List<WifiConfiguration> configurationList = manager.getConfiguredNetworks();
                if (configurationList != null) {
                    for (WifiConfiguration config : configurationList) {
                        if (config.SSID.contains("MIOffice")) {
                            miWifiConnected = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "hasConnectMiWiFi: ", e);
            }
        }

        return miWifiConnected;
    }
}
