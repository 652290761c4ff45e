/*
 * Stores server-provided O2O settings in private SharedPreferences and refreshes them at most once
 * per randomized interval. checkUpdate compares the stored timestamp with that interval and, when
 * it has passed, fetches on a new thread. Each fetched field is stored as a string, and the
 * getters parse those strings back with defaults.
 */
package com.miui.hybrid.accessory.o2o;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.miui.hybrid.accessory.ApplicationDelegate;
import com.miui.hybrid.accessory.o2o.net.HttpHelper;
import com.miui.hybrid.accessory.utils.RandUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class OnlineConfig {
    private static final String TAG = "OnlineConfig";
    private static final String PREFS_NAME = "online_config";
    private static final String KEY_LAST_UPDATE_TS = "lastUpdateTs";
    private static final String KEY_CONFIG_UPDATE_INTERVAL = "configUpdateInterval";
    /**
     * 16 hours = 57,600,000 ms, which still fits in int arithmetic.
     */
    private static final long MIN_UPDATE_INTERVAL = 16 * 60 * 60 * 1000;
    /**
     * 24 hours = 86,400,000 ms.
     */
    private static final long MAX_UPDATE_INTERVAL = 24 * 60 * 60 * 1000;

    private static final String KEY_MAX_LOC_SCAN_PERIOD = "maxLocScanPeriod";
    private static final String KEY_MIN_LOC_SCAN_PERIOD = "minLocScanPeriod";
    private static final String KEY_SERVICE_OPEN = "serviceOpen";

    private static final long DEFAULT_UPDATE_INTERVAL = MAX_UPDATE_INTERVAL;
    /**
     * Default used when the config has no valid minimum scan period.
     */
    private static final long DEFAULT_MIN_SCAN_PERIOD = 5000; // ms
    private Context context = ApplicationDelegate.getContext();
    private SharedPreferences prefs;

    private OnlineConfig() {
        prefs = createPrefs();
    }

    public static OnlineConfig get() {
        return OnlineConfigHolder.INSTANCE;
    }

    /**
     * On first run lastUpdateTs is 0, so 0 + 86,400,000 is in the past and a fetch starts at once.
     */
    public void checkUpdate() {
        final long lastUpdateTs = prefs.getLong(KEY_LAST_UPDATE_TS, 0);
        long updateIntervalTs = prefs.getLong(KEY_CONFIG_UPDATE_INTERVAL, DEFAULT_UPDATE_INTERVAL);
        if (lastUpdateTs + updateIntervalTs <= System.currentTimeMillis()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchConfig(lastUpdateTs);
                }
            }).start();
        }
    }

    private void fetchConfig(long lastUpdateTs) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LAST_UPDATE_TS, lastUpdateTs);
        JSONObject data = null;
        try {
            data = HttpHelper.doHttpPostAsJson(HttpHelper.URL_ONLINE_CONFIG, params);
            if (data == null) {
              Log.w(TAG, "fetch: data is null!");
            }
        } catch (ErrorException e) {
            Log.e(TAG, "fetch: ", e);
        }
        // Runs even when the fetch failed, which still renews the timestamp and interval, so the
        // next attempt waits a full new interval.
        saveConfig(data);
    }

    private void saveConfig(JSONObject data) {
        SharedPreferences.Editor editor = prefs.edit();
        if (data != null) {
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = data.opt(key);
                if (value != null) {
                    // Every value is stored as its string form, which is why the getters parse
                    // strings.
                    editor.putString(key, value.toString());
                }
            }
        }
        // The next refresh interval is drawn with RandUtils.randRange between 16 and 24 hours.
        editor.putLong(KEY_LAST_UPDATE_TS, System.currentTimeMillis()).
                putLong(KEY_CONFIG_UPDATE_INTERVAL, RandUtils.randRange(MIN_UPDATE_INTERVAL,
                        MAX_UPDATE_INTERVAL));
        editor.apply();
    }

    public long getMaxScanPeriod() {
        // Falls back to 24 hours, the same constant as the update interval, when the value is
        // missing or not a number.
        long period = DEFAULT_UPDATE_INTERVAL;
        try {
            String val = getStringValue(KEY_MAX_LOC_SCAN_PERIOD,
                    String.valueOf(DEFAULT_UPDATE_INTERVAL));
            period = Long.parseLong(val);
        } catch (NumberFormatException e) {
            Log.w(TAG, "getMaxScanPeriod: ", e);
        }
        return period;
    }

    public long getMinScanPeriod() {
        long period = DEFAULT_MIN_SCAN_PERIOD;
        try {
            String val = getStringValue(KEY_MIN_LOC_SCAN_PERIOD,
                    String.valueOf(DEFAULT_MIN_SCAN_PERIOD));
            period = Long.parseLong(val);
        } catch (NumberFormatException e) {
            Log.w(TAG, "getMinScanPeriod: ", e);
        }
        return period;
    }

    public boolean isServiceOpened() {
        boolean open = true;
        try {
            String val = getStringValue(KEY_SERVICE_OPEN, Boolean.TRUE.toString());
            // parseBoolean returns true only for "true" in any letter case, so any other stored
            // text turns the service off; the default is true when the key is absent.
            open = Boolean.parseBoolean(val);
        } catch (NumberFormatException e) {
            Log.w(TAG, "isServiceOpened: ", e);
        }
        return open;
    }

    private String getStringValue(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    private SharedPreferences createPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static class OnlineConfigHolder {
        static final OnlineConfig INSTANCE = new OnlineConfig();
    }
}
