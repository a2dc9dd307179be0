/*
 * A loopback HttpServer on a free port stands in for both the users host and the payments host.
 * setUp points RequestMusicManager's static host fields at it, and each test sends one ProfileTask
 * through a new manager. The test then pumps the main looper until either callback fires, and
 * checks the callbacks, the task's token and the Authorization headers the profile endpoint
 * recorded. tearDown stops the server and clears every static field it set, so no test sees
 * another's hosts or context.
 */
package com.alrarix.managers;

import static com.alrarix.common.utils.JsonAnswer.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ProfileTask;
import com.alrarix.models.exceptions.MfwkException;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * A payments task without a token goes through JwtAuthorizationRequestManager: the token comes
 * from the users host's /auth/jwt, and the task then reaches the payments host with it as its
 * bearer; when the token request fails, the task gets that failure (the back end's error, read by
 * the Mfwk tasks) and is never sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowFirebaseCrashlytics.class)
public class JwtAuthorizationRequestManagerTest {

    private HttpServer server;
    /**
     * Read on each /auth/jwt request, so a test must change it before calling send. A value of 200
     * returns the token body, and any other value returns the errors body.
     */
    private int jwtCode = 200;
    /**
     * Written from the server's handler thread and read from the test thread, hence the
     * copy-on-write list. It holds one entry per profile request, and that entry is null if the
     * request had no Authorization header.
     */
    private final List<String> authorizations = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is why the hosts are rewritten below. A
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/auth/jwt", exchange ->
                answer(exchange, jwtCode, jwtCode == 200 ? "{\"response\":{\"user_token\":\"jwt-1\"}}"
                        : "{\"errors\":[{\"code\":\"USR_001\",\"message\":\"unknown user\"}]}"));
        server.createContext("/services/payway/profile", exchange -> {
            authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
            answer(exchange, 200, "{\"response\":{}}");
        });
        server.start();

        Context app = RuntimeEnvironment.getApplication();
        // Code that reaches the application context through MyApplication's static field gets the
        // Robolectric application.
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", app);
        // The settings as they stand, on this server's port.
        String port = ":" + server.getAddress().getPort();
        // Only the ":18080" text in the resource host is swapped. If the server got port 54321, a
        // host containing ":18080/" ends up with ":54321/". A resource without ":18080" would pass
        // through unchanged and miss this server.
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "mfwkUsersHost",
                app.getString(R.string.mfwk_users_host).replace(":18080", port));
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "mfwkPaymentsHost",
                app.getString(R.string.mfwk_payments_host).replace(":18080", port));
    }

    @After
    public void tearDown() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "mfwkUsersHost", null);
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "mfwkPaymentsHost", null);
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", null);
    }


    /** Runs the main looper (where Volley delivers) until the condition holds, at most 10 s. */
    private static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        // On timeout the loop simply returns, so the caller's assertions report the failure.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Queued main-looper work runs only when idled, and the sleep leaves time for the
            // network threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private ProfileTask<SubscriptionWrapper> send(AtomicReference<Object> success, AtomicReference<Throwable> failure)
            throws InterruptedException {
        ProfileTask<SubscriptionWrapper> task = new ProfileTask<>(RuntimeEnvironment.getApplication());
        // With no retries, a failed token request reaches onRequestFailed once.
        task.setMaxRetries(0);
        task.setOnRequestSuccess(success::set);
        task.setOnRequestFailed(failure::set);
        new JwtAuthorizationRequestManager(RequestMusicManager.getInstance()).addRequest(task);
        // Either callback ends the wait; the assertions then tell which one fired.
        awaitUntil(() -> success.get() != null || failure.get() != null);
        return task;
    }

    @Test
    public void aTaskWithoutATokenIsSentWithTheOneFromAuthJwt() throws Exception {
        AtomicReference<Object> success = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();

        ProfileTask<SubscriptionWrapper> task = send(success, failure);

        assertNull(failure.get());
        assertNotNull(success.get());
        assertEquals("jwt-1", task.getJsonWebToken());
        // Exactly one profile request arrived, and it carried the fetched token as its bearer.
        assertEquals(List.of("Bearer jwt-1"), authorizations);
    }

    @Test
    public void aFailedTokenRequestFailsTheTaskWithoutSendingIt() throws Exception {
        // Set before send so that /auth/jwt answers 500 with the USR_001 error body.
        jwtCode = 500;
        AtomicReference<Object> success = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();

        send(success, failure);

        assertNull(success.get());
        assertTrue(String.valueOf(failure.get()), failure.get() instanceof MfwkException);
        assertEquals("unknown user", ((MfwkException) failure.get()).getApiErrorMessage());
        // An empty list means the profile endpoint was never reached.
        assertTrue(authorizations.isEmpty());
    }
}
