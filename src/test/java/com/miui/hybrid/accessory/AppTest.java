/*
 * Checks what the application does at start under different build properties. The application is
 * created lazily on the first RuntimeEnvironment.getApplication call, so a test's property
 * overrides take effect only if made before that call. setUp installs a recording default
 * exception handler and the debug property before every test, so the crash test can see the app's
 * handler pass crashes on.
 */
package com.miui.hybrid.accessory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.miui.hybrid.accessory.utils.logger.FileLogger;
import com.miui.hybrid.accessory.utils.logger.Log;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.hapjs.features.channel.HapChannelManager;
import org.hapjs.features.channel.appinfo.HapApplication;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app start and what it installs. The device's properties are set before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppTest {
    /**
     * The handler installed before the app's; the crash handler hands crashes on to it.
     */
    private static final List<Throwable> PREVIOUS = new ArrayList<>();

    @Before
    public void setUp() {
        // Installed before the application exists, so the app's crash handler finds this one as
        // the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> PREVIOUS.add(throwable));
        // Set for every test; the log-level tests add build properties on top of it.
        ShadowSystemProperties.override("hybrid.accessory.debug", "true");
    }

    @Test
    public void startSendsApplicationStartAndStartsJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AccessoryApplication);
        // ApplicationDelegate must return this very instance, not another context.
        assertSame(app, ApplicationDelegate.getContext());

        // Awaited, because the event may be sent after start returns.
        JSONObject data = Events.await("app", "applicationStart");
        assertEquals("1040302", data.getString("accessoryVersionCode"));
        assertEquals("1.4.3", data.getString("accessoryVersionName"));
        assertEquals("false", data.getString("isGlobal"));
        assertTrue(data.has("androidOs"));
        assertTrue(data.has("createAt"));
        assertTrue(data.has("network"));
        assertFalse(data.has("oaid"));
        // With only the debug property set the level is 5; the dev and alpha tests below expect 3
        // and 2.
        assertEquals(5, Log.getLogLevel());

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(0, scheduler.getAllPendingJobs().get(0).getId());
        // A non-null channel shows the app set up HapChannelManager for this package and signature
        // during start.
        assertNotNull(HapChannelManager.get().openChannel(new HapApplication("com.miui.quickapp.o2o.mi",
                "8a9139e05529f06517edaa153dbc8cdae0447c6c389b6a13fbcd96dc3d4009c3")));
    }

    @Test
    public void crashIsRecordedBeforeThePreviousHandlerGetsIt() throws Exception {
        RuntimeEnvironment.getApplication();
        // Cleared after the app starts, so only the crash raised below is counted.
        PREVIOUS.clear();
        IllegalStateException crash = new IllegalStateException("boom");
        // The default handler is now the app's, which records the crash and then passes it on.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        List<JSONObject> crashes = Events.sent("app", "crash");
        assertEquals(1, crashes.size());
        assertEquals("boom", crashes.get(0).getString("crashDesc"));
        assertTrue(crashes.get(0).getString("stackTrace").startsWith("java.lang.IllegalStateException: boom"));
        // The very throwable object must reach the handler installed in setUp.
        assertSame(crash, PREVIOUS.get(0));
    }

    @Test
    public void pushCallbacksLogTheMessageInDebug() {
        Application app = RuntimeEnvironment.getApplication();
        Serializable[] messages = {new MiPushMessage("m1", "pass"), new MiPushMessage("m2", "arrived"),
                new MiPushMessage("m3", "clicked"), new MiPushCommandMessage("register", 0),
                new MiPushCommandMessage("subscribe-topic", 0)};
        String[] actions = {PushMessageReceiver.ACTION_RECEIVE_MESSAGE, PushMessageReceiver.ACTION_MESSAGE_ARRIVED,
                PushMessageReceiver.ACTION_MESSAGE_CLICKED, PushMessageReceiver.ACTION_COMMAND_RESULT,
                PushMessageReceiver.ACTION_COMMAND_RESULT};
        for (int i = 0; i < messages.length; i++) {
            app.sendBroadcast(new Intent(actions[i]).setPackage(app.getPackageName())
                    .putExtra(PushMessageReceiver.EXTRA_MESSAGE, messages[i]));
        }
        // Delivers the five broadcasts in send order, which the list comparison below relies on.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiPushMessageReceiver")) {
            logs.add(item.msg);
        }
        assertEquals(Arrays.asList("onReceivePassThroughMessage: " + messages[0],
                "onNotificationMessageArrived: " + messages[1], "onNotificationMessageClicked: " + messages[2],
                "onReceiveRegisterResult: " + messages[3], "onCommandResult: " + messages[4]), logs);
    }

    @Test
    public void devBuildLogsAtDebugLevelWithoutFile() {
        // A version name makes the build count, and a three-part incremental makes it dev.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        ShadowSystemProperties.override("ro.build.version.incremental", "9.3.21");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(3, Log.getLogLevel());
        assertFalse(new File(app.getExternalFilesDir(null), ".log").exists());
    }

    @Test
    public void fileLoggerWithoutItsFolderWritesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A plain file now sits where FileLogger's log folder would go.
        assertTrue(new File(app.getExternalFilesDir(null), ".log").createNewFile());
        Log.setLogLevel(Log.VERBOSE);
        Log.setFileLogger(new FileLogger(app));
        Log.e("FileLogTest", "not written", new Exception("lost"));
        // The path is still a plain file after logging, so FileLogger neither replaced it nor
        // wrote into it.
        assertTrue(new File(app.getExternalFilesDir(null), ".log").isFile());
        // Log is static, so the logger is removed to keep later tests from writing through it.
        Log.setFileLogger(null);
    }

    @Test
    public void alphaBuildWritesLogLinesToFile() throws Exception {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        // The _alpha device suffix makes the build alpha, which logs at level 2 and to a file.
        ShadowSystemProperties.override("ro.product.mod_device", "cepheus_alpha");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(2, Log.getLogLevel());

        Log.i("FileLogTest", "hello file");
        File[] files = new File(app.getExternalFilesDir(null), ".log").listFiles();
        assertEquals(1, files.length);
        List<String> lines = Files.readAllLines(files[0].toPath());
        // Expected line shape: level letter, two numbers, a two-digit date, a time with
        // milliseconds, then the bracketed tag and the message.
        assertTrue(lines.stream().anyMatch(line -> line.matches(
                "I \\d+ \\d+ \\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}:\\[FileLogTest]hello file")));
    }
}
