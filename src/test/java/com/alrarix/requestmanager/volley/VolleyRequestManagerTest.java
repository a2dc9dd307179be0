package com.alrarix.requestmanager.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A task goes through VolleyRequestManager and Volley (CustomHurlStack) to a local HTTP server,
 * and its answer reaches onSuccess parsed by the task; a task that uses the cache is answered from
 * it while the entry is fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VolleyRequestManagerTest {

    private HttpServer server;
    private String baseUrl;
    private final AtomicInteger cachedHits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ok", exchange -> answer(exchange, 200, "{\"name\":\"metadata\"}"));
        server.createContext("/cached", exchange -> {
            cachedHits.incrementAndGet();
            answer(exchange, 200, "{\"name\":\"asset\"}");
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class NameTask extends RequestTask<String> {
        private final String url;

        NameTask(Context context, String url) {
            super(context);
            this.url = url;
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

    /** Runs the main looper (where Volley delivers) until the task has answered, at most 10 s. */
    private static void awaitAnswer(AtomicReference<?> success, AtomicReference<?> failure) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (success.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aTaskAnswerIsParsedByTheTaskAndDelivered() throws Exception {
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
        for (int i = 0; i < 2; i++) {
            NameTask task = new NameTask(RuntimeEnvironment.getApplication(), baseUrl + "/cached");
            task.setCache(true);
            task.setExpiration(60_000);
            AtomicReference<String> success = new AtomicReference<>();
            AtomicReference<Throwable> failure = new AtomicReference<>();
            task.setOnRequestSuccess(success::set);
            task.setOnRequestFailed(failure::set);

            new VolleyRequestManager().addRequest(task);
            awaitAnswer(success, failure);

            assertEquals("asset", success.get());
            assertEquals(i == 1, task.didUsedCache());
        }
        assertEquals(1, cachedHits.get());
    }
}
