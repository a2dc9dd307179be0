package com.alrarix.fragments;

import static com.alrarix.common.utils.JsonAnswer.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.events.SelectedStationEvent;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.Radio;
import com.alrarix.parsers.ParamComercialesParser;
import com.alrarix.parsers.RadiosFilterConfigParser;
import com.alrarix.user_data_permissions.PermissionDialogFragment;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Listening to a radio station: the radio screen, once the user declines the location prompt,
 * loads the country filters and the country's stations from the radio back end; a tap on a
 * station's cover hands the station with its stream URL to the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class RadioHomeListenTest {

    private HttpServer server;
    private ActivityController<AppCompatActivity> controller;
    private String host;
    private volatile int stationsCode = 200;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<SelectedStationEvent> selected = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            if (uri.endsWith("/AR-filtroRadios.json")) {
                answer(exchange, 200, "[{\"Country\":\"Argentina\",\"Country Code\":\"AR\",\"State\":\"\","
                        + "\"State Code\":\"\",\"City\":\"\",\"Nombre a mostrar\":\"Argentina\",\"Num\":\"1\"}]");
            } else if (uri.contains("/darstations.aspx?")) {
                answer(exchange, stationsCode, "{\"stations\":{\"Music\":{\"station\":[{\"station_id\":101,"
                        + "\"callsign\":\"Radio Uno\",\"dial\":\"101.1\",\"band\":\"FM\",\"imageurl\":\"\","
                        + "\"streamingUrl\":\"" + host + "/radio/uno.pls\",\"encoding\":\"MP3\"}]},"
                        + "\"Talk\":{\"station\":[]}}}");
            } else {
                answer(exchange, 404, "{}");
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "radioEndPoint", host + "/api/");
        ReflectionHelpers.setStaticField(RequestMusicManager.class, "staticMenuFilesHost", host + "/menu/");

        // what the splash leaves behind: the store's country and the remote config's radio blocks
        MyApplication app = (MyApplication) MyApplication.getAppContext();
        DiskUtility.getInstance().setValueDataStorage(app, "store_iso_country_code", "AR");
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        ReflectionHelpers.setField(metadata, "radiosFilterConfig",
                new RadiosFilterConfigParser().parse("{\"default\":{\"updated\":\"2026-12-01\"}}"));
        ReflectionHelpers.setField(metadata, "paramComerciales", new ParamComercialesParser().parse("{}"));
        ReflectionHelpers.setField(metadata, "radios", new Radio[0]); // the genre tab's own stations
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // the screen's fragments leave the bus
        BusProvider.getInstance().unregister(this);
        server.stop(0);
        RequestMusicManager.resetEndPoints();
    }

    @Subscribe
    public void onEvent(SelectedStationEvent event) {
        selected.add(event);
    }


    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Opens the radio screen and answers its location prompt with "no". */
    private MusicRadiosFragment openRadioScreenWithoutLocation() throws InterruptedException {
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        RadioHomeFragment radioHome = new RadioHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, radioHome).commitNow();
        // the tabs come up 200 ms after the screen, with the prompt over them
        waitFor(() -> musicTab(radioHome) != null);
        assertNotNull(radioHome.getChildFragmentManager().getFragments().toString(), musicTab(radioHome));
        PermissionDialogFragment prompt = (PermissionDialogFragment)
                radioHome.getChildFragmentManager().findFragmentByTag(PermissionDialogFragment.getTAG());
        assertNotNull("the location prompt", prompt);
        prompt.getListener().onRejectClick(prompt);
        return musicTab(radioHome);
    }

    private static MusicRadiosFragment musicTab(RadioHomeFragment radioHome) {
        for (Fragment tab : radioHome.getChildFragmentManager().getFragments()) {
            if (tab instanceof MusicRadiosFragment) return (MusicRadiosFragment) tab;
        }
        return null;
    }

    @Test
    public void theCountrysStationsAreListedAndATapHandsTheStreamToThePlayer() throws Exception {
        MusicRadiosFragment music = openRadioScreenWithoutLocation();
        waitFor(() -> music.rvRadiosContent.getAdapter() != null && music.rvRadiosContent.getAdapter().getItemCount() > 0);
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/menu/AR-filtroRadios.json")));
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("darstations.aspx?") && r.contains("country=AR")));
        RecyclerView list = music.rvRadiosContent;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_radios).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, selected.size());
        assertEquals(0, selected.get(0).getEventOption());
        assertEquals(host + "/radio/uno.pls", selected.get(0).getSelectedStation().getUrlStreaming());
    }

    @Test
    public void aFailedStationRequestLeavesNoListOrSpinner() throws Exception {
        stationsCode = 500;
        MusicRadiosFragment music = openRadioScreenWithoutLocation();
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("darstations.aspx?")) && music.progressView.getVisibility() == View.GONE);
        assertEquals(View.GONE, music.progressView.getVisibility());
        assertEquals(View.GONE, music.rvRadiosContent.getVisibility());
        assertEquals(null, music.rvRadiosContent.getAdapter());
    }
}
