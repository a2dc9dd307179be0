package com.alrarix.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.fragments.FamilyPlanHomeFragment;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.utils.FamilyPlanUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The family plan, from the profile hub: a user without a plan who has a payment method sees the
 * family screen with the group she would manage and the family plan's price the stand-in sells;
 * one without a payment method is sent to the family plan's upsell instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class FamilyPlanTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    private ProfileMenuActivity openFamily(String email) {
        PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, email);
        ProfileMenuActivity menu = Robolectric.buildActivity(ProfileMenuActivity.class).setup().get();
        menu.findViewById(R.id.row_family_plan).performClick();
        return menu;
    }

    @Test
    public void aUserWithAPaymentMethodSeesTheFamilyOffer() throws Exception {
        ProfileMenuActivity menu = openFamily("ana@example.com");
        PlansSession.waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FamilyPlanHomeFragment);
        Fragment family = menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView members = family.requireView().findViewById(R.id.family_plan_home_rv_plan_members);
        PlansSession.waitFor(() -> members.getAdapter() != null);

        assertEquals("$799", FamilyPlanUtils.getFamilyPlanPrice());
        assertTrue(members.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aUserWithoutAPaymentMethodIsSentToTheFamilyUpsell() throws Exception {
        ProfileMenuActivity menu = openFamily("carla@example.com");
        PlansSession.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);

        Intent upsell = shadowOf(menu).getNextStartedActivity();
        assertEquals(UpsellActivity.class.getName(), upsell.getComponent().getClassName());
        assertTrue(upsell.getBooleanExtra("FROM_FAMILY", false));
    }
}
