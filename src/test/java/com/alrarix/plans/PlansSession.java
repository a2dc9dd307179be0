package com.alrarix.plans;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alrarix.common.utils.BackEndRule;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.disk.DiskUtility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
