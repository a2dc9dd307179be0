package com.fenrofen.presentation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.work.Configuration;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.WorkManager;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.utils.ads.AdService;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The back-end stand-in and, on it, a signed-in user (Ana, 1001) on the main screen: the session is
 * stored as the login stores it (token, user id, store country) and ResponsiveUIActivity is created
 * with its navigation graph. The screens' view models come from the activity's Hilt factory, as the
 * screens' own do.
 */
public class SignedInMainScreen extends ExternalResource {

    public final BackEndRule backEnd = new BackEndRule(true);
    public ResponsiveUIActivity activity;
    public ActivityController<ResponsiveUIActivity> controller;

    @Override
    public Statement apply(Statement base, Description description) {
        return backEnd.apply(super.apply(base, description), description);
    }

    @Override
    protected void before() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        // what the login does on both sides: the stand-in keeps the token it issued in the user's entry
        user().addProperty("token", "tok-1001-test");
        LoginRegisterReq.setToken(app, "tok-1001-test");
        DiskUtility.getInstance().setValueDataStorage(app, "profile_user_id", "1001");
        DiskUtility.getInstance().setValueDataStorage(app, "profile_email", "ana@example.com");
        DiskUtility.getInstance().setValueDataStorage(app, "profile_name", "Ana");
        DiskUtility.getInstance().setValueDataStorage(app, "profile_secName", "Pérez");
        DiskUtility.getInstance().setValueDataStorage(app, "store_iso_country_code", "AR");
        // the favourites the app keeps in memory for ten minutes
        ReflectionHelpers.setStaticField(UserInteractionsRepositoryImpl.Cache.class, "instance", null);
        // the ad service the player shell binds, as the system hands it over
        AdService ads = Robolectric.setupService(AdService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AdService.class), ads.onBind(null));
        // created, not yet started: the home tab's screen (the graph's start) lays out at the start
        controller = Robolectric.buildActivity(ResponsiveUIActivity.class).create();
        activity = controller.get();
    }

    @Override
    protected void after() {
        // the app keeps the main screen in a static, which later tests' screens would find
        MyApplication.setResponsiveUIActivityReference(null);
    }

    /** Goes to a destination of the main screen's graph as the app's navigation does, and shows the screen. */
    public Fragment open(int destination, Bundle arguments) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        host.getNavController().navigate(destination, arguments);
        // the graph's start (the home tab) and this step go in one transaction, before any view is made
        host.getChildFragmentManager().executePendingTransactions();
        if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            controller.start().visible();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current();
    }

    /** The screen the navigation shows now. */
    public Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public JsonObject user() {
        return backEnd.standIn.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    public JsonObject catalogue() {
        return backEnd.standIn.data().getAsJsonObject("catalogue");
    }

    /** The user's favourites of a kind as the stand-in keeps them, e.g. "[100]". */
    public String favorites(String kind) {
        JsonObject all = catalogue().getAsJsonObject("favorites");
        return all == null || !all.has("1001") ? "[]" : all.getAsJsonObject("1001").getAsJsonArray(kind).toString();
    }

    /** A screen's own view model, made by the activity's Hilt factory as each new screen's is. */
    public <T extends ViewModel> T viewModel(Class<T> type) {
        return new ViewModelProvider(new ViewModelStore(), activity.getDefaultViewModelProviderFactory(),
                activity.getDefaultViewModelCreationExtras()).get(type);
    }

    /** Runs the main looper until value gives what done accepts (at most 10 s), and returns the last value. */
    public static <T> T await(Supplier<T> value, Predicate<T> done) {
        long end = System.currentTimeMillis() + 10_000;
        T last = value.get();
        while (!done.test(last) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            last = value.get();
        }
        return last;
    }
}
