package com.fenrofen.presentation.onboarding.password;

import static com.alrarix.common.utils.JsonAnswer.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent;
import com.fenrofen.entity.common.NavigateOnBoardingFlowEventKt;
import com.fenrofen.entity.common.Status;
import com.fenrofen.presentation.onboarding.OnBoardingActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackEndStandIn;

/**
 * Signing in with e-mail and password on the onboarding password screen: its view model, made by
 * Hilt for the onboarding activity, logs in through the gateway task, stores the session the way
 * the app reads it and moves on to the main screen; a wrong password shows the server's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class PasswordLoginTest {

    private static final String LOGIN = "{\"profile\":{\"id\":77,\"name\":\"Ana\",\"email\":\"ana@example.com\","
            + "\"token\":\"tok-77\",\"subscriptions\":[]},\"store\":{\"id\":1,\"country\":{\"isoCountryCode\":\"AR\"}}}";
    private static final String PROFILE = "{\"userId\":77,\"email\":\"ana@example.com\",\"onBoarding\":true}";

    private BackEndStandIn standIn;
    private HttpServer server;
    private final List<String> logins = new CopyOnWriteArrayList<>();
    private boolean wrongPassword;

    @Before
    public void setUp() throws Exception {
        // what the manifest's androidx.startup provider does at process start, which Robolectric doesn't run
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/login", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            logins.add(exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            if (wrongPassword) {
                answer(exchange, 401, "{\"code\":\"EMAIL_OR_PASSWORD_INVALID\",\"message\":\"invalid\"}");
            } else {
                answer(exchange, 200, LOGIN);
            }
        });
        server.createContext("/api/profile/detail/", exchange -> answer(exchange, 200, PROFILE));
        server.createContext("/", exchange -> answer(exchange, 404, "{}"));
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();

        // the remote config as the back-end stand-in serves it, its base URLs on this server and
        // the gateway block that signs the gateway's calls
        standIn = BackEndStandIn.start(0);
        JSONObject metadata;
        try (InputStream in = new URL(ReflectionHelpers.getField(standIn, "base")
                + "services/apa/metadata?sessionKey=test-ar").openStream()) {
            metadata = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        metadata.put("endpointsConfig", new JSONObject("{\"apiEndPoint\":{\"default\":\"" + host
                + "/api/\"},\"gatewayBrEndpoint\":{\"default\":\"" + host + "\"}}"));
        metadata.put("gatewayBrConfig", new JSONObject(
                "{\"default\":{\"min_version\":1,\"token\":\"gateway-secret\",\"expirationTime\":3600}}"));
        ApaManager.getInstance().getMetadata().setApaMetadata(metadata.toString(), "AR");
        resetEndPoints();
    }

    private static void resetEndPoints() {
        RequestMusicManager.resetEndPoints();
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "gatewayApiEndPoint", null);
    }

    @After
    public void tearDown() {
        server.stop(0);
        standIn.stop();
        resetEndPoints();
        ApaManager.mInstance = null;
    }


    /** The password screen's steps: it opens, the user types the password and taps the button. */
    private Status<?> signIn(OnBoardingActivity activity, String password) throws InterruptedException {
        PasswordViewModel viewModel = new ViewModelProvider(activity).get(PasswordViewModel.class);
        viewModel.initializeViewModel();
        viewModel.onTextValueChange(password);
        viewModel.onNextClick(activity);
        long end = System.currentTimeMillis() + 15_000;
        Status<?> status = viewModel.getStatus().getValue();
        while ((status == null || status == Status.Loading.INSTANCE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            status = viewModel.getStatus().getValue();
        }
        return status;
    }

    private static OnBoardingActivity openPasswordScreen() {
        Intent intent = new Intent()
                .putExtra("EmailArg", "ana@example.com")
                .putExtra("isRegisterArgument", false);
        return Robolectric.buildActivity(OnBoardingActivity.class, intent).create().get();
    }

    @Test
    public void signingInStoresTheUserAndTheTokenAndOpensTheMainScreen() throws Exception {
        OnBoardingActivity activity = openPasswordScreen();

        Status<?> status = signIn(activity, "Secret123");

        assertEquals(new Status.Success<>(NavigateOnBoardingFlowEvent.HomeOnBoardingFlowEvent.INSTANCE), status);
        assertEquals(1, logins.size());
        assertTrue(logins.get(0), logins.get(0).startsWith("Bearer "));
        assertTrue(logins.get(0), logins.get(0).contains("\"email\":\"ana@example.com\"")
                && logins.get(0).contains("\"password\":\"Secret123\"") && logins.get(0).contains("\"store\":\"ar\""));
        assertEquals("tok-77", LoginRegisterReq.getToken(activity));
        User user = User.loadSharedPreference(activity);
        assertEquals("77", user.getUserId());
        assertEquals("ana@example.com", user.getEmail());

        // the screen hands the result to its navigation, which leaves for the main screen
        NavigateOnBoardingFlowEventKt.handleResultNavigation(
                ((Status.Success<NavigateOnBoardingFlowEvent>) status).getData(), activity);
        assertTrue(activity.isFinishing());
        assertEquals(MyApplication.getResponsiveClass().getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStoresNothing() throws Exception {
        wrongPassword = true;
        OnBoardingActivity activity = openPasswordScreen();

        Status<?> status = signIn(activity, "Wrong1234");

        assertEquals(new Status.Error(activity.getString(R.string.EMAIL_OR_PASSWORD_INVALID)), status);
        assertEquals(1, logins.size());
        assertEquals("", LoginRegisterReq.getToken(activity));
        assertEquals("", User.loadSharedPreference(activity).getUserId());
    }
}
