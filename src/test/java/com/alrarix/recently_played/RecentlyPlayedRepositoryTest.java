/*
 * Tests the recently played repository end to end. A loopback HTTP server answers the last-played
 * request, the request manager's API base is pointed at it, and an in-memory Room database
 * replaces the app's database singleton. Each test calls fetch, which starts getAllRecentlyPlayed
 * and pumps the main looper until one of the callbacks fires. The shared code field switches the
 * server between a 200 list and a 400 error carrying that code. setUp and tearDown must wrap every
 * test because the server address, endpoint, app context and database instance are all static
 * state.
 */
package com.alrarix.recently_played;

import static com.alrarix.common.utils.JsonAnswer.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.room.Room;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.databasemanager.AppDatabase;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.NetworkException;
import com.alrarix.profile.model.MetadataAlbum;
import com.alrarix.profile.model.MetadataFavoriteSongs;
import com.draralor.imk.application.MyApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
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
 * The home's recently played list: ListLastPlayedTask fetches it from a local server (the API base URL
 * points at it), the repository stores it in the app database (in memory) and answers with what the
 * database then holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowFirebaseCrashlytics.class)
public class RecentlyPlayedRepositoryTest {

    /**
     * The only album expected back: its numeric metadata id 7 comes out of the repository as the
     * string "7", as the first test asserts.
     */
    private static final String ALBUM = "{\"date\":\"2024-05-02 10:00:00\",\"entity\":{\"type\":\"album\","
            + "\"partner\":{\"name\":\"cm\"},\"metadatas\":{\"id\":7,\"name\":\"Disco\","
            + "\"artists\":[{\"id\":\"3\",\"name\":\"Ana\"}]}}}";
    // played from another partner's app, and no longer available: both left out
    private static final String OTHER_PARTNER = "{\"date\":\"2024-05-03 10:00:00\",\"entity\":{\"type\":\"album\","
            + "\"partner\":{\"name\":\"web\"},\"metadatas\":{\"id\":8,\"name\":\"Web\",\"artists\":[]}}}";
    private static final String UNAVAILABLE = "{\"available\":false,\"date\":\"2024-05-03 10:00:00\",\"entity\":{"
            + "\"type\":\"album\",\"partner\":{\"name\":\"cm\"},\"metadatas\":{\"id\":9,\"name\":\"Gone\","
            + "\"artists\":[]}}}";
    /**
     * Its metadatas object is empty, yet the entry is still kept and comes back as
     * MetadataFavoriteSongs, second in the list after the newer album.
     */
    private static final String FAVORITES = "{\"date\":\"2024-05-01 10:00:00\",\"entity\":{\"type\":\"favorite_list\","
            + "\"partner\":{\"name\":\"cm\"},\"metadatas\":{}}}";

    private HttpServer server;
    private AppDatabase db;
    /**
     * Null makes the handler answer 200 with the full list; any other value makes it answer 400
     * with that value as the error code. An AtomicReference is used because the handler runs on
     * the server's own thread while the tests set it.
     */
    private final AtomicReference<String> code = new AtomicReference<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, read back later from getAddress; a backlog of 0
        // asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/social/listLastPlayedContent/", exchange -> {
            if (code.get() == null) {
                // Four entries are sent and two are expected to survive, so a count of 2 in the
                // result shows the other two were filtered.
                answer(exchange, 200, "{\"data\":[" + ALBUM + "," + OTHER_PARTNER + "," + UNAVAILABLE + "," + FAVORITES + "]}");
            } else {
                answer(exchange, 400, "{\"error\":\"no\",\"code\":\"" + code.get() + "\"}");
            }
        });
        server.start();
        // The base URL needs the trailing slash so the request path starting with social lands in
        // the context registered above.
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apiEndPoint",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // the country and language of the request come from the app's settings
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", RuntimeEnvironment.getApplication());
        // Main-thread queries are allowed because the first test reads the DAO directly on the
        // test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        // Replacing the singleton makes the repository write to and read from this in-memory
        // database instead of a file-backed one.
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", db);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The static fields are cleared before the database is closed, so no later test can pick
        // up a closed instance through the singleton.
        RequestMusicManager.resetEndPoints();
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", null);
        db.close();
    }


    /**
     * Callbacks may arrive on another thread, hence the atomics; whichever is set first ends
     * await.
     */
    private static class Result implements RecentlyPlayedRepository.RecentlyPlayedCallback<List<EntityInfo>> {
        final AtomicReference<List<EntityInfo>> success = new AtomicReference<>();
        final AtomicReference<Throwable> failure = new AtomicReference<>();

        @Override public void onSuccess(List<EntityInfo> result) { success.set(result); }
        @Override public void onError(Throwable throwable) { failure.set(throwable); }

        /** Runs the main looper (where the answer is delivered) until it comes, at most 10 s. */
        Result await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            // The loop stops on either outcome or at the deadline; on a timeout both stay null and
            // the test's assertions fail on the missing value.
            while (success.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
                // idle runs the main looper's queued tasks, where the answer is posted; the short
                // sleep gives the network thread time to reply.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private static Result fetch() throws InterruptedException {
        Result result = new Result();
        new RecentlyPlayedRepositoryImpl(RuntimeEnvironment.getApplication()).getAllRecentlyPlayed("42", result, true);
        return result.await();
    }

    @Test
    public void theFetchedListIsStoredAndComesBackNewestFirst() throws Exception {
        List<EntityInfo> items = fetch().success.get();

        // Of the four entries sent, two remain, newest first: the album, then the favourites list.
        assertEquals(2, items.size());
        MetadataAlbum album = (MetadataAlbum) items.get(0);
        assertEquals("7", album.getId());
        assertEquals("Disco", album.getName());
        assertEquals("Ana", album.getArtists().getArtistList().get(0).getName());
        assertTrue(items.get(1) instanceof MetadataFavoriteSongs);
        // Two rows with COMPLETE status show the list was stored, not only passed through.
        assertEquals(2, db.recentlyPlayedDao().getAllMetadata(EntityInfo.Status.COMPLETE).size());
    }

    @Test
    public void aUserWithoutSocialIdGetsTheStoredListAndOtherErrorsReachTheCaller() throws Exception {
        // The first fetch fills the database, so the later WITHOUT_SOCIAL_ID fetch has a stored
        // list to answer with.
        fetch();
        code.set("WITHOUT_SOCIAL_ID");

        Result withoutSocialId = fetch();
        assertNull(withoutSocialId.failure.get());
        assertEquals("7", withoutSocialId.success.get().get(0).getId());

        code.set("OTHER");
        Result failed = fetch();
        assertNull(failed.success.get());
        // The failure is a NetworkException whose error code is the server's 400 status.
        assertEquals(400, ((NetworkException) failed.failure.get()).getErrorCode());
    }
}
