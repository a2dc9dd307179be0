/*
 * Drives LandingUIActivity under Robolectric with the remote config from BackEndRule, and checks
 * which fragment sits in its content frame after state changes, recreations and back navigation.
 * Each test builds the activity with setup and moves it with alteraEstadoEExecuta. It then runs
 * the main looper, so posted fragment transactions are finished before shown reads the frame. The
 * navigation history lives in the LandingNavigationController singleton, so it is emptied before
 * every test.
 */
package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.fragments.LandingFragment;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.view.ViewCompleteUserProfileLanding;
import com.draralor.imk.view.ViewLoginUserPassLanding;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The older landing flow (LandingUIActivity): its screens, its back navigation and a recreation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class LandingUIActivityTest {

    /** The remote config, as the splash stores it. */
    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    @Before
    public void emptyHistory() {
        // The singleton outlives each test in the same JVM; without this reset, entries left by an
        // earlier test would change the history size checked at the end of the first test.
        LandingNavigationController.getInstance().resetNavigationStack();
    }

    @Test
    public void aRecreatedLandingKeepsItsScreenAndBackStillLeadsToTheLanding() {
        ActivityController<LandingUIActivity> controller = Robolectric.buildActivity(LandingUIActivity.class).setup();
        // Fragment transactions are posted to the main looper, so the landing fragment is in
        // content_frame only once the looper has run.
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
        // A second recreation checks that the screen and state restored by the first are saved
        // again, not only carried over once.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        LandingUIActivity activity = controller.get();
        assertEquals(ViewLoginUserPassLanding.class, shown(activity).getClass());
        assertEquals(LandingUIState.LOGIN_USER_PASS, activity.state);

        // From the login screen, one back step must return to the landing state and leave exactly
        // one entry in the navigation history.
        activity.backNavagation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LandingFragment.class, shown(activity).getClass());
        assertEquals(LandingUIState.LANDING, activity.state);
        assertEquals(1, LandingNavigationController.getInstance().size());
    }

    @Test
    public void completeMyDataWithTwoMatchingShortPasswordsSaysThePasswordIsTooShort() {
        ActivityController<LandingUIActivity> controller = Robolectric.buildActivity(LandingUIActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // as the payment info screen opens it after a purchase
        Bundle bundle = new Bundle();
        bundle.putSerializable("loginreq", new LoginRegisterReq());
        controller.get().alteraEstadoEExecuta(LandingUIState.COMPLETAR_MIS_DATOS.setBundle(bundle));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = shown(controller.get());
        assertEquals(ViewCompleteUserProfileLanding.class, screen.getClass());

        // the stored user has no email, so the password fields are shown
        type(screen, R.id.nombre_et, "Ana");
        type(screen, R.id.apellido_et, "Lopez");
        type(screen, R.id.sexo_et, "F");
        type(screen, R.id.email_et, "ana@example.com");
        type(screen, R.id.fecha_nacimiento_et, "05/03/1990");
        // Both passwords are four characters and equal, so a mismatch cannot be the reason for the
        // dialog; only the length rule is left.
        type(screen, R.id.et_password, "abcd");
        type(screen, R.id.et_confirm_password, "abcd");
        // clickMenuItem hands the save item to the activity's menu handling, as a tap on the
        // toolbar action would.
        shadowOf(controller.get()).clickMenuItem(R.id.imu_action_save_perfil);
        shadowOf(Looper.getMainLooper()).idle();

        // getLatestDialog is null if no dialog opened, which fails the test here; the text is
        // compared with the metadata string, so the test follows whatever the remote config holds.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.text_view_name);
        assertEquals(ApaManager.getInstance().getMetadata().getString("alert_perfil_min_password_length"),
                message.getText().toString());
    }

    // requireView throws if the fragment has no view yet, and the cast fails if the id is not an
    // EditText.
    private static void type(Fragment screen, int id, String text) {
        ((EditText) screen.requireView().findViewById(id)).setText(text);
    }

    // Returns the fragment now in content_frame, or null when there is none.
    private static Fragment shown(LandingUIActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
