package com.alrarix.workmanager.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.dbmetrics.daos.MusicMetricsDao;
import com.alrarix.models.MusicMetrics;
import com.draralor.imk.application.MyApplication;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.UUID;

/**
 * The metrics worker that the player schedules sends the stored plays to the back end, which
 * records the plays of its catalogue's tracks; the app forgets those and keeps a play the back end
 * refused for a later run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class AllMetricsWorkerTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    @Test
    public void theWorkerSendsTheStoredPlaysAndForgetsTheOnesTheBackEndRecorded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MusicMetricsDao dao = new MusicMetricsDao(context);
        dao.deleteAll();
        store(dao, 1001, 40);
        store(dao, 9999, 40);

        ListenableWorker.Result result = new AllMetricsWorker(context, new WorkerParameters(UUID.randomUUID(),
                Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0,
                Runnable::run, null, null, null, null)).doWork();
        assertEquals(ListenableWorker.Result.success(), result);

        long end = System.currentTimeMillis() + 10_000;
        while (dao.getByPhonogramId(1001, false) != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(dao.getByPhonogramId(1001, false));
        assertNotNull(dao.getByPhonogramId(9999, false));
        JsonArray plays = backEnd.standIn.data().getAsJsonObject("library").getAsJsonArray("plays");
        assertEquals(1, plays.size());
        assertEquals(1001, plays.get(0).getAsJsonObject().get("IdPhonogram").getAsInt());
        assertEquals(40, plays.get(0).getAsJsonObject().get("duration").getAsInt());
    }

    private static void store(MusicMetricsDao dao, int track, int seconds) {
        MusicMetrics metrics = new MusicMetrics();
        metrics.setIdPhonogram(track);
        metrics.setDuration(seconds);
        dao.insert(metrics);
    }
}
