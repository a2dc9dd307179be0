package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.tasks.LoginByEmailGatewayTask;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.ads.AdService;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The main screen as a signed-in stand-in user reaches it: the session is stored as the app's
 * e-mail login stores it, then ResponsiveUIActivity opens with its navigation graph. Its screens
 * are created, and drawn only when asked for (Compose screens compose once drawn).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public abstract class MainScreenTest {

    /** The gateway's login answer for the stand-in's user 1001 (ana@example.com, free plan). */
    private static final String LOGIN = "{\"profile\":{\"id\":1001,\"name\":\"Ana\",\"email\":\"ana@example.com\","
            + "\"token\":\"tok-1001\",\"subscriptions\":[]},\"store\":{\"id\":1,\"country\":{\"isoCountryCode\":\"AR\"}}}";

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    /** Recomposes the shown Compose screens (ui-test's frame clock), which Robolectric's looper alone leaves as first composed. */
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    protected ResponsiveUIActivity signInAndOpen() throws Exception {
        return signInAndOpen(false);
    }

    /** As signInAndOpen, shown (drawn) or not: a shown screen's window is attached, so its Compose screens compose. */
    protected ResponsiveUIActivity signInAndOpen(boolean shown) throws Exception {
        return signInAndOpen(shown, () -> {
        });
    }

    /** As signInAndOpen, with state (what an earlier path of the app left in memory or on disk) set after the login's. */
    protected ResponsiveUIActivity signInAndOpen(boolean shown, Runnable state) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new process starts with an empty memory cache; earlier tests in this JVM leave theirs
        MemCacheHelper.INSTANCE.getMap().clear();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        new LoginDataRepository(app).saveLoginData(new LoginByEmailGatewayTask(app).processResponse(LOGIN),
                new LoginDataImpl.LoginDataCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
        // the user id the login's profile request stores (as SignedInMainScreen stores it)
        DiskUtility.getInstance().setValueDataStorage(app, "profile_user_id", "1001");
        state.run();
        // the system binds the main screen's ad service and hands over the binder it returns
        Intent ads = new Intent(app, AdService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ads, new ComponentName(app, AdService.class),
                Robolectric.buildService(AdService.class, ads).create().get().onBind(ads));
        // the player's media service is not started here: its browser's connection fails
        shadowOf(app).declareActionUnbindable("android.media.browse.MediaBrowserService");
        ActivityController<? extends ResponsiveUIActivity> controller = Robolectric
                .buildActivity(MyApplication.getResponsiveClass().asSubclass(ResponsiveUIActivity.class)).create().start().resume();
        ResponsiveUIActivity activity = (shown ? controller.visible() : controller).get();
        opened.add(controller);
        idleUntil(() -> false, 300);
        return activity;
    }

    /** What the splash fetches before the main screen opens: the remote config and its assets. */
    protected static void fetchRemoteConfig() throws InterruptedException {
        AtomicBoolean fetched = new AtomicBoolean();
        ApaManager.getInstance().fetch(RuntimeEnvironment.getApplication(), "AR", done -> fetched.set(true), failed -> { });
        idleUntil(fetched::get, 5000);
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The user leaves the main screen and comes back to it (it pauses and resumes). */
    protected void comeBack(ResponsiveUIActivity activity) throws InterruptedException {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) controller.pause().resume();
        }
        idleUntil(() -> false, 50);
    }

    /** Closes the main screens opened so far (a shown one keeps composing, and its animations keep Compose busy). */
    protected void closeAll() throws InterruptedException {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        idleUntil(() -> false, 50);
    }

    @After
    public void releasePlayer() throws Exception {
        closeAll();
        // nothing of this test's player, plan or main screen reaches the next test
        if (PlayerMusicManager.ourInstance != null) {
            PlayerMusicManager.ourInstance.release();
        }
        PlayerMusicManager.killInstance();
        MySubscription.resetInstance();
        MyApplication.setResponsiveUIActivityReference(null);
    }

    /** Runs the main looper until done holds or the time (ms) is up, while the stand-in answers. */
    protected static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** As idleUntil, the shown Compose screens recomposed at each step. */
    protected boolean composeUntil(BooleanSupplier done, long millis) throws InterruptedException {
        return idleUntil(() -> {
            compose.waitForIdle();
            return done.getAsBoolean();
        }, millis);
    }

    /** The screen the navigation shows now. */
    protected static Fragment current(ResponsiveUIActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(com.draralor.imk.lib.R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static void assertShows(ResponsiveUIActivity activity, Class<?> screen) {
        assertEquals(screen, current(activity).getClass());
    }
}
