/*
 * Checks O2OJobService scheduling and runs. initialize leaves exactly one pending job. onStartJob
 * returns true and the job is finished later whether or not the user is authorized, but only an
 * authorized run posts a heartbeat. The server is started in setUp before the lazily loaded app,
 * so the app's requests reach it.
 */
package com.miui.hybrid.accessory.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.miui.hybrid.accessory.Events;
import com.miui.hybrid.accessory.o2o.job.O2OJobService;
import com.miui.hybrid.accessory.o2o.utils.O2OHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowJobService;

import stub.o2o.O2OServer;

/**
 * The heartbeat job (id 0, 4-6 h) posts a heartbeat only when authorized and is finished
 * either way; a stopped job is scheduled again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HeartbeatTest {
    private O2OServer server;

    @Before
    public void setUp() throws Exception {
        server = O2OTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds parameters for job id 0, the third argument, with empty extras; every other field is
     * null, zero or false.
     */
    private static JobParameters params() {
        return new JobParameters(null, null, 0, new PersistableBundle(), new Bundle(), null, 0,
                false, false, false, null, null, null);
    }

    private static JobScheduler scheduler() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Test
    public void heartbeatOnlyWhenAuthorizedJobFinishedEitherWay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        O2OJobService.initialize(app);
        // Exactly one pending job, so initialize schedules nothing besides the heartbeat.
        assertEquals(1, scheduler().getAllPendingJobs().size());
        JobInfo job = scheduler().getAllPendingJobs().get(0);
        assertEquals(0, job.getId());
        // 4 × 3600 × 1000 = 14,400,000 ms minimum latency and 21,600,000 ms maximum delay, which
        // is the 4 to 6 hour window.
        assertEquals(4 * 3600 * 1000L, job.getMinLatencyMillis());
        assertEquals(6 * 3600 * 1000L, job.getMaxExecutionDelayMillis());

        O2OJobService unauthorized = Robolectric.buildService(O2OJobService.class).create().get();
        // A return of true means the work goes on after onStartJob returns, so the test waits for
        // the job to be marked finished.
        assertTrue(unauthorized.onStartJob(params()));
        final ShadowJobService first = shadowOf(unauthorized);
        Events.await(first::getIsJobFinished);

        // Authorization is switched on only after the first run, so that run covers the
        // unauthorized path.
        O2OHelper.setAuthorizeState(app, true);
        O2OJobService authorized = Robolectric.buildService(O2OJobService.class).create().get();
        authorized.onStartJob(params());
        O2OTestSupport.awaitRequests(server, O2OServer.HEARTBEAT, 1);
        Events.await(shadowOf(authorized)::getIsJobFinished);
        // Exactly one heartbeat in total also proves the unauthorized run posted none.
        assertEquals(1, server.received(O2OServer.HEARTBEAT).size());
    }

    @Test
    public void stoppedJobIsScheduledAgain() {
        // Cancelling everything first means the pending job found afterwards can only have been
        // scheduled by onStopJob.
        scheduler().cancelAll();
        O2OJobService service = Robolectric.buildService(O2OJobService.class).create().get();
        service.onStopJob(params());
        assertEquals(0, scheduler().getAllPendingJobs().get(0).getId());
    }
}
