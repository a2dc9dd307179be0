package com.alrarix.managers.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.media.MediaBrowserServiceCompat;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.service.MusicPlayerService;
import com.alrarix.utils.ads.AdService;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.fenrofen.presentation.player.PlayerViewModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The playback tests' shared set-up: the back-end stand-in, a signed-in user (stored as the app's
 * login stores it: the session token and the subscription's preview flag) and lists of the
 * stand-in catalogue's tracks.
 */
public abstract class SignedInPlayerTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    protected final Context context = RuntimeEnvironment.getApplication();
    protected final List<Object> interactions = new CopyOnWriteArrayList<>();
    private final List<Job> collectors = new ArrayList<>();
    protected ActivityController<ResponsiveUIActivity> mainScreen;
    protected MusicPlayerService mediaService;

    /** Signs in with the given session token as a free (preview) or paying user. */
    protected void signIn(String token, boolean free) {
        LoginRegisterReq.setToken(context, token);
        new DiskUtility.Builder(context).putString("store_iso_country_code", "AR")
                .putString("store_iso_country_lang", Store.getLangByCountry("AR")).apply();
        MySubscription.resetInstance();
        MySubscription subscription = new MySubscription();
        subscription.setPreview(free);
        subscription.saveSharedPreference(context);
        MySubscription.resetInstance();
    }

    @Before
    public void signInPaidUser() {
        // what the manifest's androidx.startup provider does at process start (see PasswordLoginTest)
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        signIn("tok-bruno", false);
    }

    @After
    public void releasePlayer() {
        collectors.forEach(job -> job.cancel(null));
        // nothing of this test's screen, player, service or signed-in user reaches the next test
        if (mainScreen != null) {
            Lifecycle.State state = mainScreen.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) mainScreen.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) mainScreen.stop();
            if (state.isAtLeast(Lifecycle.State.CREATED)) mainScreen.destroy();
        }
        if (mediaService != null) mediaService.onDestroy();
        ShadowChoreographer.setPaused(false);
        if (PlayerMusicManager.ourInstance != null) {
            PlayerMusicManager.ourInstance.release();
        }
        PlayerMusicManager.killInstance();
        MySubscription.resetInstance();
        MyApplication.setResponsiveUIActivityReference(null);
    }

    /** Opens the main screen (a phone's class), as the splash does for a signed-in user, with the services it binds. */
    @SuppressWarnings("unchecked")
    protected ResponsiveUIActivity openMainScreen() {
        bind(AdService.class, new Intent(context, AdService.class));
        mediaService = bind(MusicPlayerService.class, new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
                .setComponent(new ComponentName(context, MusicPlayerService.class)));
        mainScreen = Robolectric.buildActivity((Class<ResponsiveUIActivity>) MyApplication.getResponsiveClass()).create();
        return mainScreen.get();
    }

    /**
     * Shows the main screen, its frames paused: they wait for the test to move the clock rather
     * than each moving it (by hours under the queue screen), which would run the tracks to their end.
     */
    protected void showMainScreen() {
        ProgramDriver.pauseFrames();
        mainScreen.start().resume().visible();
    }

    /** The semantics nodes of the player's compose view of the given id (mini or full), as its next frame shows them. */
    protected List<SemanticsNode> nodes(int composeViewId) {
        ProgramDriver.texts(mainScreen.get());
        List<SemanticsNode> nodes = new ArrayList<>();
        View view = mainScreen.get().findViewById(composeViewId);
        while (!(view instanceof ViewRootForTest)) view = ((android.view.ViewGroup) view).getChildAt(0);
        nodes.add(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode());
        for (int i = 0; i < nodes.size(); i++) nodes.addAll(nodes.get(i).getChildren());
        return nodes;
    }

    private static boolean says(SemanticsNode node, String text) {
        return node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), List::of).stream().anyMatch(s -> s.getText().equals(text))
                || node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), List::of).contains(text);
    }

    protected boolean shows(int composeViewId, String text) {
        return nodes(composeViewId).stream().anyMatch(n -> says(n, text));
    }

    /** Taps what in the full player shows the given text or description, as a finger does. */
    protected void tap(String text) throws InterruptedException {
        waitUntil(() -> shows(R.id.pm_expanded_compose, text)); // the full player may still be composing
        SemanticsNode node = nodes(R.id.pm_expanded_compose).stream()
                .filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && says(n, text))
                .findFirst().orElseThrow(() -> new AssertionError("no " + text));
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        settle(50);
    }

    /** Hands a bind of intent the binder of the started service, as Android does (Robolectric hands null). */
    private <S extends Service> S bind(Class<S> service, Intent intent) {
        S started = Robolectric.buildService(service, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(context, service), started.onBind(intent));
        return started;
    }

    /**
     * The full player's view model, started as the player screen starts it; what it asks of the
     * screen (its interactions and errors) is collected into interactions, as the screen collects it.
     */
    protected PlayerViewModel player(ResponsiveUIActivity activity) throws InterruptedException {
        PlayerViewModel viewModel = new ViewModelProvider(activity).get(PlayerViewModel.class);
        viewModel.initListener(activity);
        viewModel.initListChanges();
        for (Flow<?> flow : List.of(viewModel.getPlayerInteraction(), viewModel.getPlayerErrorInteraction())) {
            collectors.add(BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> flow.collect((value, c) -> {
                        interactions.add(value);
                        return Unit.INSTANCE;
                    }, continuation)));
        }
        // the screen's start restores the last saved list in the background; a user's first tap comes later
        settle(500);
        return viewModel;
    }

    /** Runs the main looper, without moving its clock, for the given real time. */
    protected static void settle(long realMs) throws InterruptedException {
        long end = System.currentTimeMillis() + realMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A playlist of the stand-in catalogue's tracks, as a list screen hands it to the player. */
    protected PlaylistVO playlist(int... phonogramIds) {
        ArrayList<TrackVO> tracks = new ArrayList<>();
        for (int id : phonogramIds) {
            for (JsonElement e : backEnd.standIn.data().getAsJsonObject("catalogue").getAsJsonArray("tracks")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.get("id").getAsInt() == id) {
                    TrackVO track = new TrackVO();
                    track.setPhonogramId(id);
                    track.setName(entry.get("title").getAsString());
                    track.setArtistId(new ArrayList<>(List.of(entry.get("artistId").getAsString())));
                    tracks.add(track);
                }
            }
        }
        PlaylistVO playlist = new PlaylistVO();
        playlist.setTrackList(tracks);
        playlist.setOriginTrackList(tracks);
        return playlist;
    }

    protected static int currentPhonogramId() {
        return ((TrackVO) PlayerMusicManager.getInstance().getCurrentMediaInfo()).getPhonogramId();
    }

    /** Runs the main looper until condition holds, its clock moving by 1 ms a turn (a track is 30 s). */
    protected static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        return waitUntil(1, condition);
    }

    protected static boolean waitUntil(int clockStepMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
