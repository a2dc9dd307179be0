package com.fenrofen.presentation.onboarding.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsNodeInteraction;
import androidx.compose.ui.test.TextActionsKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.fenrofen.presentation.onboarding.OnBoardingActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Signing in with e-mail and password on the onboarding password screen: the user types the
 * password into the composed screen and taps its button; its view model, made by Hilt for the
 * onboarding activity, logs in through the gateway task against the back-end stand-in, which checks the password of its stored user; the app stores the session, loads the
 * profile and the subscription of the user's plan and moves on to the main screen; a wrong
 * password shows the server's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class PasswordLoginTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    @Before
    public void setUp() {
        // what the manifest's androidx.startup provider does at process start, which Robolectric doesn't run
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
    }

    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    /**
     * The onboarding as the user goes through it: "Sign in" on the welcome screen, the e-mail login
     * on the phone screen, the e-mail typed and sent, then the password typed and its button tapped.
     */
    static OnBoardingActivity signIn(ComposeTestRule compose, String email, String password) {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ActionsKt.performClick(FindersKt.onNodeWithText(compose,
                ApaManager.getInstance().getMetadata().getString("welcome_screen_btn_enter"), false, false, false));
        ActionsKt.performClick(shown(compose, "email_login_button"));
        TextActionsKt.performTextInput(shown(compose, "email_text_field"), email);
        ActionsKt.performClick(shown(compose, "email_confirm_button"));
        TextActionsKt.performTextInput(shown(compose, "password_text_field"), password);
        ActionsKt.performClick(shown(compose, "password_confirm_button"));
        return activity;
    }

    private static SemanticsNodeInteraction shown(ComposeTestRule compose, String tag) {
        compose.waitUntil(15_000, () -> !FindersKt.onAllNodesWithTag(compose, tag, false).fetchSemanticsNodes(true, "").isEmpty());
        return FindersKt.onNodeWithTag(compose, tag, false);
    }

    @Test
    public void signingInStoresTheUserAndTheTokenAndOpensTheMainScreen() throws Exception {
        OnBoardingActivity activity = signIn(compose, "ana@example.com", "Secret123");

        // the screen hands the result to its navigation, which leaves for the main screen
        compose.waitUntil(15_000, () -> {
            compose.waitForIdle();
            return activity.isFinishing();
        });
        JsonObject ana = backEnd.standIn.data().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(ana.get("token").getAsString(), LoginRegisterReq.getToken(activity));
        User user = User.loadSharedPreference(activity);
        assertEquals("1001", user.getUserId());
        assertEquals("1990-04-12", user.getBorndate());
        assertTrue(MySubscription.isPreview(activity));

        assertEquals(MyApplication.getResponsiveClass().getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStoresNothing() throws Exception {
        OnBoardingActivity activity = signIn(compose, "ana@example.com", "Wrong1234");

        String error = activity.getString(R.string.EMAIL_OR_PASSWORD_INVALID);
        compose.waitUntil(15_000, () -> !FindersKt.onAllNodesWithText(compose, error, false, false, false).fetchSemanticsNodes(true, "").isEmpty());
        assertEquals("", LoginRegisterReq.getToken(activity));
        assertEquals("", User.loadSharedPreference(activity).getUserId());
    }
}
