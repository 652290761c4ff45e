/*
 * Runs the agree path. The o2o server is started before the lazily loaded app exists and is
 * configured with a minLocScanPeriod of 60000. When the declaration returns 1, the activity shows
 * its content and stores authorization, the scene provider is enabled, and the server gets an
 * auth-success request followed by a config request whose value reaches OnlineConfig. The activity
 * then shows a three-page guide that advances on its own.
 */
package com.miui.hybrid.accessory.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.hybrid.accessory.Events;
import com.miui.hybrid.accessory.R;
import com.miui.hybrid.accessory.o2o.ui.AuthorizationActivity;
import com.miui.hybrid.accessory.o2o.utils.O2OHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import android.support.v4.view.ViewPager;
import stub.o2o.O2OServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AuthorizationTest {
    /**
     * A new server is started for each test and stopped in tearDown, so no test sees another
     * test's requests.
     */
    private O2OServer server;

    @Before
    public void setUp() throws Exception {
        server = O2OTestSupport.startServer();
        // The value is sent as a string, yet OnlineConfig must report it as the number 60000 once
        // the config has loaded.
        server.setConfig(new JSONObject().put("minLocScanPeriod", "60000"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void agreeShowsTipsAuthorizesAndStartsScan() throws Exception {
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        Events.await("o2o-new", "authorizationPageShow");
        Intent declare = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("miui.intent.action.SYSTEM_PERMISSION_DECLARE", declare.getAction());
        assertEquals("com.miui.securitycenter", declare.getPackage());
        // The content stays hidden until the security center answers.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());

        // The security center answers "agree".
        shadowOf(activity).receiveResult(declare, 1, null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content).getVisibility());
        assertTrue(O2OHelper.isAuthorized(activity));
        assertTrue(O2OManager.get().getSceneProvider().isEnable());
        Events.await("o2o-new", "authorizationAgree");
        Events.await("o2o-new", "authorizationSuccess");
        // These requests are awaited, not asserted immediately, because they may arrive after
        // receiveResult returns.
        O2OTestSupport.awaitRequests(server, O2OServer.AUTH_SUCCESS, 1);
        O2OTestSupport.awaitRequests(server, O2OServer.CONFIG, 1);
        Events.await(() -> OnlineConfig.get().getMinScanPeriod() == 60000);

        LinearLayout dots = activity.findViewById(R.id.view_pager_dots);
        assertEquals(3, dots.getChildCount());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Within 2000 ms of main-looper time the guide has moved from page 0 to page 1, and the
        // description text follows the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.guide_page_card_description_2),
                ((TextView) activity.findViewById(R.id.card_description)).getText().toString());

        activity.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
