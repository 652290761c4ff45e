/*
 * Schedules a one-off background job that, when run, posts a heartbeat to the server if the app is
 * authorized. initialize schedules it only when no job with the same id is pending. onStartJob
 * does the work on a new thread and calls jobFinished when done, and onStopJob schedules a
 * replacement job.
 */
package com.miui.hybrid.accessory.o2o.job;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.miui.hybrid.accessory.ApplicationDelegate;
import com.miui.hybrid.accessory.o2o.net.HttpHelper;
import com.miui.hybrid.accessory.o2o.utils.O2OHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * We set minimumLatency and overrideDeadline: the job will start {@link #MIN_LATENCY_MS} at least and {@link #DEADLINE_MS} at most.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class O2OJobService extends JobService {
    private static final String TAG = "O2OJobService";

    /**
     * 6 hours and 4 hours in milliseconds; 21,600,000 and 14,400,000 fit in an int.
     */
    private static final int DEADLINE_MS = 6 * 60 * 60 * 1000;
    private static final int MIN_LATENCY_MS = 4 * 60 * 60 * 1000;
    /**
     * The same id is used to find a pending job and to accept a started one.
     */
    private static final int JOB_ID = 0;

    public static void initialize(Context context) {
        // Skipping when a job is pending keeps repeated calls from replacing it and restarting its
        // four-hour wait.
        if (!hasPendingJob(context, JOB_ID)) {
            scheduleJob(context, JOB_ID);
        }
    }

    private static boolean hasPendingJob(Context context, int jobId) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        // With no scheduler this reports no pending job, and scheduleJob then does nothing either.
        if (scheduler != null) {
            for (JobInfo jobInfo : new ArrayList<>(scheduler.getAllPendingJobs())) {
                if (jobInfo != null && jobInfo.getId() == jobId) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void scheduleJob(Context context, int jobId) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        ComponentName component = new ComponentName(context, O2OJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(jobId, component)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(MIN_LATENCY_MS)
                .setOverrideDeadline(DEADLINE_MS);

        if (scheduler != null) {
            scheduler.schedule(builder.build());
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d(TAG, "onStartJob");
        // Returning true tells the system the job keeps running until jobFinished is called from
        // the worker thread.
        if (params.getJobId() == JOB_ID) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (O2OHelper.isAuthorized(ApplicationDelegate.getContext())) {
                        sendHeartbeat(params);
                    } else {
                        jobFinished(params, false);// no reschedule
                    }
                }
            }).start();
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "onStopJob");
        // Schedules a new job with the same id, restarting the latency window, and returns false
        // so the system does not retry the stopped one itself.
        scheduleJob(this, params.getJobId());
        return false;
    }

    private void sendHeartbeat(JobParameters params) {
        try {
            // No body is sent; a failure is only logged, and finally ends the job either way.
            HttpHelper.doHttpPost(HttpHelper.URL_HEARTBEAT, null);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "heartbeat request fail");
        } finally {
            jobFinished(params, false);// No need reschedule
        }
    }
}
