/*
 * Application delegate that sets up logging, O2O scanning, the job service and the hap channel in
 * the main process only, and installs a crash handler in every process. onCreate stores the
 * application context in a static field first, because StatisticsManager, O2OManager and
 * OnlineConfig read it through getContext when their singletons are first built.
 */
package com.miui.hybrid.accessory;

import android.content.Context;
import android.os.Build;

import com.miui.hybrid.accessory.o2o.HapChannel;
import com.miui.hybrid.accessory.o2o.O2OManager;
import com.miui.hybrid.accessory.o2o.job.O2OJobService;
import com.miui.hybrid.accessory.utils.ProcessUtils;
import com.miui.hybrid.accessory.utils.logger.FileLogger;
import com.miui.hybrid.accessory.utils.logger.Log;
import com.miui.hybrid.accessory.utils.miui.MIUIUtils;

import org.hapjs.features.channel.HapChannelManager;

public class ApplicationDelegate extends miui.external.ApplicationDelegate
{
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Runs in every process, before the main-process check.
        AccessoryStatsHelper.recordApplicationStart();
        if (ProcessUtils.isMainProcess(appContext)) {
            initLogger();
            // O2OManager.init may read OnlineConfig and start scanning, so it needs appContext set
            // above.
            O2OManager.get().init();
            if (isJobServiceAvailable()) {
                O2OJobService.initialize(appContext);
            }
            HapChannelManager.get().initialize(appContext, new HapChannel.ApplicationChecker(),
                    new HapChannel.EventHandler());
        }

        // Creating the handler initializes its class here, before the default handler is replaced,
        // so its static defaultHandler captures the previous handler and not this one.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtCrashHandler());
    }

    private void initLogger() {
        // Alpha builds log verbosely and also to a file, dev builds log at debug level, and all
        // others log warnings and above.
        if (MIUIUtils.isAlpha()) {
            Log.setLogLevel(Log.VERBOSE);
            Log.setFileLogger(new FileLogger(appContext));
        } else if (MIUIUtils.isDev()) {
            Log.setLogLevel(Log.DEBUG);
        } else {
            Log.setLogLevel(Log.WARN);
        }
    }

    public static Context getContext() {
        return appContext;
    }

    private boolean isJobServiceAvailable() {
        boolean rlt = true;
        // Below Lollipop the job service class is looked up by reflection; from Lollipop on it is
        // taken as present.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                Class<?> clazz = Class.forName("android.app.job.JobService");
                if (clazz == null) rlt = false;
            } catch (ClassNotFoundException e) {
                rlt =  false;
                e.printStackTrace();
            }
        }
        return rlt;
    }


    /**
     * Records the crash synchronously, then hands the exception to the handler that was installed
     * before this one; if there was none, nothing else runs.
     */
    private static class UncaughtCrashHandler implements Thread.UncaughtExceptionHandler {
        final static Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        public void uncaughtException(Thread thread, Throwable throwable) {
            AccessoryStatsHelper.recordCrash(throwable);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
