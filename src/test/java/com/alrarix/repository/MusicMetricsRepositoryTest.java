/*
 * Tests MusicMetricsRepositoryImpl with a loopback HTTP server for track and radio metrics, the
 * API base pointed at it, and a minimum play time set on ApaManager's metadata. Plays are stored
 * through the DAOs and then sent, either one track at a time, as a batch, or as the last radio
 * plays. The server's answer decides which stored rows are deleted. The posts counter shows when
 * nothing reached the server at all. setUp clears the track table and tearDown drops the
 * ApaManager singleton, so each test starts from the same config and an empty store.
 */
package com.alrarix.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.NetworkErrorException;
import android.app.Application;
import android.os.Looper;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.dbmetrics.daos.MusicMetricsDao;
import com.alrarix.dbmetrics.daos.RadioMetricsDao;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.RadioMetricsTask;
import com.alrarix.models.MetricsResponseElement;
import com.alrarix.models.MusicMetrics;
import com.alrarix.models.RadioMetrics;
import com.alrarix.models.TrackVO;
import com.alrarix.models.config.MetricsControllerConfig;
import com.alrarix.repository.interfaces.MusicMetricsRepository;
import com.draralor.imk.application.MyApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The play metrics the player sends after a track: stored in the metrics database, posted by
 * MusicMetricsTask to a local server (the API base URL points at it) and forgotten once the server
 * has taken them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowFirebaseCrashlytics.class)
public class MusicMetricsRepositoryTest {

