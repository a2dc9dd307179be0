package com.alrarix.activities;

import static com.alrarix.common.utils.JsonAnswer.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.playermanager.utils.WidevineUtils;
import com.alrarix.presenter.NewSplashPresenter;
import com.fenrofen.presentation.dialog.CmTwoActionBottomSheetDialog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The launcher starts through the real application (MyApplication and its Hilt component): the
 * splash shows its progress bar, and its presenter's steps check the connection against the apa
 * host, ask the back end for the store and, with the country it answers, for the remote config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class NewSplashActivityStartTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            boolean store = exchange.getRequestURI().getPath().startsWith("/api/store/getStore/");
            answer(exchange, store ? 200 : 404, store
                    ? "{\"store\":{\"id\":1,\"isoCountryCode\":\"AR\",\"countryName\":\"Argentina\",\"language\":\"es\"}}"
                    : "{}");
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apaHost", host);
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apiEndPoint", host + "/api/");
        // the presenter keeps its start-up state in statics, which another test may have left started
        ReflectionHelpers.setStaticField(NewSplashPresenter.class, "isInitialized", false);
    }

    @After
    public void stopServer() {
        server.stop(0);
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "apaHost", null);
        RequestMusicManager.resetEndPoints();
    }


    private boolean asked(String prefix) {
        return requests.stream().anyMatch(r -> r.startsWith(prefix));
    }

    @Test
    public void theLauncherStartsThroughTheApplicationAndAsksForTheStoreAndTheRemoteConfig() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        NewSplashActivity activity = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_progress).getVisibility());

        long end = System.currentTimeMillis() + 10_000;
        while (!asked("/services/apa/metadata?sessionKey=") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(requests.toString(), asked("/api/store/getStore/"));
        assertTrue(requests.toString(), asked("/services/apa/metadata?sessionKey="));
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("-argentina")));
    }

    /**
     * A Huawei device without Play services, on a fresh install: its DRM is checked before the remote
     * config has come, and a device without Widevine (as Robolectric's) is told it can't play.
     */
    @Test
    public void aHuaweiWithoutPlayServicesIsCheckedBeforeTheRemoteConfig() throws Exception {
        // a new process: no remote config, no DRM check made yet
        ApaManager.mInstance = null;
        ReflectionHelpers.setStaticField(WidevineUtils.class, "sIsWidevineSupported", null);
        ShadowBuild.setManufacturer("HUAWEI");

        NewSplashActivity activity = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10_000;
        while (activity.getSupportFragmentManager().findFragmentByTag(CmTwoActionBottomSheetDialog.TAG) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ProgramDriver.texts(activity).contains(ApaManager.getInstance().getMetadata().getString("startup_invalid_device_dialog_text")));
        assertTrue(requests.toString(), requests.isEmpty());
    }
}
