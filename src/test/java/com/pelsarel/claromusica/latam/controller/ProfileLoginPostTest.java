package com.pelsarel.claromusica.latam.controller;

import static org.junit.Assert.assertEquals;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.draralor.imk.application.MyApplication;
import com.google.gson.JsonObject;
import com.pelsarel.claromusica.latam.view.ViewProfileLoginPost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older login screen's forms, posted to the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class ProfileLoginPostTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    @Test
    public void newPasswordWithAmpersandPlusAndSpaceArrivesAsTyped() throws Exception {
        JsonObject ana = backEnd.standIn.findUser("email", "ana@example.com");
        ana.addProperty("temporaryPassword", "T123456");
        ViewProfileLoginPost view = Robolectric.buildActivity(ViewProfileLoginPost.class).get();

        new ControllerProfileLoginPost(view).changeTemporaryPassword("ana@example.com", "T123456", "Ab&c+d 1");

        // Waits at most 200 × 50 ms, about 10 s; a successful change removes temporaryPassword,
        // which ends the loop early.
        for (int i = 0; i < 200 && ana.has("temporaryPassword"); i++) {
            Thread.sleep(50);
        }
        synchronized (backEnd.standIn) {
            assertEquals("Ab&c+d 1", ana.get("password").getAsString());
        }
    }
}
