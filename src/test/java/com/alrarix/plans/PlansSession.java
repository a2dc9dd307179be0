package com.alrarix.plans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsNodeInteractionCollection;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.fragments.NewPlanInfoFragment;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.ads.AdService;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.disk.DiskUtility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** A user signed in as the app's login leaves it (LoginDataRepository), and waits on the stand-in. */
final class PlansSession {

    private PlansSession() {
    }

    /** The stand-in user with this e-mail gets a session token, which the app stores with the user and the country. */
    static JsonObject signIn(Context context, BackEndRule backEnd, String email) {
        JsonObject user = null;
        for (JsonElement u : backEnd.standIn.data().getAsJsonArray("users")) {
            if (email.equals(u.getAsJsonObject().get("email").getAsString())) {
                user = u.getAsJsonObject();
            }
        }
        String token = "tok-" + user.get("id").getAsString();
        user.addProperty("token", token);
        // a new process starts with an empty memory cache; earlier tests in this JVM leave theirs
        MemCacheHelper.INSTANCE.getMap().clear();
        new DiskUtility.Builder(context)
                .putString("profile_email", email)
                .putString("store_iso_country_code", user.get("country").getAsString())
                .putString("store_iso_country_lang", "es")
                .apply();
        LoginRegisterReq.setToken(context, token);
        User.saveUserId(context, user.get("id").getAsString());
        MySubscription subscription = new MySubscription();
        subscription.setPreview(!"paid".equals(user.getAsJsonObject("plan").get("type").getAsString()));
        subscription.saveSharedPreference(context);
        return user;
    }

    /** The main screen as the signed-in user reaches it, shown (its window attached, so its Compose screens compose). */
    static ResponsiveUIActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        // the system binds the main screen's ad service and hands over the binder it returns
        Intent ads = new Intent(app, AdService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ads, new ComponentName(app, AdService.class),
                Robolectric.buildService(AdService.class, ads).create().get().onBind(ads));
        shadowOf(app).declareActionUnbindable("android.media.browse.MediaBrowserService");
        return Robolectric.buildActivity(MyApplication.getResponsiveClass().asSubclass(ResponsiveUIActivity.class))
                .create().start().resume().visible().get();
    }

    /** The screen the main screen's navigation shows now. */
    static Fragment current(ResponsiveUIActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps what shows this text on the composed screens, once it shows (scrolled to, as a user scrolls a list to it). */
    static void tap(ComposeTestRule compose, String text) throws InterruptedException {
        waitFor(() -> {
            compose.waitForIdle();
            SemanticsNodeInteractionCollection lists = compose.onAllNodes(FiltersKt.hasScrollToNodeAction(), false);
            for (int i = 0; i < lists.fetchSemanticsNodes(true, "").size() && !shows(compose, text); i++) {
                try {
                    ActionsKt.performScrollToNode(lists.get(i), FiltersKt.hasText(text, false, false));
                } catch (AssertionError e) {
                    // not in this list
                }
            }
            return shows(compose, text);
        });
        ActionsKt.performClick(FindersKt.onNodeWithText(compose, text, false, false, false));
    }

    static boolean shows(ComposeTestRule compose, String text) {
        return !FindersKt.onAllNodesWithText(compose, text, false, false, false).fetchSemanticsNodes(true, "").isEmpty();
    }

    /** A subscriber's plan, from the "Mi plan" button the remote config puts on a subscriber's home, once its products show. */
    static NewPlanInfoFragment openPlan(ComposeTestRule compose, ResponsiveUIActivity main) throws InterruptedException {
        // the home shows its interactions as a state: one that follows the tap's in the same frame replaces it, and the user taps again
        for (int tries = 0; tries < 3 && !(current(main) instanceof NewPlanInfoFragment); tries++) {
            tap(compose, "Mi plan");
            waitFor(() -> {
                compose.waitForIdle();
                return current(main) instanceof NewPlanInfoFragment;
            }, 5_000);
        }
        NewPlanInfoFragment plan = (NewPlanInfoFragment) current(main);
        RecyclerView products = plan.requireView().findViewById(R.id.products_list);
        waitFor(() -> products.getAdapter() != null);
        return plan;
    }

    /** Posts a form as the browser sends it and answers the page. */
    static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Idles the main looper while the app's requests run, until done (at most 15 s, or millis). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 15_000);
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
