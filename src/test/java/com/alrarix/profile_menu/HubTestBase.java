package com.alrarix.profile_menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.service.MusicPlayerService;
import com.alrarix.utils.ads.AdService;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A signed-in stand-in user's profile hub, opened as the main screen's avatar opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public abstract class HubTestBase {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);
    ActivityController<ProfileMenuActivity> controller;
    JsonObject user;
    ResponsiveUIActivity main;
    private ActivityController<? extends ResponsiveUIActivity> mainController;
    private ShadowActivity.IntentForResult request;

    @After
    public void closeHub() {
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        // a main screen left running keeps its Compose screens recomposing into later tests
        if (mainController != null && !mainController.get().isDestroyed()) mainController.pause().stop().destroy();
        // the app keeps the main screen in a static, which later tests' screens would find
        MyApplication.setResponsiveUIActivityReference(null);
    }

    /** The signed-in user's main screen, whose avatar starts the hub for its result (1000). */
    ProfileMenuActivity openHub(String email) {
        signIn(email);
        main = openMain(new Intent(MyApplication.getAppContext(), MyApplication.getResponsiveClass()));
        ProgramDriver.shown(main.findViewById(R.id.profile_icon)).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        controller = Robolectric.buildActivity(ProfileMenuActivity.class, request.intent).setup();
        return controller.get();
    }

    /** Starts the main screen (the system binds its ad service; the player's media service isn't started). */
    ResponsiveUIActivity openMain(Intent intent) {
        if (mainController != null) mainController.pause().stop().destroy(); // the one the new one replaces
        Application app = RuntimeEnvironment.getApplication();
        Intent ads = new Intent(app, AdService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ads, new ComponentName(app, AdService.class),
                Robolectric.buildService(AdService.class, ads).create().get().onBind(ads));
        shadowOf(app).declareActionUnbindable("android.media.browse.MediaBrowserService");
        mainController = Robolectric.buildActivity(MyApplication.getResponsiveClass().asSubclass(ResponsiveUIActivity.class), intent).setup();
        return mainController.get();
    }

    /** What the system does once the hub finishes: its result goes back to the main screen. */
    void returnToMain() {
        shadowOf(main).receiveResult(request.intent, shadowOf(controller.get()).getResultCode(),
                shadowOf(controller.get()).getResultIntent());
    }

    /** The screen the main screen's navigation shows now. */
    Fragment mainShows() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    void signIn(String email) {
        // what the manifest's androidx.startup provider does at process start, which Robolectric doesn't run
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        // the player's media service doesn't run here: a command for it (the logout's) finds none to bind
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicPlayerService.class));
        user = AccountSession.signIn(backEnd.standIn, MyApplication.getAppContext(), email);
    }

    Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    View host(Fragment fragment) {
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commitNow();
        return fragment.requireView();
    }

    /** The check box inside one of the settings' rows. */
    static CompoundButton box(View row) {
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof CompoundButton) return (CompoundButton) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                CompoundButton inner = box(group.getChildAt(i));
                if (inner != null) return inner;
            }
        }
        return null;
    }
}
