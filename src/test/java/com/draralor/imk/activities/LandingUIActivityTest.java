package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.fragments.LandingFragment;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.view.ViewLoginUserPassLanding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The older landing flow (LandingUIActivity): its screens, its back navigation and a recreation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class LandingUIActivityTest {

    @Before
    public void emptyHistory() {
        LandingNavigationController.getInstance().resetNavigationStack();
    }

    @Test
    public void aRecreatedLandingKeepsItsScreenAndBackStillLeadsToTheLanding() {
        ActivityController<LandingUIActivity> controller = Robolectric.buildActivity(LandingUIActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LandingFragment.class, shown(controller.get()).getClass());
        Bundle login = new Bundle();
        login.putString(LandingUIActivity.BUNDLE_COUNTRY, "AR");
        controller.get().alteraEstadoEExecuta(LandingUIState.LOGIN_USER_PASS.setBundle(login));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewLoginUserPassLanding.class, shown(controller.get()).getClass());

        // a rotation, twice
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        LandingUIActivity activity = controller.get();
        assertEquals(ViewLoginUserPassLanding.class, shown(activity).getClass());
        assertEquals(LandingUIState.LOGIN_USER_PASS, activity.state);

        activity.backNavagation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LandingFragment.class, shown(activity).getClass());
        assertEquals(LandingUIState.LANDING, activity.state);
        assertEquals(1, LandingNavigationController.getInstance().size());
    }

    private static Fragment shown(LandingUIActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
