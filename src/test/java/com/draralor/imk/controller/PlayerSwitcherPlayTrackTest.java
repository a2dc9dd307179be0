/*
 * Starts a loopback HttpServer on a free port and points RequestMusicManager's static hosts at it,
 * so every player request lands here and its URI is recorded. Phonogram 101 gets a 500 answer, and
 * every other request gets a 200 with 4096 zero bytes. Each test queues one row through
 * PlayerSwitcher.addMusicsList and polls with waitUntil, which advances the main looper so posted
 * retries run. After each test the player, the server, the ApaManager singleton and the endpoints
 * are reset. The takedown test registers itself on BusProvider so that onTakeDown collects the
 * TakeDownPhonogram ids.
 */
package com.draralor.imk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.TrackVO;
import com.alrarix.parsers.DrmConfigParser;
import com.alrarix.parsers.LinkfireConfigParser;
import com.alrarix.parsers.PlayerConfigParser;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.TakeDownPhonogram;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A tap on a track row queues its list through PlayerSwitcher; PlayerMusicManager makes the track
 * current and its player streams it from the back end's playTrackCdn. A stream the back end refuses
 * is reported as a taken-down phonogram.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class PlayerSwitcherPlayTrackTest {

    private HttpServer server;
    // Written by server threads and read by the test thread, so a concurrent list is used.
    private final List<String> requests = new CopyOnWriteArrayList<>();
    // Filled by onTakeDown, which can run on a thread other than the test's.
    private final List<Long> takenDown = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A single context on "/" catches every path, so each request is recorded whatever its
        // endpoint.
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            // the stream of phonogram 101 is refused (the player reads a 500 as a takedown)
            answer(exchange, uri.contains("phonogramId=101&") ? 500 : 200, new byte[4096]);
        });
        server.start();
        // The port is read after start, because only then is the chosen port known.
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apaHost", host);
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apiEndPoint", host + "/api/");
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "streamingEndPoint", host);
        // the splash's remote config without these blocks, as its parsers read them
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        ReflectionHelpers.setField(metadata, "drmConfig", new DrmConfigParser("AR").parse(""));
        ReflectionHelpers.setField(metadata, "linkfireConfig", new LinkfireConfigParser("AR").parse(""));
        ReflectionHelpers.setField(metadata, "playerConfig", new PlayerConfigParser("AR").parse(""));
    }

    @After
    public void stopServer() {
        // The player singleton is discarded so the next test builds a fresh one instead of
        // inheriting its queue and stream.
        PlayerMusicManager.killInstance();
        server.stop(0);
        // Dropping the ApaManager singleton discards the metadata whose config fields startServer
        // replaced.
        ApaManager.mInstance = null;
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apaHost", null);
        RequestMusicManager.resetEndPoints();
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
        // The length passed is the exact body size, so the response is sent with a fixed
        // Content-Length.
        exchange.sendResponseHeaders(code, body.length);
        // Closing the body stream through try-with-resources completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Every row carries the same list id 77 and title; only phonogramId and name vary.
    private static HashMap<String, String> row(String phonogramId, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Id", "77");
        map.put("Title", "Mi lista");
        map.put("phonogramId", phonogramId);
        map.put("name", name);
        return map;
    }

    private boolean streamed(String phonogramId) {
        // The id must sit between "&phonogramId=" and '&', so streamed("10") does not match a
        // request for "102".
        return requests.stream().anyMatch(r -> r.startsWith("/api/musicStreaming/playTrackCdn?")
                && r.contains("&phonogramId=" + phonogramId + "&"));
    }

    private static int currentPhonogramId() {
        // The cast holds only while the current media is a TrackVO, as it is for tracks queued
        // through PlayerSwitcher.
        return ((TrackVO) PlayerMusicManager.getInstance().getCurrentMediaInfo()).getPhonogramId();
    }

    // Polls for up to 10 s of wall-clock time. Each round advances the main looper clock by 100 ms
    // and sleeps 10 ms so server threads can answer, and a final idle runs whatever is already
    // due. It never fails on a timeout; callers assert afterwards.
    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // the player's retry delays run on the Robolectric clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedTrackBecomesCurrentAndIsStreamedFromTheBackEnd() throws Exception {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(row("102", "Dos"));
        PlayerSwitcher.getInstance().addMusicsList(PlayerSwitcher.QUEUE_NOW, rows, true,
                PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM, "");

        // The track is already current when addMusicsList returns, so this is checked before any
        // waiting.
        assertEquals(102, currentPhonogramId());
        waitUntil(() -> streamed("102"));
        // The failure message lists every request the server saw.
        assertTrue(requests.toString(), streamed("102"));
    }

    // Events arrive here only while the instance is registered, which happens only in the takedown
    // test.
    @Subscribe
    public void onTakeDown(TakeDownPhonogram event) {
        takenDown.add(event.getPhonogramId());
    }

    @Test
    public void aStreamTheServerRefusesIsReportedAsATakenDownTrack() throws Exception {
        // Registering before queueing means the takedown event cannot fire before anyone listens.
        BusProvider.getInstance().register(this);
        try {
            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
            rows.add(row("101", "Uno"));
            PlayerSwitcher.getInstance().addMusicsList(PlayerSwitcher.QUEUE_NOW, rows, true,
                    PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM, "");

            // The wait ends on the first event; the assertions below then require it to be the
            // only one.
            waitUntil(() -> !takenDown.isEmpty());
            assertTrue(requests.toString(), streamed("101"));
            // Exactly one event, carrying 101 as a Long.
            assertEquals(Collections.singletonList(101L), takenDown);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this instance on the
            // shared bus.
            BusProvider.getInstance().unregister(this);
        }
    }
}
