package com.fenrofen.presentation.onboarding.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent;
import com.fenrofen.entity.common.NavigateOnBoardingFlowEventKt;
import com.fenrofen.entity.common.Status;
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
 * Signing in with e-mail and password on the onboarding password screen: its view model, made by
 * Hilt for the onboarding activity, logs in through the gateway task against the back-end
 * stand-in, which checks the password of its stored user; the app stores the session, loads the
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

    /** The password screen's steps: it opens, the user types the password and taps the button. */
    static Status<?> enterPassword(OnBoardingActivity activity, String password) throws InterruptedException {
        PasswordViewModel viewModel = new ViewModelProvider(activity).get(PasswordViewModel.class);
        viewModel.initializeViewModel();
        viewModel.onTextValueChange(password);
        viewModel.onNextClick(activity);
        long end = System.currentTimeMillis() + 15_000;
        Status<?> status = viewModel.getStatus().getValue();
        while ((status == null || status == Status.Loading.INSTANCE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            status = viewModel.getStatus().getValue();
        }
        return status;
    }

    static OnBoardingActivity openPasswordScreen(String email, boolean register) {
        Intent intent = new Intent()
                .putExtra("EmailArg", email)
                .putExtra("isRegisterArgument", register);
        return Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
    }

    @Test
    public void signingInStoresTheUserAndTheTokenAndOpensTheMainScreen() throws Exception {
        OnBoardingActivity activity = openPasswordScreen("ana@example.com", false);

        Status<?> status = enterPassword(activity, "Secret123");

        assertEquals(new Status.Success<>(NavigateOnBoardingFlowEvent.HomeOnBoardingFlowEvent.INSTANCE), status);
        JsonObject ana = backEnd.standIn.data().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(ana.get("token").getAsString(), LoginRegisterReq.getToken(activity));
        User user = User.loadSharedPreference(activity);
        assertEquals("1001", user.getUserId());
        assertEquals("1990-04-12", user.getBorndate());
        assertTrue(MySubscription.isPreview(activity));

        // the screen hands the result to its navigation, which leaves for the main screen
        NavigateOnBoardingFlowEventKt.handleResultNavigation(
                ((Status.Success<NavigateOnBoardingFlowEvent>) status).getData(), activity);
        assertTrue(activity.isFinishing());
        assertEquals(MyApplication.getResponsiveClass().getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStoresNothing() throws Exception {
        OnBoardingActivity activity = openPasswordScreen("ana@example.com", false);

        Status<?> status = enterPassword(activity, "Wrong1234");

        assertEquals(new Status.Error(activity.getString(R.string.EMAIL_OR_PASSWORD_INVALID)), status);
        assertEquals("", LoginRegisterReq.getToken(activity));
        assertEquals("", User.loadSharedPreference(activity).getUserId());
    }
}