    private HttpServer server;
    /**
     * Counts requests to both contexts; a zero at the end of a test proves nothing was posted.
     */
    private final AtomicInteger posts = new AtomicInteger();
    private MusicMetricsDao dao;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // the server takes track 11 (statement -1) and refuses track 13
        server.createContext("/metricsController/saveStatement/", exchange -> {
            posts.incrementAndGet();
            byte[] body = "[{\"idPhonogram\":11,\"idStatement\":-1},{\"idPhonogram\":13,\"idStatement\":7}]"
                    .getBytes(StandardCharsets.UTF_8);
            // The fixed answer names both tracks whatever is posted, so which row is deleted
            // depends on the id the repository sends and the statement returned for it.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // the server takes the plays of radio 77
        server.createContext("/metricsController/radios/", exchange -> {
            posts.incrementAndGet();
            // The answer reports radio 77 with status true; the radio test expects the stored 77
            // row to be gone after it.
            byte[] body = "[{\"radioId\":\"77\",\"duration\":120,\"date\":\"2024-01-08 10:00:00\",\"action\":0,\"status\":true}]"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apiEndPoint",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // the metrics tables are opened with the app context
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", RuntimeEnvironment.getApplication());
        // the metadata's metrics settings: a play counts from 30 s
        MetricsControllerConfig config = new MetricsControllerConfig();
        // The value is in milliseconds while stored durations are in seconds: 40 s and 50 s reach
        // the 30 000 ms minimum, 10 s does not.
        config.setMinPlayTime(30_000);
        // The config is patched into the singleton's metadata, which the repository reads;
        // tearDown nulls mInstance so the next test builds a fresh one.
        ReflectionHelpers.setField(ApaManager.getInstance().getMetadata(), "metricsControllerConfig", config);
        dao = new MusicMetricsDao(RuntimeEnvironment.getApplication());
        // The table is emptied so lookups and the batch see only the rows this test stores.
        dao.deleteAll();
    }

    @After
    public void tearDown() {
        server.stop(0);
        RequestMusicManager.resetEndPoints();
        ApaManager.mInstance = null;
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", null);
    }

    private static class Result<T> implements MusicMetricsRepository.MusicMetricsCallback<T> {
        final AtomicReference<T> success = new AtomicReference<>();
        final AtomicReference<Throwable> failure = new AtomicReference<>();

        @Override public void onSuccess(T value) { success.set(value); }
        @Override public void onError(Throwable t) { failure.set(t); }
    }

    /** Runs the main looper (where Volley delivers) until the answer comes, at most 10 s. */
    private static <T> Result<T> await(Result<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (result.success.get() == null && result.failure.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    /** Sends the metrics of one track and runs the main looper (where Volley delivers) until the answer, at most 10 s. */
    private static Result<List<MetricsResponseElement>> send(boolean offline, int track) throws InterruptedException {
        Result<List<MetricsResponseElement>> result = new Result<>();
        // A TrackVO built from the id alone is enough for the repository to find the stored play
        // by phonogram id.
        new MusicMetricsRepositoryImpl(RuntimeEnvironment.getApplication(), offline).requestMusicMetrics(new TrackVO(track), result);
        return await(result);
    }

    /** Sends the last radio plays, as the logout does, and runs the main looper until the answer, at most 10 s. */
    private static Result<List<RadioMetricsTask.Response>> sendLastRadios(boolean offline) throws InterruptedException {
        Result<List<RadioMetricsTask.Response>> result = new Result<>();
        new MusicMetricsRepositoryImpl(RuntimeEnvironment.getApplication(), offline).sendLastRadioMetrics(result);
        return await(result);
    }

    private void store(int track, int seconds) {
        MusicMetrics metrics = new MusicMetrics();
        metrics.setIdPhonogram(track);
        metrics.setDuration(seconds);
        dao.insert(metrics);
    }

    @Test
    public void aPlayTheServerTakesIsForgottenAndOneItRefusesIsKeptForLater() throws Exception {
        // Track 11 with 40 s counts and the server returns statement -1 for it, so its row is
        // deleted; track 13 with 50 s gets statement 7, so its row stays.
        store(11, 40);
        store(13, 50);

        Result<List<MetricsResponseElement>> taken = send(false, 11);
        assertNull(taken.failure.get());
        assertEquals(11, taken.success.get().get(0).getIdPhonogram());
        assertNull(dao.getByPhonogramId(11, false));

        // A refusal still reaches the caller as success, not failure, yet the row is kept for a
        // later send.
        assertNull(send(false, 13).failure.get());
        assertNotNull(dao.getByPhonogramId(13, false));
        // One post per send, two sends, so 2.
        assertEquals(2, posts.get());
    }

    @Test
    public void offlineNothingIsSentAndAPlayTooShortToCountIsDropped() throws Exception {
        store(11, 40);
        store(12, 10);

        // Offline the repository fails with NetworkErrorException before any request, and the
        // stored play is kept.
        assertTrue(send(true, 11).failure.get() instanceof NetworkErrorException);
        assertNotNull(dao.getByPhonogramId(11, false));

        // 10 s is under the 30 s minimum, so the play is rejected with this message and its row
        // deleted, without a post.
        assertTrue(send(false, 12).failure.get().getMessage().startsWith("Not enough play time"));
        assertNull(dao.getByPhonogramId(12, false));
        assertEquals(0, posts.get());
    }

    @Test
    public void theBatchSendsTheStoredPlaysThatCountAndWithNothingLeftReportsAnError() throws Exception {
        store(11, 40);
        store(12, 10);
        MusicMetricsRepositoryImpl repository = new MusicMetricsRepositoryImpl(RuntimeEnvironment.getApplication(), false);

        Result<List<MetricsResponseElement>> sent = new Result<>();
        // The batch call without a track sends every stored play that counts: 11 (40 s) is sent,
        // 12 (10 s) is dropped, leaving the table empty after one post.
        repository.requestMusicMetrics(sent);
        assertNull(await(sent).failure.get());
        assertTrue(dao.getAll().isEmpty());
        assertEquals(1, posts.get());

        // the worker and the add-on player send the batch with nothing stored
        Result<List<MetricsResponseElement>> nothing = new Result<>();
        // With the table empty the batch reports an error and posts nothing, so the count stays at
        // 1.
        repository.requestMusicMetrics(nothing);
        assertNotNull(await(nothing).failure.get());
        assertEquals(1, posts.get());
    }

    @Test
    public void theLastRadioPlaysAreKeptWhileTheyCannotBeSentAndForgottenOnceTheServerTakesThem() throws Exception {
        RadioMetricsDao radios = new RadioMetricsDao(RuntimeEnvironment.getApplication());
        radios.deleteAll();
        RadioMetrics played = new RadioMetrics();
        played.setId("77");
        played.setDate("2024-01-08 10:00:00");
        played.setDuration(120);
        // With the table just emptied, this inserts one new row rather than adding to an existing
        // duration.
        radios.insertOrIncrementDuration(played);

        // Offline the send fails, the row stays and the server is never called.
        assertNotNull(sendLastRadios(true).failure.get());
        assertEquals(1, radios.getAll().size());
        assertEquals(0, posts.get());

        Result<List<RadioMetricsTask.Response>> sent = sendLastRadios(false);
        assertNull(sent.failure.get());
        // radioId is read as a field of the response element, matching the radioId in the server's
        // JSON.
        assertEquals("77", sent.success.get().get(0).radioId);
        assertTrue(radios.getAll().isEmpty());
        assertEquals(1, posts.get());
    }
}
