/*
 * Tests AlbumRepositoryImpl against a loopback HTTP server. The request manager's CDN base is
 * pointed at it, and the downloads database is an in-memory Room database wrapped in the
 * DbInterfaceImpl singleton. The server has three fixed contexts: a known album, an unknown album,
 * and the known album's two tracks. The first test chains getAlbumDetail into getAlbumTracks with
 * the returned AlbumVO. Each Result is awaited by pumping the main looper until either callback
 * fires.
 */
package com.alrarix.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.room.Room;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.databasemanager.downloads.DownloadsDatabase;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;
import com.alrarix.repository.interfaces.BaseRepository;
import com.draralor.imk.application.MyApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
 * AlbumRepositoryImpl online: AlbumDetailTask and AlbumTracksTask go through the request manager to a
 * local server (the CDN base URL points at it), and their parsed answers reach the callers as AlbumVO
 * and TrackVO.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowFirebaseCrashlytics.class)
public class AlbumRepositoryTest {

    private HttpServer server;
    private DownloadsDatabase db;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/album/detail/albumId/7/", exchange ->
                answer(exchange, "{\"albumId\":\"7\",\"albumName\":\"Disco\",\"numTracks\":2}"));
        // This context answers 200, so the error the second test expects must come from reading
        // this body, not from the HTTP status.
        server.createContext("/album/detail/albumId/8/", exchange -> answer(exchange, "{\"response\":\"album not found\"}"));
        // The second track has a non-numeric price and no artist fields; the test expects its
        // price to become 0.0.
        server.createContext("/album/tracks/query/7/", exchange -> answer(exchange, "["
                + "{\"phonogramId\":11,\"name\":\"Uno\",\"albumId\":\"7\",\"price\":\"1.5\",\"isAvailable\":true,"
                + "\"artistId\":[\"3\"],\"artistName\":[\"Ana\"]},"
                + "{\"phonogramId\":12,\"name\":\"Dos\",\"albumId\":\"7\",\"price\":\"gratis\"}]"));
        server.start();
        // Album requests use the CDN base, not the API base, so only cdnEndPoint is redirected;
        // tearDown restores both through resetEndPoints.
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "cdnEndPoint",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // the repository asks the downloads database whether the album is downloaded; the player's
        // settings it reads on the way come from the app context
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", RuntimeEnvironment.getApplication());
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DownloadsDatabase.class)
                .allowMainThreadQueries().build();
        // The singleton is replaced so the repository's downloaded-album lookup queries the
        // in-memory database.
        ReflectionHelpers.setStaticField(DbInterfaceImpl.class, "instance",
                new DbInterfaceImpl(RuntimeEnvironment.getApplication(), db, false));
    }

    @After
    public void tearDown() {
        server.stop(0);
        RequestMusicManager.resetEndPoints();
        ReflectionHelpers.setStaticField(DbInterfaceImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", null);
        // the in-memory database is not closed: a background query of the repository may still hold it,
        // and Room's close then deadlocks on its process lock
    }

    /**
     * The length passed to sendResponseHeaders is the UTF-8 byte count, not the character count,
     * so any non-ASCII body would still be framed correctly. Closing the body stream in
     * try-with-resources completes the exchange.
     */
    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Holds the first success or failure in atomics, since delivery and checking can happen on
     * different threads.
     */
    private static class Result<T> implements BaseRepository.OnCallbackRepository<T> {
        final AtomicReference<T> success = new AtomicReference<>();
        final AtomicReference<Throwable> failure = new AtomicReference<>();

        @Override public void onSuccess(T response) { success.set(response); }
        @Override public void onError(Throwable throwable) { failure.set(throwable); }

        /** Runs the main looper (where Volley delivers) until an answer comes, at most 10 s. */
        Result<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            // The loop ends when either value is set or 10 s have passed; on a timeout both stay
            // null.
            while (success.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Test
    public void anAlbumAndItsTracksComeFromTheServerAsAlbumAndTracks() throws Exception {
        AlbumRepositoryImpl repository = new AlbumRepositoryImpl(RuntimeEnvironment.getApplication(), false);

        Result<AlbumVO> detail = new Result<>();
        repository.getAlbumDetail("7", detail);
        AlbumVO album = detail.await().success.get();
        assertNull(detail.failure.get());
        assertEquals("Disco", album.getAlbumName());
        assertEquals(2, album.getNumTracks());

        Result<AlbumVO> withTracks = new Result<>();
        // The album passed in comes from the detail call, and its id 7 matches the only tracks
        // context on the server.
        repository.getAlbumTracks(album, withTracks);
        assertNull(withTracks.await().failure.get());
        TrackVO first = withTracks.success.get().getTrackList().get(0);
        assertEquals(11, first.getPhonogramId());
        assertEquals("Uno", first.getName());
        // The price arrives as the string "1.5" and is parsed to the double 1.5.
        assertEquals(1.5, first.getPrice(), 0);
        // The artist name list keeps the order of the JSON array, so index 0 is its single entry.
        assertEquals("Ana", first.getArtistName().get(0));
        // a price that is no number is free
        assertEquals(0.0, withTracks.success.get().getTrackList().get(1).getPrice(), 0);
    }

    @Test
    public void anAlbumTheServerDoesNotKnowIsAnError() throws Exception {
        Result<AlbumVO> detail = new Result<>();
        new AlbumRepositoryImpl(RuntimeEnvironment.getApplication(), false).getAlbumDetail("8", detail);

        detail.await();
        assertNull(detail.success.get());
        // The expected message is capitalized differently from the body's "album not found", so
        // the repository builds it rather than copying the server text.
        assertEquals("Album not found", detail.failure.get().getMessage());
    }
}
