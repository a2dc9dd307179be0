package com.alrarix.profile_menu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.utils.UserNameUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackEndStandIn;

/**
 * A signed-in stand-in user, kept as the e-mail login keeps it: the back end holds the session's
 * token in the user's entry; the app stores the token, the store's country, the profile the login's
 * profile request answers and the subscription the stored plan gives.
 */
final class AccountSession {

    private AccountSession() {
    }

    static JsonObject signIn(BackEndStandIn standIn, Context context, String email) {
        JsonObject user = null;
        for (JsonElement e : standIn.data().getAsJsonArray("users")) {
            if (email.equals(e.getAsJsonObject().get("email").getAsString())) user = e.getAsJsonObject();
        }
        String token = "tok-" + user.get("id").getAsString() + "-test";
        user.addProperty("token", token);
        LoginRegisterReq.setToken(context, token);
        LoginRegisterReq.setLoginMethod(context, "EMAIL");
        DiskUtility.getInstance().setValueDataStorage(context, "store_iso_country_code", user.get("country").getAsString());
        // the login's profile request, whose user the app stores
        AtomicReference<User> profile = new AtomicReference<>();
        ProfileDetailTask detail = new ProfileDetailTask(context);
        detail.setOnRequestSuccess(profile::set);
        RequestMusicManager.getInstance().addRequest(detail);
        try {
            waitFor(() -> profile.get() != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        profile.get().saveSharedPreference(context);
        UserNameUtil.Companion.setUser(profile.get());
        JsonObject plan = user.getAsJsonObject("plan");
        MySubscription.resetInstance();
        MySubscription subscription = new MySubscription();
        subscription.setPreview(!"paid".equals(plan.get("type").getAsString()));
        if (plan.has("until")) subscription.setDtExpiration(plan.get("until").getAsString());
        subscription.saveSharedPreference(context);
        MyApplication.setSessionActive(true);
        return user;
    }

    /** Runs the main looper until done holds (a request on its way to the stand-in), at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
