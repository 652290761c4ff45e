/*
 * Holds the scene card data returned for a scene and converts it to and from JSON. parse reads
 * each field with a default instead of failing, and keeps only tabs that have a name and an action
 * URL. toJson writes the same keys back, so the two share the key constants. Equality and hash use
 * poiId alone. parseJson adds a string front end that yields null for empty or malformed text.
 */
package com.miui.hybrid.accessory.o2o.entity;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景信息
 */
public class SceneInfo {
    private static final String TAG = "SceneInfo";

    /**
     * Wire keys shared by toJson and parse; KEY_DESC carries the description field, and the tab
     * keys KEY_TYPE and KEY_NAME are used only by Tab, which also reuses KEY_ACTION_URL.
     */
    private static final String KEY_PUSH_TIME = "pushTime";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_MIN_DURATION = "minDuration";
    private static final String KEY_ENTER_DELAY_TIME = "enterDelayTime";
    private static final String KEY_LEAVE_DELAY_TIME = "leaveDelayTime";
    private static final String KEY_POI_ID = "poiId";
    private static final String KEY_POI_NAME = "poiName";
    private static final String KEY_LOGO = "logo";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_ACTION_URL = "actionUrl";
    private static final String KEY_TABS = "tabs";
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";

    public long pushTime;           //推送时间
    /**
     * The long fields read as 0 when their key is missing or not a number.
     */
    public long duration;
    public long minDuration;
    public long enterDelayTime;
    public long leaveDelayTime;
    public String poiId;
    public String poiName;
    public String logo;
    public String title;
    public String description;
    public String actionUrl;
    /**
     * Never null: initialised here and only appended to by parse.
     */
    public List<Tab> tabs = new ArrayList<>();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // JSONObject.put drops a key whose value is null, so a null string field is absent from
        // the output and comes back from parse as an empty string.
        try {
            json.put(KEY_PUSH_TIME, pushTime);
            json.put(KEY_DURATION, duration);
            json.put(KEY_MIN_DURATION, minDuration);
            json.put(KEY_ENTER_DELAY_TIME, enterDelayTime);
            json.put(KEY_LEAVE_DELAY_TIME, leaveDelayTime);
            json.put(KEY_POI_ID, poiId);
            json.put(KEY_POI_NAME, poiName);
            json.put(KEY_LOGO, logo);
            json.put(KEY_TITLE, title);
            json.put(KEY_DESC, description);
            json.put(KEY_ACTION_URL, actionUrl);
            // The tabs key is left out when the list is empty; parse then leaves an empty list,
            // the same as before.
            if (!tabs.isEmpty()) {
                JSONArray array = new JSONArray();
                for (Tab tab : tabs) {
                    array.put(tab.toJsonObject());
                }
                json.put(KEY_TABS, array);
            }
        } catch (JSONException e) {
            Log.e(TAG, "toJson: ", e);
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SceneInfo sceneInfo = (SceneInfo) o;
        // Two infos with the same poiId are equal even if every other field differs.
        return Objects.equals(poiId, sceneInfo.poiId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(poiId);
    }

    public static SceneInfo parseJson(String str) {
        // Null and empty strings give null without parsing; malformed JSON gives null through
        // strToJson and parse.
        return TextUtils.isEmpty(str) ? null : parse(strToJson(str));
    }

    private static JSONObject strToJson(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return null;
        }
    }

    public static SceneInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.pushTime = json.optLong(KEY_PUSH_TIME);
        sceneInfo.duration = json.optLong(KEY_DURATION);
        sceneInfo.minDuration = json.optLong(KEY_MIN_DURATION);
        sceneInfo.enterDelayTime = json.optLong(KEY_ENTER_DELAY_TIME);
        sceneInfo.leaveDelayTime = json.optLong(KEY_LEAVE_DELAY_TIME);
        // optString returns an empty string for a missing key, so these fields are never null
        // after parse.
        sceneInfo.poiId = json.optString(KEY_POI_ID);
        sceneInfo.poiName = json.optString(KEY_POI_NAME);
        sceneInfo.logo = json.optString(KEY_LOGO);
        sceneInfo.title = json.optString(KEY_TITLE);
        sceneInfo.description = json.optString(KEY_DESC);
        sceneInfo.actionUrl = json.optString(KEY_ACTION_URL);
        // optJSONArray is null when the key is missing or holds something other than an array,
        // leaving tabs empty.
        JSONArray array = json.optJSONArray(KEY_TABS);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject yields null for a non-object element, which fromJson rejects, so
                // bad elements are skipped without stopping the loop.
                Tab tab = Tab.fromJson(array.optJSONObject(i));
                if (tab != null) {
                    sceneInfo.tabs.add(tab);
                }
            }
        }
        return sceneInfo;
    }

    @Override
    public String toString() {
        return "SceneInfo{" +
                "pushTime=" + pushTime +
                ", duration=" + duration +
                ", minDuration=" + minDuration +
                ", enterDelayTime=" + enterDelayTime +
                ", leaveDelayTime=" + leaveDelayTime +
                ", poiId='" + poiId + '\'' +
                ", poiName='" + poiName + '\'' +
                ", logo='" + logo + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                ", tabs=" + tabs +
                '}';
    }

    /**
     * One tab of the scene card; fromJson enforces that name and actionUrl are non-empty, the
     * constructor does not.
     */
    public static class Tab {
        public int type;
        public String name;
        public String actionUrl;

        public Tab(int type, String name, String actionUrl) {
            this.type = type;
            this.name = name;
            this.actionUrl = actionUrl;
        }

        /**
         * Package-private serializer used by SceneInfo.toJson; failures are only logged, as there.
         */
        JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_TYPE, type);
                json.put(KEY_NAME, name);
                json.put(KEY_ACTION_URL, actionUrl);
            } catch (JSONException e) {
                Log.e(TAG, "toJson: ", e);
            }
            return json;
        }

        /**
         * Returns null when json is null (an array element that is not an object) or when name or
         * actionUrl is missing or empty. A missing type defaults to 0.
         */
        static Tab fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            int type = json.optInt(KEY_TYPE);
            String name = json.optString(KEY_NAME);
            String actionUrl = json.optString(KEY_ACTION_URL);
            return (TextUtils.isEmpty(name) || TextUtils.isEmpty(actionUrl)) ? null : new Tab(type, name, actionUrl);
        }

        @Override
        public String toString() {
            return "Tab{" +
                    "type=" + type +
                    ", name='" + name + '\'' +
                    ", actionUrl='" + actionUrl + '\'' +
                    '}';
        }
    }
}
