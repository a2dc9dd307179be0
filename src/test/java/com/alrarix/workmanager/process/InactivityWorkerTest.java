/*
 * Runs InactivityWorker.doWork with the last-activity time set some days back, then reads the
 * notifications collected by Robolectric's NotificationManager shadow. The setup shifts the
 * default time zone so that the local hour is noon and signs the user in with a token; the
 * teardown restores the zone. Eight idle days bring one reminder and six bring none, so the remote
 * config's inactivity time lies between the two.
 */
package com.alrarix.workmanager.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.alrarix.activities.NewSplashActivity;
import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.utils.UserDataPersistentUtility;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The re-engagement reminder: a signed-in user idle for longer than the remote config's inactivity
 * time gets a notification that opens the splash at the home link (with the config's campaign parameters); a user active since gets none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class InactivityWorkerTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    private TimeZone timeZone;
    private Context context;

    /** The worker notifies only between 9 and 20 h: the test runs in a zone where it is noon. */
    @Before
    public void signedInAtNoon() {
        // Saved so restoreZone can put it back, since the default zone is shared by the whole JVM
        // and would otherwise carry over into later tests.
        timeZone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset from UTC that makes the local hour 12: at 15 h UTC the offset is -3, and the
        // format gives "GMT-3".
        int offset = 12 - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        context = RuntimeEnvironment.getApplication();
        // A stored session token makes the user count as signed in.
        LoginRegisterReq.setToken(context, "session-token");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(timeZone);
    }

    private List<Notification> runWorkerIdleFor(long idleMillis) throws InterruptedException {
        // Sets last activity idleMillis before now, so the worker sees exactly that much idle
        // time.
        new UserDataPersistentUtility(context).saveLatestActivityTimestamp(System.currentTimeMillis() - idleMillis);
        new InactivityWorker(context, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null)).doWork();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 5 s for a notification; when none is posted, as in the second test, the loop
        // runs the full time.
        long end = System.currentTimeMillis() + 5_000;
        while (shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void anIdleUserIsRemindedAndTheReminderOpensTheSplashAtHome() throws Exception {
        List<Notification> notifications = runWorkerIdleFor(TimeUnit.DAYS.toMillis(8));

        assertEquals(1, notifications.size());
        // getSavedIntent reads back the Intent that the PendingIntent was built from.
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(NewSplashActivity.class.getName(), tap.getComponent().getClassName());
        // The data URI is the home link followed by its campaign query parameters.
        assertTrue(tap.getDataString(), tap.getDataString().startsWith("cm://home/?utm_source"));
    }

    @Test
    public void aUserActiveWithinTheInactivityTimeIsNotReminded() throws Exception {
        assertTrue(runWorkerIdleFor(TimeUnit.DAYS.toMillis(6)).isEmpty());
    }
}
