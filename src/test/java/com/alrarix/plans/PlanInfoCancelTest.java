package com.alrarix.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.fragments.CancelPlanDialogFragment;
import com.alrarix.fragments.NewPlanInfoFragment;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import backend.PlansArea;

/**
 * My plan, from the "Mi plan" button of a subscriber's home (the remote config's menu 15): the plan
 * screen shows the stored plan's product and payment as the stand-in answers them, and cancelling
 * it schedules the cancellation there; a user whose plan the stand-in no longer finds gets the
 * error and keeps the plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class PlanInfoCancelTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    /** Lays out the shown Compose screens as the display's frames would. */
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    private NewPlanInfoFragment openPlan() throws InterruptedException {
        return PlansSession.openPlan(compose, PlansSession.openMain());
    }

    private static CancelPlanDialogFragment confirmCancel(NewPlanInfoFragment plan) {
        ProgramDriver.shown(plan.requireView().findViewById(R.id.button_cancel_subscription)).performClick();
        plan.getChildFragmentManager().executePendingTransactions();
        CancelPlanDialogFragment dialog = (CancelPlanDialogFragment) plan.getChildFragmentManager()
                .findFragmentByTag(CancelPlanDialogFragment.TAG);
        ProgramDriver.shown(dialog.requireView().findViewById(R.id.accept)).performClick();
        return dialog;
    }

    @Test
    public void thePlanShowsTheStoredPlanAndCancellingSchedulesItsEnd() throws Exception {
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2027-12-31");
        JsonObject user = PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, "bruno@example.com");
        NewPlanInfoFragment plan = openPlan();

        View root = plan.requireView();
        assertEquals("$499,00 mensual", ((TextView) root.findViewById(R.id.txt_plan_price)).getText().toString());
        // the drawn title over the date (an ApaTextView's getText reads only its own key)
        assertEquals("Next payment", String.valueOf(ReflectionHelpers.<CharSequence>getField(root.findViewById(R.id.title_payment_date), "mText")));
        // free, weekly, monthly and family, each a row on the screen
        RecyclerView products = ProgramDriver.shown(root.findViewById(R.id.products_list));
        assertEquals(4, products.getAdapter().getItemCount());
        assertEquals(4, products.getChildCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.button_cancel_subscription).getVisibility());

        confirmCancel(plan);
        PlansSession.waitFor(() -> root.findViewById(R.id.button_cancel_subscription).getVisibility() == View.GONE);

        assertTrue(user.getAsJsonObject("plan").get("cancelScheduled").getAsBoolean());
        assertEquals(View.GONE, root.findViewById(R.id.button_cancel_subscription).getVisibility());
    }

    @Test
    public void cancellingAPlanTheBackEndNoLongerHasLeavesItAsItWas() throws Exception {
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2027-12-31");
        JsonObject user = PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, "bruno@example.com");
        NewPlanInfoFragment plan = openPlan();
        // the plan ends on the back end while the screen is open
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2020-01-01");

        confirmCancel(plan);
        PlansSession.waitFor(() -> false, 1_500);

        assertEquals(View.VISIBLE, plan.requireView().findViewById(R.id.button_cancel_subscription).getVisibility());
        assertTrue(!user.getAsJsonObject("plan").has("cancelScheduled"));
    }
}
