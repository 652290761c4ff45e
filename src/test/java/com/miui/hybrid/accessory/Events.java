/*
 * Reads the xmsf events out of the broadcasts Robolectric recorded for the application, and polls
 * for conditions. sent copies the recorded intents under a lock on Events.class and filters the
 * copy by action, category and name. Both await variants loop until a 10 s deadline, idling the
 * main looper between checks, and fail the test on timeout.
 */
package com.miui.hybrid.accessory;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper: the xmsf events the app broadcast, and waiting for work on background threads.
 */
public class Events {
    public static final String XMSF_ACTION = "com.xiaomi.xmsf.push.XMSF_UPLOAD_ACTIVE";

    /**
     * Data of every xmsf event with this category and name sent so far.
     */
    public static List<JSONObject> sent(String category, String name) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        List<Intent> intents;
        // Copying under the lock means the loop below walks a snapshot rather than the live list.
        synchronized (Events.class) {
            intents = new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        }
        for (Intent intent : intents) {
            if (XMSF_ACTION.equals(intent.getAction()) && category.equals(intent.getStringExtra("category"))
                    && name.equals(intent.getStringExtra("name"))) {
                events.add(new JSONObject(intent.getStringExtra("data")));
            }
        }
        return events;
    }

    /**
     * Waits up to 10 s for the event and returns its data.
     */
    public static JSONObject await(final String category, final String name) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !sent(category, name).isEmpty();
            }
        });
        List<JSONObject> events = sent(category, name);
        // Returns the newest match when the event was sent more than once.
        return events.get(events.size() - 1);
    }

    /**
     * Runs the main looper's due work until the condition holds, for up to 10 s.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling before each check lets main-looper work posted by background threads run
            // first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short pause gives background threads time to progress between idles.
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }
}
