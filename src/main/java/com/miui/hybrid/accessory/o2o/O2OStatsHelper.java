/*
 * Records O2O analytics events, such as notification, authorization and scene enter or leave
 * events, under the "o2o-new" category. Each method puts its fields into a map, and reportEvent
 * adds the scene provider's name. The map is then passed to StatisticsManager for asynchronous
 * sending.
 */
package com.miui.hybrid.accessory.o2o;

import com.miui.hybrid.accessory.ApplicationDelegate;
import com.miui.hybrid.accessory.StatisticsManager;
import com.miui.hybrid.accessory.o2o.core.Scene;
import com.miui.hybrid.accessory.o2o.core.SceneProvider;
import com.miui.hybrid.accessory.o2o.notification.NotificationHelper;

import java.util.HashMap;
import java.util.Map;

public class O2OStatsHelper {
    private static final String CATEGORY_O2O = "o2o-new";

    private static final String EVENT_SCENE_NOTIFICATION_SHOW = "sceneNotificationShow";
    private static final String EVENT_SCENE_NOTIFICATION_CLICK = "sceneNotificationClick";
    private static final String EVENT_SCENE_NOTIFICATION_CLOSE = "sceneNotificationClose";
    private static final String EVENT_AUTHORIZATION_PAGE_SHOW = "authorizationPageShow";
    private static final String EVENT_AUTHORIZATION_AGREE = "authorizationAgree";
    private static final String EVENT_AUTHORIZATION_CANCEL = "authorizationCancel";
    private static final String EVENT_AUTHORIZATION_SUCCESS = "authorizationSuccess";
    private static final String EVENT_AUTHORIZATION_FAIL = "authorizationFail";
    private static final String EVENT_ENTER_SCENE = "enterScene";
    private static final String EVENT_LEAVE_SCENE = "leaveScene";
    private static final String EVENT_ENTER_SCENE_SUCCESS = "enterSceneSuccess";
    private static final String EVENT_ENTER_SCENE_FAIL = "enterSceneFail";
    private static final String EVENT_LEAVE_SCENE_SUCCESS = "leaveSceneSuccess";
    private static final String EVENT_LEAVE_SCENE_FAIL = "leaveSceneFail";

    private static final String KEY_SCENE_PROVIDER = "sceneProvider";
    private static final String KEY_POI_ID = "poiId";
    private static final String KEY_ACTION_TYPE = "actionType";
    private static final String KEY_ERROR_CODE = "errorCode";
    private static final String KEY_ERROR_MESSAGE = "errorMessage";
    private static final String KEY_NOTIFICATION_ENABLED = "notificationEnabled";
    private static final String KEY_PERMISSION_NAME = "permissionName";

    public static void recordSceneNotificationShow(String poiId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_POI_ID, poiId);
        reportEvent(EVENT_SCENE_NOTIFICATION_SHOW, params);
    }

    /**
     * actionType is sent as its decimal string.
     */
    public static void recordSceneNotificationClick(String poiId, int actionType) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_POI_ID, poiId);
        params.put(KEY_ACTION_TYPE, String.valueOf(actionType));
        reportEvent(EVENT_SCENE_NOTIFICATION_CLICK, params);
    }

    public static void recordSceneNotificationClose(String poiId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_POI_ID, poiId);
        reportEvent(EVENT_SCENE_NOTIFICATION_CLOSE, params);
    }

    public static void recordAuthorizationPageShow() {
        reportEvent(EVENT_AUTHORIZATION_PAGE_SHOW, null);
    }

    public static void recordAuthorizationAgree() {
        reportEvent(EVENT_AUTHORIZATION_AGREE, null);
    }

    public static void recordAuthorizationCancel() {
        reportEvent(EVENT_AUTHORIZATION_CANCEL, null);
    }

    public static void recordAuthorizationSuccess() {
        reportEvent(EVENT_AUTHORIZATION_SUCCESS, null);
    }

    /**
     * A null permission name drops that key when the map is turned into JSON.
     */
    public static void recordAuthorizationFail(String permissionName) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_PERMISSION_NAME, permissionName);
        reportEvent(EVENT_AUTHORIZATION_FAIL, params);
    }

    /**
     * Throws a NullPointerException on a null scene, since id is read directly.
     */
    public static void recordEnterScene(Scene scene) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_POI_ID, scene.id);
        reportEvent(EVENT_ENTER_SCENE, params);
    }

    public static void recordLeaveScene(Scene scene) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_POI_ID, scene.id);
        reportEvent(EVENT_LEAVE_SCENE, params);
    }

    public static void recordEnterSceneSuccess(String poiId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_POI_ID, poiId);
        // Notification state is read when the event is recorded, not when it is sent.
        params.put(KEY_NOTIFICATION_ENABLED, String.valueOf(NotificationHelper.isNotificationEnabled(
                ApplicationDelegate.getContext())));
        reportEvent(EVENT_ENTER_SCENE_SUCCESS, params);
    }

    /**
     * A null message leaves out the errorMessage key; errorCode is always sent.
     */
    public static void recordEnterSceneFail(String poiId, int errorCode, String message) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_POI_ID, poiId);
        params.put(KEY_ERROR_CODE, String.valueOf(errorCode));
        params.put(KEY_ERROR_MESSAGE, message);
        reportEvent(EVENT_ENTER_SCENE_FAIL, params);
    }

    public static void recordLeaveSceneSuccess(String poiId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_POI_ID, poiId);
        reportEvent(EVENT_LEAVE_SCENE_SUCCESS, params);
    }

    public static void recordLeaveSceneFail(String poiId, int errorCode, String message) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_POI_ID, poiId);
        params.put(KEY_ERROR_CODE, String.valueOf(errorCode));
        params.put(KEY_ERROR_MESSAGE, message);
        reportEvent(EVENT_LEAVE_SCENE_FAIL, params);
    }

    /**
     * getSceneProvider creates the provider if it does not exist yet, so reporting an event can
     * build it. The name overwrites any caller key sceneProvider.
     */
    private static void reportEvent(String name, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        SceneProvider sceneProvider = O2OManager.get().getSceneProvider();
        if (sceneProvider != null) {
            params.put(KEY_SCENE_PROVIDER, sceneProvider.name());
        }
        // Uses the three-argument form, so sending happens on StatisticsManager's background
        // thread.
        StatisticsManager.get().recordEvent(CATEGORY_O2O, name, params);
    }
}
