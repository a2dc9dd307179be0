package com.alrarix.activities;

import static org.junit.Assert.assertTrue;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.managers.ApaManager;
import com.alrarix.presenter.NewSplashPresenter;
import com.alrarix.user_data_permissions.UserDataPermissionsActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.onboarding.FixedOnBoardingActivity;

import androidx.work.impl.WorkManagerImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A fresh install started from the launcher, as StartProgram runs it: the splash asks the back-end
 * stand-in for the store and the remote config and opens the consent screen; after accept it opens
 * the onboarding, whose composed welcome screen shows its two buttons; there the user signs in
 * with e-mail, typed as StartProgram types its input, and the stand-in refuses a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
// as StartProgram draws: a sandbox of its own, so no earlier test's statics reach this fresh install
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreshInstallStartTest {

    @Rule public BackEndRule backEnd = new BackEndRule(false);

    @Test
    public void theLauncherAsksForConsentThenShowsTheWelcomeButtonsAndAWrongPasswordTypedShowsItsError() throws Exception {
        // the presenter keeps its start-up state in statics, which another test may have left started,
        // and so does WorkManager, which this process's providers start afresh
        ReflectionHelpers.setStaticField(NewSplashPresenter.class, "isInitialized", false);
        WorkManagerImpl.setDelegate(null);
        ProgramDriver driver = new ProgramDriver(System.out, null);
        driver.startProcess();
        driver.launch();

        driver.runUntilIdle(2000, 60_000);
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof UserDataPermissionsActivity);
        assertTrue(driver.tap("Accept")); // the consent button reads as a word, not as its key

        List<String> texts = driver.runUntilIdle(2000, 60_000);
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof FixedOnBoardingActivity);
        assertTrue(texts.toString(), texts.contains(text("welcome_screen_btn_enter")));
        assertTrue(texts.toString(), texts.contains(text("welcome_screen_btn_listen")));

        // "Sign in", the phone screen's envelope, the e-mail typed, its "next", the password typed and its "next"
        for (String entry : List.of(text("welcome_screen_btn_enter"), "Circular outlined button dark res LG",
                "=ana@example.com", "Circular button res LG", "=Wrong1234", "Circular button res LG")) {
            assertTrue(entry, driver.enter(entry));
            texts = driver.runUntilIdle(1000, 60_000);
        }
        assertTrue(texts.toString(), texts.contains(driver.top().getString(R.string.EMAIL_OR_PASSWORD_INVALID)));
    }

    private static String text(String key) {
        return ApaManager.getInstance().getMetadata().getString(key);
    }
}
