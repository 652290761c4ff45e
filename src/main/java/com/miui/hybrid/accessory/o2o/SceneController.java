/*
 * Tracks the single scene this controller is in and reports entering and leaving it to the server.
 * enterScene stores a copy of the scene before the enter request runs. A leaveScene that arrives
 * meanwhile clears that copy, so the returned card is not shown, and a failed request clears it
 * unless the error is a repeat. leaveScene clears the stored scene, cancels the scene card and
 * posts a leave request. Both requests carry the provider type and scene id, enter requests add a
 * first-enter flag, and each outcome is recorded in stats.
 */
package com.miui.hybrid.accessory.o2o;

import android.util.Log;

import com.miui.hybrid.accessory.ApplicationDelegate;
import com.miui.hybrid.accessory.o2o.core.Scene;
import com.miui.hybrid.accessory.o2o.core.SceneProvider;
import com.miui.hybrid.accessory.o2o.entity.SceneInfo;
import com.miui.hybrid.accessory.o2o.net.HttpHelper;
import com.miui.hybrid.accessory.o2o.net.O2OResponse;
import com.miui.hybrid.accessory.o2o.notification.NotificationHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

class SceneController {
    private static final String TAG = "SceneController";

    private static final String KEY_CP_TYPE = "cpType";
    private static final String KEY_POI_ID = "poiId";
    private static final String KEY_IS_FIRST_ENTER = "isFirstEnter";
    /**
     * Non-null exactly while a scene is entered; volatile so threads calling isInScene or the
     * enter and leave paths read the latest value.
     */
    private volatile Scene currentScene;
    /**
     * True only for the first enter request this instance sends; it is cleared before that
     * request, so a failed first request still uses it up.
     */
    private boolean firstEnter = true;

    void enterScene(SceneProvider provider, Scene scene) {
        if (!scene.isValid()) {
            Log.i(TAG, "enterScene: invalid scene=" + scene);
        } else if (currentScene != null && currentScene.equals(scene)) {
            Log.i(TAG, "enterScene: already in scene=" + currentScene);
        } else {
            Log.i(TAG, "enterScene: scene=" + scene);
            currentScene = scene.copy();
            // A false result means the request failed with a code other than the repeat one.
            if (!handleEnterScene(provider, scene)) {
                currentScene = null;// enter scene fail
            }
        }
    }

    void leaveScene(SceneProvider provider, Scene scene) {
        // A leave for another scene than the entered one is a scene never entered, and keeps the
        // entered scene.
        if (currentScene == null || (scene.isValid() && !currentScene.equals(scene))) {// 尚未进入
            Log.i(TAG, "leaveScene: not enter scene=" + scene);
        } else {
            // An invalid scene here means leave whatever scene is stored, so the request and stats
            // use the stored id.
            if (!scene.isValid()) {
                scene = currentScene.copy();
            }
            Log.i(TAG, "leaveScene: scene=" + scene);
            // Cleared before the request, and the request result is ignored, so the controller is
            // out of the scene even if the server call fails.
            currentScene = null;
            NotificationHelper.cancelSceneNotification(ApplicationDelegate.getContext(), false);//取消随行卡片
            handleLeaveScene(provider, scene);
        }
    }

    synchronized boolean isInScene() {
        return currentScene != null;
    }

    private boolean handleEnterScene(SceneProvider provider, Scene scene) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            fillParams(map, provider, scene);
            map.put(KEY_IS_FIRST_ENTER, firstEnter);
            firstEnter = false;
            SceneInfo info = requestSceneInfo(map);
            if (info != null) {
                // A leaveScene during the request clears currentScene, so the card is skipped.
                if (currentScene != null) {// 尚未离开
                    NotificationHelper.showSceneNotification(ApplicationDelegate.getContext(), info);
                } else {
                    Log.i(TAG, "already leave scene=" + info.poiName);
                }
            }
            O2OStatsHelper.recordEnterSceneSuccess(scene.id);
            return true;
        } catch (ErrorException e) {
            Log.e(TAG, "Fail to get remote SceneInfo", e);
            O2OStatsHelper.recordEnterSceneFail(scene.id, e.getErrorCode(), e.getMessage());
            // error code -5 keeps the scene entered
            return e.getErrorCode() == ErrorException.CODE_REPEAT_ERROR;
        }
    }

    private boolean handleLeaveScene(SceneProvider provider, Scene scene) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            fillParams(map, provider, scene);
            HttpHelper.doHttpPostAsJson(HttpHelper.URL_LEAVE_SCENE, map);
            O2OStatsHelper.recordLeaveSceneSuccess(scene.id);
            return true;
        } catch (ErrorException e) {
            Log.w(TAG, "handleLeaveScene: ", e);
            O2OStatsHelper.recordLeaveSceneFail(scene.id, e.getErrorCode(), e.getMessage());
            return false;
        }
    }

    private void fillParams(Map<String, Object> map, SceneProvider provider, Scene scene) {
        map.put(KEY_CP_TYPE, provider.type());
        map.put(KEY_POI_ID, scene.id);
    }

    /**
     * A non-success response is thrown with the server's own code. IO errors become
     * NETWORK_UNAVAILABLE and JSON errors become SERVER_ERROR.
     */
    private SceneInfo requestSceneInfo(Map<String, Object> map) throws ErrorException {
        try {
            O2OResponse response = HttpHelper.doHttpPost(HttpHelper.URL_ENTER_SCENE, map);
            if (!response.isSuccessful()) {
                throw new ErrorException(response.errorCode, response.errorMessage);
            }
            return SceneInfo.parse(response.data);
        } catch (IOException e) {
            throw new ErrorException(ErrorException.NETWORK_UNAVAILABLE, "network unavailable", e);
        } catch (JSONException e) {
            throw new ErrorException(ErrorException.SERVER_ERROR, "Fail to parse json", e);
        }
    }
}
