package com.alrarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.managers.ApaManager;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.presenter.NewSplashPresenter;
import com.alrarix.user_data_permissions.UserDataPermissionsActivity;
import com.draralor.imk.application.MyApplication;
import com.fenrofen.presentation.dialog.CmTwoActionBottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The update rules of the remote config select the splash's path: a forced minimum version above
 * the app's shows the update alert, whose refusal ends the start; a recommended version the app
 * already has lets the start go on to the consent screen. With the in-app update on (the app's
 * version at or above its minimum), the same rules start Play's update flow, here Play Core's own
 * FakeAppUpdateManager, which every AppUpdateManagerFactory.create of the program gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class,
        SplashUpdateTest.ShadowAppUpdateManagerFactory.class})
public class SplashUpdateTest {

    /** The Play Store's update service, absent here: one FakeAppUpdateManager for the device. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        static FakeAppUpdateManager store;

        /**
         * Ignores the context and returns the same fake store, so the splash and the test read and
         * drive one shared update state.
         */
        @Implementation
        protected static AppUpdateManager create(Context context) {
            return store;
        }
    }

    @Rule
    public BackEndRule backEnd = new BackEndRule(false);

    @Before
    public void unstartedSplash() {
        // The presenter keeps this flag in a static, so a splash from an earlier test would
        // otherwise stop this start-up from running again.
        ReflectionHelpers.setStaticField(NewSplashPresenter.class, "isInitialized", false);
        ShadowAppUpdateManagerFactory.store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
    }

    private void rules(int forced, int recommended) {
        // Passes -1 as inAppUpdateMinVersion; this form is used by the tests that leave the in-app
        // update out.
        rules(forced, recommended, -1);
    }

    private void rules(int forced, int recommended, int inAppUpdateMinVersion) {
        // Replaces any earlier updateAlertConfig and builds a single LATAM rule (minSDK 21) whose
        // forced and recommended minimums are the two arguments, so one call fixes the whole
        // update decision.
        backEnd.standIn.data().getAsJsonObject("metadata").add("updateAlertConfig", JsonParser.parseString(
                "{\"message\":\"update_message\",\"accept\":\"update_accept\",\"cancel\":\"update_cancel\","
                        + "\"inAppUpdateMinVersion\":" + inAppUpdateMinVersion + ",\"urlGoogleEndpoint\":\"market://details?id=\","
                        + "\"flavor\":{\"LATAM\":{\"queryParamsGoogle\":\"com.draralor.imk\",\"rules\":[{\"minSDK\":21,"
                        + "\"minVersionForced\":" + forced + ",\"minVersionRecommendated\":" + recommended + "}]}}}"));
    }

    // Returns without failing once 15 seconds have passed, so each caller checks the condition
    // again with its own assertion to get a clear failure.
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to post their work back to the main
            // looper before it is idled again.
            Thread.sleep(10);
        }
    }

    @Test
    public void aForcedVersionAboveTheAppsShowsTheUpdateAlertAndItsRefusalEndsTheStart() throws Exception {
        // Both minimums are 1600, a forced version the tests take to be above the app's own.
        rules(1600, 1600);
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();

        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        // The negative button is the refusal, and refusing a forced update is expected to finish
        // the splash.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRecommendedVersionTheAppHasLetsTheStartGoOnToTheConsent() throws Exception {
        // Forced 0 never applies, and the recommended 1500 is one the app already has, so no alert
        // should block the next screen.
        rules(0, 1500);
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();

        // Peeks rather than takes, so the next line can still read the same intent.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserDataPermissionsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withTheInAppUpdateOnAForcedVersionStartsPlaysImmediateUpdateAndItsRefusalEndsTheStart() throws Exception {
        // The in-app minimum 1500 switches Play's flow on, and the fake must offer version 1600 as
        // an IMMEDIATE update for that flow to start.
        rules(1600, 1600, 1500);
        ShadowAppUpdateManagerFactory.store.setUpdateAvailable(1600, AppUpdateType.IMMEDIATE);
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();

        idleUntil(() -> ShadowAppUpdateManagerFactory.store.isImmediateFlowVisible());
        assertTrue(ShadowAppUpdateManagerFactory.store.isImmediateFlowVisible());
        // the user closes Play's update screen, which answers the splash's request as cancelled
        ShadowAppUpdateManagerFactory.store.userRejectsUpdate();
        // The splash receives the cancelled result by a direct call to onActivityResult with
        // request code 300, after the fake has recorded the rejection.
        splash.onActivityResult(300, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTheInAppUpdateOnARecommendedVersionOffersAFlexibleUpdateWhoseRefusalGoesOnToTheConsent() throws Exception {
        // Forced 0 with recommended 1600 picks the flexible path, which asks for confirmation
        // instead of forcing the update.
        rules(0, 1600, 1500);
        ShadowAppUpdateManagerFactory.store.setUpdateAvailable(1600, AppUpdateType.FLEXIBLE);
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();

        idleUntil(() -> ShadowAppUpdateManagerFactory.store.isConfirmationDialogVisible());
        assertTrue(ShadowAppUpdateManagerFactory.store.isConfirmationDialogVisible());
        ShadowAppUpdateManagerFactory.store.userRejectsUpdate();
        splash.onActivityResult(300, Activity.RESULT_CANCELED, null);
        // A refused flexible update should not end the start, so the consent screen is expected
        // next.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserDataPermissionsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aHuaweiDeviceWithoutPlayServicesOrDrmIsStoppedAtTheInvalidDeviceSheet() throws Exception {
        rules(0, 1500);
        // a later start: the remote config an earlier start stored (the device checks come before it is fetched)
        ApaManager.getInstance().getMetadata().setApaMetadata(backEnd.get("services/apa/metadata?sessionKey=test-ar"), "AR");
        // Build.MANUFACTURER is a static that outlives this test, so its value is saved here and
        // put back in the finally block.
        String manufacturer = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        try {
            NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();

            idleUntil(() -> splash.getSupportFragmentManager().findFragmentByTag(CmTwoActionBottomSheetDialog.TAG) != null);
            assertNotNull(splash.getSupportFragmentManager().findFragmentByTag(CmTwoActionBottomSheetDialog.TAG));
            // The invalid device sheet holds the start, so the splash has opened no other
            // activity.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }
}
