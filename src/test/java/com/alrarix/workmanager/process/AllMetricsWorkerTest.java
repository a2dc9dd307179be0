/*
 * Runs AllMetricsWorker directly against a local back end set up by BackEndRule, after filling the
 * metric tables through their DAOs. doWork is called on the test thread, but the uploads finish
 * later. Each test therefore pumps the main looper until the sent rows leave their tables or 10 s
 * pass. The back end's recorded data then shows what was sent and into which list.
 */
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
import com.alrarix.dbmetrics.daos.AddonMetricsDao;
import com.alrarix.dbmetrics.daos.MusicMetricsDao;
import com.alrarix.dbmetrics.daos.PodcastMetricsDao;
import com.alrarix.dbmetrics.daos.RadioMetricsDao;
import com.alrarix.models.AddonMetrics;
import com.alrarix.models.MusicMetrics;
import com.alrarix.models.PodcastMetrics;
import com.alrarix.models.RadioMetrics;
import com.draralor.imk.application.MyApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
 * refused for a later run. The radio, podcast and add-on plays go in the same run, each to its own address.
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
        // Clears the table so only the two plays stored here are sent.
        dao.deleteAll();
        // Track 1001 is expected to be recorded and forgotten, and 9999 to be refused and kept, as
        // the assertions below check.
        store(dao, 1001, 40);
        store(dao, 9999, 40);

        // success is returned before the uploads have been answered, so the rows are checked only
        // after the wait below.
        assertEquals(ListenableWorker.Result.success(), run(context));

        long end = System.currentTimeMillis() + 10_000;
        // Stops as soon as the row for 1001 is gone, or after 10 s.
        while (dao.getByPhonogramId(1001, false) != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(dao.getByPhonogramId(1001, false));
        assertNotNull(dao.getByPhonogramId(9999, false));
        // Only the accepted play is in the back end's list, with the track id and duration that
        // were stored.
        JsonArray plays = backEnd.standIn.data().getAsJsonObject("library").getAsJsonArray("plays");
        assertEquals(1, plays.size());
        assertEquals(1001, plays.get(0).getAsJsonObject().get("IdPhonogram").getAsInt());
        assertEquals(40, plays.get(0).getAsJsonObject().get("duration").getAsInt());
    }

    @Test
    public void theRadioPodcastAndAddOnPlaysGoTooAndAStationTheBackEndLacksIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Music rows are cleared so this run carries the radio, podcast and add-on plays.
        new MusicMetricsDao(context).deleteAll();
        RadioMetricsDao radios = new RadioMetricsDao(context);
        radios.deleteAll();
        String[] stations = {"101", "999"};
        for (int i = 0; i < stations.length; i++) {
            RadioMetrics play = new RadioMetrics();
            // a row is keyed by the millisecond its play was made in, and two plays made one after the
            // other (as here, when the code runs fast) can share it: the second would replace the first
            play.setTimestamp(play.getTimestamp() + i);
            play.setId(stations[i]);
            play.setDate("2026-12-16 10:00:00");
            play.setDuration(60_000);
            // With distinct timestamps each station gets its own row, so the table holds two radio
            // rows.
            radios.insertOrIncrementDuration(play);
        }
        PodcastMetricsDao podcasts = new PodcastMetricsDao(context);
        podcasts.deleteAll();
        PodcastMetrics episode = new PodcastMetrics();
        episode.setIdPodcast("501");
        episode.setIdEpisode("podcast-501-1");
        episode.setDurationPodcast(60_000);
        episode.setPlayedEpisode(45);
        podcasts.insertOrIncrementDuration(episode);
        AddonMetricsDao addons = new AddonMetricsDao(context);
        addons.deleteAll();
        AddonMetrics song = new AddonMetrics();
        song.setContentId("7001");
        song.setIdTransaction("1");
        song.setDuration(30);
        addons.insertOrIncrementDuration(song);

        // The result is not checked here, since the first test already does that.
        run(context);
        long end = System.currentTimeMillis() + 10_000;
        // Waits until the radio table is down to one row and the podcast and add-on tables are
        // empty, which is the state the assertions expect.
        while ((radios.getAll().size() > 1 || !podcasts.getAll().isEmpty() || !addons.getAll().isEmpty())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Station 999 is the row left behind, while 101 shows up in radioPlays.
        assertEquals("999", radios.getAll().get(0).getId());
        assertEquals(1, radios.getAll().size());
        assertEquals(0, podcasts.getAll().size());
        assertEquals(0, addons.getAll().size());
        JsonObject library = backEnd.standIn.data().getAsJsonObject("library");
        assertEquals("101", library.getAsJsonArray("radioPlays").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("501", library.getAsJsonArray("podcastPlays").get(0).getAsJsonObject().get("id").getAsString());
        // Add-on plays nest the id under "content", unlike the radio and podcast entries.
        assertEquals("7001", library.getAsJsonArray("addonPlays").get(0).getAsJsonObject()
                .getAsJsonObject("content").get("id").getAsString());
    }

    /** Runs the worker as WorkManager runs the periodic work the player schedules. */
    private static ListenableWorker.Result run(Context context) {
        // Builds the parameters by hand with a fresh id, no input data and no tags; Runnable::run
        // as the background executor runs whatever is handed to it on the calling thread.
        return new AllMetricsWorker(context, new WorkerParameters(UUID.randomUUID(),
                Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0,
                Runnable::run, null, null, null, null)).doWork();
    }

    /**
     * Stores one music play of the given seconds for the given track id.
     */
    private static void store(MusicMetricsDao dao, int track, int seconds) {
        MusicMetrics metrics = new MusicMetrics();
        metrics.setIdPhonogram(track);
        metrics.setDuration(seconds);
        dao.insert(metrics);
    }
}
