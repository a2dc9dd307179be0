/*
 * Each test points a NameTask at one path of an HttpServer bound to a free loopback port and hands
 * it to a new VolleyRequestManager. It then pumps the main looper until the success or failure
 * callback fires. The server handlers count their hits in shared counters, which the cache tests
 * read to show that a later task never reached the network. The URL-rule list is static, so
 * stopServer resets it after every test.
 */
package com.alrarix.requestmanager.volley;

import static com.alrarix.common.utils.JsonAnswer.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.models.UrlRulesMD5;
import com.alrarix.models.exceptions.NetworkException;
import com.alrarix.requestmanager.AbstractRequestManager;
import com.alrarix.requestmanager.RequestTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * A task goes through VolleyRequestManager and Volley (CustomHurlStack) to a local HTTP server,
 * and its answer reaches onSuccess parsed by the task; a task that uses the cache is answered from
 * it while the entry is fresh. The start-up's remote-config requests rest on the other branches
 * here: a server error reaches onFailed and leaves no cache entry (the splash's no-cache error), a
 * task that forces the cache (no connection) is answered from an expired entry, and under an MD5
 * rule the cached answer comes first and the server's answer follows as a refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowFirebaseCrashlytics.class)
public class VolleyRequestManagerTest {

    private HttpServer server;
    private String baseUrl;
    /**
     * Counts requests that reach /cached; a value of 1 after two tasks means the second task was
     * answered without the server.
     */
    private final AtomicInteger cachedHits = new AtomicInteger();
    /**
     * Both counts the hits and names the /changing answer, so the first request gets "v1" and the
     * next one "v2".
     */
    private final AtomicInteger changingHits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port and backlog 0 takes the system default; the
        // chosen port is read back below for baseUrl.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ok", exchange -> answer(exchange, 200, "{\"name\":\"metadata\"}"));
        server.createContext("/cached", exchange -> {
            cachedHits.incrementAndGet();
            answer(exchange, 200, "{\"name\":\"asset\"}");
        });
        server.createContext("/down", exchange -> answer(exchange, 500, "{\"message\":\"down\"}"));
        server.createContext("/changing", exchange ->
                answer(exchange, 200, "{\"name\":\"v" + changingHits.incrementAndGet() + "\"}"));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The URL rules are static in AbstractRequestManager, so clearing them keeps the MD5 rule
        // of one test from changing how later tests cache.
        AbstractRequestManager.setUrlRulesList(new ArrayList<>());
    }


    /**
     * A minimal task whose URL also serves as its API, and whose parser returns the JSON "name"
     * field, so {"name":"metadata"} gives "metadata". Activity validation and network monitoring
     * are stubbed out so the task runs with only the application context.
     */
    private static class NameTask extends RequestTask<String> {
        private final String url;

        NameTask(Context context, String url) {
            super(context);
            this.url = url;
            // Asks for no retries so each task stays a single attempt, which the hit counts rely
            // on.
            setMaxRetries(0);
        }

        @Override public String getUrl() { return url; }
        @Override public int getMethod() { return Method.GET; }
        @Override public String getApi() { return url; }
        @Override public boolean validateInstanceOfActivity(Context context) { return true; }
        @Override public void startMonitorNetwork() { }
        @Override public String processResponse(String response) throws Exception {
            return new JSONObject(response).getString("name");
        }
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, at most 10 s. */
    private static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle() only runs what is already queued, so the loop has to repeat while Volley's
            // worker threads are still fetching; the 10 ms sleep gives them time between pumps.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void awaitAnswer(AtomicReference<?> success, AtomicReference<?> failure) throws InterruptedException {
        // Either callback ends the wait, so a failure shows up at once instead of after the full
        // timeout.
        awaitUntil(() -> success.get() != null || failure.get() != null);
    }

    @Test
    public void aTaskAnswerIsParsedByTheTaskAndDelivered() throws Exception {
        // /ok answers 200 with {"name":"metadata"}, so the parsed result must be "metadata".
        NameTask task = new NameTask(RuntimeEnvironment.getApplication(), baseUrl + "/ok");
        AtomicReference<String> success = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        task.setOnRequestSuccess(success::set);
        task.setOnRequestFailed(failure::set);

        new VolleyRequestManager().addRequest(task);
        awaitAnswer(success, failure);

        assertNull(failure.get());
        assertEquals("metadata", success.get());
    }

    @Test
    public void aFreshCachedAnswerIsServedWithoutAskingTheServerAgain() throws Exception {
        // Two identical tasks run in turn: the first fills the cache from the server, and the
        // second, within the 60_000 expiration, is answered from that cache. So didUsedCache is
        // false the first time and true the second.
        for (int i = 0; i < 2; i++) {
            NameTask task = new NameTask(RuntimeEnvironment.getApplication(), baseUrl + "/cached");
            task.setCache(true);
            task.setExpiration(60_000);
            AtomicReference<String> success = new AtomicReference<>();
            AtomicReference<Throwable> failure = new AtomicReference<>();
            task.setOnRequestSuccess(success::set);
            task.setOnRequestFailed(failure::set);

            // A fresh manager on each pass shows that the cached entry outlives the manager that
            // stored it.
            new VolleyRequestManager().addRequest(task);
            awaitAnswer(success, failure);

            assertEquals("asset", success.get());
            assertEquals(i == 1, task.didUsedCache());
        }
        assertEquals(1, cachedHits.get());
    }

    @Test
    public void aServerErrorReachesOnFailedWithItsStatusAndLeavesNoCache() throws Exception {
        // /down answers 500 with a JSON body; caching is switched on so the test can also show
        // that an error answer is not stored.
        NameTask task = new NameTask(RuntimeEnvironment.getApplication(), baseUrl + "/down");
        task.setCache(true);
        task.setExpiration(60_000);
        AtomicReference<String> success = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        task.setOnRequestSuccess(success::set);
        task.setOnRequestFailed(failure::set);

        VolleyRequestManager manager = new VolleyRequestManager();
        manager.addRequest(task);
        awaitAnswer(success, failure);

        assertNull(success.get());
        assertTrue(String.valueOf(failure.get()), failure.get() instanceof NetworkException);
        // The exception carries both the HTTP status and the raw response body.
        assertEquals(500, ((NetworkException) failure.get()).getErrorCode());
        assertEquals("{\"message\":\"down\"}", ((NetworkException) failure.get()).getErrorResponse());
        // hasCache is asked of the same manager that ran the failed task.
        assertFalse(manager.hasCache(task));
    }

    @Test
    public void aTaskThatForcesTheCacheIsAnsweredFromAnExpiredEntry() throws Exception {
        for (int i = 0; i < 2; i++) {
            NameTask task = new NameTask(RuntimeEnvironment.getApplication(), baseUrl + "/cached");
            task.setCache(true);
            // The tiny expiration, together with the pause below, leaves the first entry stale by
            // the second pass. Only setForceCache(true) on that pass lets it still be served from
            // the cache, which keeps cachedHits at 1.
            task.setExpiration(1);
            task.setForceCache(i == 1);
            AtomicReference<String> success = new AtomicReference<>();
            AtomicReference<Throwable> failure = new AtomicReference<>();
            task.setOnRequestSuccess(success::set);
            task.setOnRequestFailed(failure::set);

            new VolleyRequestManager().addRequest(task);
            awaitAnswer(success, failure);
            // Gives the entry time to expire before the next task asks for it.
            Thread.sleep(5);

            assertEquals("asset", success.get());
            assertEquals(i == 1, task.didUsedCache());
        }
        assertEquals(1, cachedHits.get());
    }

    @Test
    public void underAnMd5RuleTheCachedAnswerComesFirstAndTheServerAnswerAsARefresh() throws Exception {
        // Registering /changing under a UrlRulesMD5 makes its tasks go through the cache without
        // setCache, as the second task's didUsedCache shows.
        AbstractRequestManager.setUrlRulesList(new ArrayList<>(Collections.singletonList(new UrlRulesMD5("/changing"))));

        NameTask first = new NameTask(RuntimeEnvironment.getApplication(), baseUrl + "/changing");
        AtomicReference<String> firstSuccess = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        first.setOnRequestSuccess(firstSuccess::set);
        first.setOnRequestFailed(failure::set);
        new VolleyRequestManager().addRequest(first);
        awaitAnswer(firstSuccess, failure);
        // The server's counter is at 1, so the first answer is "v1".
        assertEquals("v1", firstSuccess.get());

        NameTask second = new NameTask(RuntimeEnvironment.getApplication(), baseUrl + "/changing");
        AtomicReference<String> secondSuccess = new AtomicReference<>();
        AtomicReference<String> refresh = new AtomicReference<>();
        second.setOnRequestSuccess(secondSuccess::set);
        second.setOnRequestRefresh(refresh::set);
        second.setOnRequestFailed(failure::set);
        new VolleyRequestManager().addRequest(second);
        // Waits for the refresh rather than the success: the cached "v1" arrives first and the
        // server's "v2" (its second hit) arrives later, so stopping at the success would miss the
        // refresh.
        awaitUntil(() -> refresh.get() != null || failure.get() != null);

        assertNull(failure.get());
        assertEquals("v1", secondSuccess.get());
        assertTrue(second.didUsedCache());
        assertEquals("v2", refresh.get());
    }
}
