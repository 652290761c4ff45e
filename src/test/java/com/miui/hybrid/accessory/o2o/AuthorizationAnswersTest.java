/*
 * Drives AuthorizationActivity through two of its exits: declaration results from the security
 * center, and a runtime permission callback delivered directly. Neither path may leave O2OHelper
 * reporting authorization. The activity must finish in both cases, and the matching cancel or fail
 * event must be sent.
 */
package com.miui.hybrid.accessory.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.miui.hybrid.accessory.Events;
import com.miui.hybrid.accessory.o2o.ui.AuthorizationActivity;
import com.miui.hybrid.accessory.o2o.utils.O2OHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The security center's other answers and a denied permission: nothing is authorized.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationAnswersTest {

    /**
     * Takes the next activity started for result and checks that it is the permission declaration.
     * Each call consumes one start, so two calls in a row prove the activity asked twice.
     */
    private static Intent declaration(ShadowActivity activity) {
        Intent intent = activity.getNextStartedActivityForResult().intent;
        assertEquals("miui.intent.action.SYSTEM_PERMISSION_DECLARE", intent.getAction());
        return intent;
    }

    @Test
    public void retryAsksAgainCancelCloses() throws Exception {
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Result code -3 makes the activity send the declaration again; without that second start
        // the next declaration call would find nothing. Result code 0 then ends the flow.
        shadow.receiveResult(declaration(shadow), -3, null);
        shadow.receiveResult(declaration(shadow), 0, null);

        assertTrue(activity.isFinishing());
        assertFalse(O2OHelper.isAuthorized(activity));
        Events.await("o2o-new", "authorizationCancel");
    }

    @Test
    public void deniedPermissionRecordsFailAndCloses() throws Exception {
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        // Only the first permission is denied. The fail event names that permission, and exactly
        // one fail event is sent, so the granted second entry adds nothing.
        activity.onRequestPermissionsResult(AuthorizationActivity.REQUEST_CODE_PERMISSION,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        assertTrue(activity.isFinishing());
        assertFalse(O2OHelper.isAuthorized(activity));
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                Events.await("o2o-new", "authorizationFail").getString("permissionName"));
        assertEquals(1, Events.sent("o2o-new", "authorizationFail").size());
    }
}
