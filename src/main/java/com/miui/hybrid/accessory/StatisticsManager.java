/*
 * Sends analytics events as broadcasts to the com.xiaomi.xmsf package. recordEvent stamps each
 * event with its creation time. It then runs doRecordEvent either on the caller's thread or on a
 * dedicated background HandlerThread. doRecordEvent adds cached device and app fields and
 * per-event device, network and hybrid-package fields, converts the map to JSON and broadcasts it.
 * The singleton is built on first get, so ApplicationDelegate.onCreate must have set the context
 * by then.
 */
package com.miui.hybrid.accessory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.miui.deviceid.IdentifierManager;
import com.miui.hybrid.accessory.utils.DebugUtils;
import com.miui.hybrid.accessory.utils.android.DeviceInfo;
import com.miui.hybrid.accessory.utils.android.TelephonyUtils;
import com.miui.hybrid.accessory.utils.miui.MIUIUtils;
import com.miui.hybrid.accessory.utils.network.Network;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsManager {
    public static final String TAG = "StatisticsManager";
    private static final String HYBRID_PKG_NAME = "com.miui.hybrid";

    private static final String KEY_ANDROID_OS = "androidOs";
    private static final String KEY_MIUI_OS = "miuiOs";
    private static final String KEY_SIM_OPERATOR = "simOperator";
    private static final String KEY_IS_GLOBAL = "isGlobal";
    private static final String KEY_ACCESSORY_VERSION_CODE = "accessoryVersionCode";
    private static final String KEY_ACCESSORY_VERSION_NAME = "accessoryVersionName";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_VAID = "vaid";

    private static final String KEY_PLATFORM_VERSION = "platformVersion";
    private static final String KEY_HYBRID_APK_VERSION_CODE = "hybridApkVersionCode";
    private static final String KEY_HYBRID_APK_VERSION_NAME = "hybridApkVersionName";

    private static final String KEY_CREATE_AT = "createAt";

    private static final String KEY_IMEI_MD5 = "imeimd5";
    private static final String KEY_NETWORK = "network";

    /**
     * Read once when the singleton is constructed; if get is called before the delegate's
     * onCreate, this stays null.
     */
    private Context context = ApplicationDelegate.getContext();
    private Handler handler;
    private Map<String, String> cachedParams;

    /**
     * One background thread serves all asynchronous events, so they are sent in the order they
     * were posted.
     */
    private StatisticsManager() {
        HandlerThread thread = new HandlerThread("StatisticsManager");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * The holder class is loaded on the first call, which creates the instance lazily and once.
     */
    public static StatisticsManager get() {
        return StatisticsManagerHolder.INSTANCE;
    }

    public void recordEvent(String category, String name, Map<String, String> params) {
        recordEvent(category, name, params, false);
    }

    /**
     * The caller's map is modified in place; createAt is taken at call time, so an asynchronous
     * event keeps the time it was recorded, not the time it was sent.
     */
    public void recordEvent(final String category, final String name, Map<String, String> params, boolean sync) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(KEY_CREATE_AT, String.valueOf(System.currentTimeMillis()));
        if (sync) {
            doRecordEvent(category, name, params);
        } else {
            // The parameter is reassigned above, so a final copy is needed for the anonymous
            // Runnable to capture.
            final Map<String, String> _params = params;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doRecordEvent(category, name, _params);
                }
            });
        }
    }

    private void doRecordEvent(String category, String name, Map<String, String> params) {
        fillParams(params);
        if (DebugUtils.DEBUG) {
            Log.d(TAG, "doRecordEvent: category=" + category + " name=" + name
                    + " params=" + params);
        }
        sendToXmsf(context, category, name, params);
    }

    /**
     * The common fields are built on the first event and reused afterwards, so values such as the
     * SIM operator keep their first-read value for the life of the process.
     */
    private Map<String, String> getCommonParams(Context context) {
        if (cachedParams == null) {
            Map<String, String> params = new HashMap<>();
            params.put(KEY_ANDROID_OS, Build.VERSION.RELEASE);
            params.put(KEY_MIUI_OS, MIUIUtils.getMIUIOsVersionType());
            params.put(KEY_SIM_OPERATOR, TelephonyUtils.getSimOperator(context));
            params.put(KEY_ACCESSORY_VERSION_CODE, String.valueOf(1040302));
            params.put(KEY_ACCESSORY_VERSION_NAME, "1.4.3");
            params.put(KEY_IS_GLOBAL, String.valueOf(MIUIUtils.isGlobalVersion()));
            // OAID and VAID are added only where the identifier service reports support; otherwise
            // those keys are absent.
            if (IdentifierManager.isSupported()) {
                params.put(KEY_OAID, IdentifierManager.getOAID(context));
                params.put(KEY_VAID, IdentifierManager.getVAID(context));
            }
            cachedParams = params;
        }
        return cachedParams;
    }

    /**
     * Common fields are merged first and overwrite any caller keys with the same names; the IMEI
     * hash, network and hybrid-package fields are then read fresh for each event.
     */
    private void fillParams(Map<String, String> params) {
        params.putAll(getCommonParams(context));
        params.put(KEY_IMEI_MD5, DeviceInfo.getDefaultIMEIMd5(context));
        params.put(KEY_NETWORK, Network.getActiveConnPoint(context));
        try {
            // platformVersion comes from the hybrid package's meta-data and is "-1" when that key
            // is missing.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(HYBRID_PKG_NAME, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.metaData != null) {
                    params.put(KEY_PLATFORM_VERSION, String.valueOf(packageInfo.applicationInfo.metaData.getInt(KEY_PLATFORM_VERSION, -1)));
                }
                params.put(KEY_HYBRID_APK_VERSION_CODE, String.valueOf(packageInfo.versionCode));
                params.put(KEY_HYBRID_APK_VERSION_NAME, packageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the hybrid package is not installed, only a log entry is written and its three
            // keys are left out.
            Log.e(TAG, "Fail to get com.miui.hybrid's packageInfo.", e);
        }
    }

    /**
     * The intent is limited to the xmsf package, and only receivers that hold the upload
     * permission get it.
     */
    private void sendToXmsf(Context context, String category, String name, Map<String, String> params) {
        Intent intent = new Intent("com.xiaomi.xmsf.push.XMSF_UPLOAD_ACTIVE");
        intent.setPackage("com.xiaomi.xmsf");
        intent.putExtra("pkgname", context.getPackageName());
        intent.putExtra("category", category);
        intent.putExtra("name", name);
        intent.putExtra("data", mapToJson(params).toString());
        context.sendBroadcast(intent, "com.xiaomi.xmsf.permission.USE_XMSF_UPLOAD");
    }

    /**
     * org.json removes a key when its value is null, so null entries are left out. If a put
     * throws, the loop stops and the entries added so far are returned.
     */
    private JSONObject mapToJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Log.e(TAG, "mapToJson: ", e);
        }
        return jsonObject;
    }

    private static class StatisticsManagerHolder {
        static final StatisticsManager INSTANCE = new StatisticsManager();
    }
}
