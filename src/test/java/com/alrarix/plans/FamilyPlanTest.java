package com.alrarix.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.fragments.AddressFragment;
import com.alrarix.fragments.FamilyPlanHomeFragment;
import com.alrarix.fragments.FamilyPlanInviteMemberFragment;
import com.alrarix.fragments.FamilyPlanLoggedMemberFragment;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.utils.FamilyPlanUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.lib.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.PlansArea;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The family plan, from the profile hub: a user without a plan who has a payment method sees the
 * family screen with the group she would manage and the family plan's price the stand-in sells;
 * one without a payment method is sent to the family plan's upsell instead. The owner of a family
 * plan without a group gives its address first (the stand-in opens the group there); an owner
 * invites from an empty place of the group, removes a member; a member leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class FamilyPlanTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    private ProfileMenuActivity openFamily(String email) {
        PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, email);
        ProfileMenuActivity menu = Robolectric.buildActivity(ProfileMenuActivity.class).setup().get();
        ProgramDriver.shown(menu.findViewById(R.id.row_family_plan)).performClick();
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
        ProgramDriver.shown(members.getChildAt(0)); // the group's first row, with its name
        ProgramDriver.shown(family.requireView().findViewById(R.id.family_plan_home_tv_buy_plan));
    }

    @Test
    public void aUserWithoutAPaymentMethodIsSentToTheFamilyUpsell() throws Exception {
        ProfileMenuActivity menu = openFamily("carla@example.com");
        PlansSession.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);

        Intent upsell = shadowOf(menu).getNextStartedActivity();
        assertEquals(UpsellActivity.class.getName(), upsell.getComponent().getClassName());
        assertTrue(upsell.getBooleanExtra("FROM_FAMILY", false));
    }

    /** Bruno's family plan (a test's own call makes it paid) and its group, which Dani depends on. */
    private JsonObject familyGroup() {
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "family", "2099-12-31");
        return backEnd.standIn.data().getAsJsonObject("plans").getAsJsonArray("groups").get(0).getAsJsonObject();
    }

    private FamilyPlanHomeFragment membersShown(ProfileMenuActivity menu) throws Exception {
        PlansSession.waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FamilyPlanHomeFragment);
        FamilyPlanHomeFragment family = (FamilyPlanHomeFragment) menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView members = family.requireView().findViewById(R.id.family_plan_home_rv_plan_members);
        PlansSession.waitFor(() -> members.getAdapter() != null);
        return family;
    }

    /** Taps the members list's row at this position, as the list shows it once scrolled to. */
    private static void tapRow(FamilyPlanHomeFragment family, int position) {
        RecyclerView members = ProgramDriver.shown(family.requireView().findViewById(R.id.family_plan_home_rv_plan_members));
        members.scrollToPosition(position);
        ProgramDriver.shown(members).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Fragment shown(ProfileMenuActivity menu, Class<?> screen) throws Exception {
        PlansSession.waitFor(() -> screen.isInstance(menu.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void theOwnerRemovesAMember() throws Exception {
        JsonObject group = familyGroup();
        ProfileMenuActivity menu = openFamily("bruno@example.com");

        // the second row is the dependent the stand-in lists: its detail offers the removal (an
        // invite's answer would replace the list by one whose rows open no detail)
        tapRow(membersShown(menu), 1);
        Fragment detail = shown(menu, com.alrarix.fragments.FamilyPlanMemberDetailFragment.class);
        ProgramDriver.shown(detail.requireView().findViewById(R.id.family_plan_member_detail_btn_cancel_delete)).performClick();
        ProgramDriver.shown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right)).performClick();
        PlansSession.waitFor(() -> group.getAsJsonArray("dependents").size() == 0);
        assertEquals(0, group.getAsJsonArray("dependents").size());

    }

    @Test
    public void theOwnerInvitesFromAnEmptyPlace() throws Exception {
        JsonObject group = familyGroup();
        ProfileMenuActivity menu = openFamily("bruno@example.com");
        FamilyPlanHomeFragment family = membersShown(menu);
        // the last row is an empty place of the group: its word invites, and it opens the invite screen
        RecyclerView members = family.requireView().findViewById(R.id.family_plan_home_rv_plan_members);
        ProgramDriver.shown(ProgramDriver.row(members, members.getAdapter().getItemCount() - 1).findViewById(R.id.item_family_plan_member_tv_name));
        tapRow(family, members.getAdapter().getItemCount() - 1);
        Fragment invite = shown(menu, FamilyPlanInviteMemberFragment.class);
        EditText mail = invite.requireView().findViewById(R.id.family_plan_invite_member_et_invite_mail_input);
        View send = ProgramDriver.shown(invite.requireView().findViewById(R.id.family_plan_invite_member_btn_invite));

        mail.setText("carla@example");
        send.performClick();
        assertEquals(0, group.getAsJsonArray("invites").size());
        assertTrue(ShadowToast.shownToastCount() > 0);

        mail.setText("carla@example.com");
        send.performClick();
        invite.getChildFragmentManager().executePendingTransactions();
        ProgramDriver.shown(((androidx.fragment.app.DialogFragment) invite.getChildFragmentManager().findFragmentByTag("ConfirmInviteDialog"))
                .requireDialog().findViewById(R.id.dialog_confirm_invite_btn_accept)).performClick();
        JsonArray invites = group.getAsJsonArray("invites");
        PlansSession.waitFor(() -> invites.size() == 1);
        assertEquals(1003, invites.get(0).getAsJsonObject().get("userId").getAsInt());
        shown(menu, FamilyPlanHomeFragment.class);
    }

    /** Ana's family plan (a test's own call makes it paid), which has no group yet, stored as her login leaves it. */
    private ProfileMenuActivity openFamilyWithoutGroup() {
        PlansArea.setPaid(backEnd.standIn, "ana@example.com", "family", "2099-12-31");
        PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, "ana@example.com");
        com.draralor.imk.model.MySubscription subscription = new com.draralor.imk.model.MySubscription();
        subscription.setProductId("64");
        subscription.saveSharedPreference(RuntimeEnvironment.getApplication());
        ProfileMenuActivity menu = Robolectric.buildActivity(ProfileMenuActivity.class).setup().get();
        ProgramDriver.shown(menu.findViewById(R.id.row_family_plan)).performClick();
        // the address the family plan asks for, which the profile hub's dialog asks leave to keep
        Fragment hub = menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        hub.getChildFragmentManager().executePendingTransactions();
        ProgramDriver.shown(((androidx.fragment.app.DialogFragment) hub.getChildFragmentManager().getFragments().get(0))
                .requireDialog().findViewById(R.id.button_accept)).performClick();
        menu.getSupportFragmentManager().executePendingTransactions();
        return menu;
    }

    private static AddressFragment address(ProfileMenuActivity menu, String street, String zip) {
        AddressFragment address = null;
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddressFragment) address = (AddressFragment) fragment;
        }
        View form = address.requireView();
        ((EditText) form.findViewById(R.id.txt_street)).setText(street);
        ((EditText) form.findViewById(R.id.txt_num_ext)).setText("1234");
        ((EditText) form.findViewById(R.id.txt_suburb)).setText("San Nicolas");
        ((EditText) form.findViewById(R.id.txt_zip)).setText(zip);
        ProgramDriver.shown(form.findViewById(R.id.btn_continue)).performClick();
        return address;
    }

    @Test
    public void anOwnerWithoutAGroupGivesItsAddressAndGetsTheGroup() throws Exception {
        ProfileMenuActivity menu = openFamilyWithoutGroup();
        address(menu, "Av. de Mayo", "10430");
        JsonArray groups = backEnd.standIn.data().getAsJsonObject("plans").getAsJsonArray("groups");
        PlansSession.waitFor(() -> groups.size() == 2);

        assertEquals("{\"streetName\":\"Av. de Mayo\",\"outdoorNumber\":\"1234\",\"colony\":\"San Nicolas\",\"postalCode\":\"10430\"}",
                groups.get(1).getAsJsonObject().get("address").toString());
        membersShown(menu);
    }

    @Test
    public void anAddressWithoutItsStreetIsRefused() throws Exception {
        ProfileMenuActivity menu = openFamilyWithoutGroup();
        address(menu, "", "10430");
        PlansSession.waitFor(() -> false, 1_000);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.required_field),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        // a postal code shorter than the family plan's length, refused with that length
        address(menu, "Av. de Mayo", "1043");
        PlansSession.waitFor(() -> false, 1_000);
        assertEquals("At least 5 characters", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(1, backEnd.standIn.data().getAsJsonObject("plans").getAsJsonArray("groups").size());
    }

    @Test
    public void aMemberLeavesTheGroup() throws Exception {
        JsonObject group = familyGroup();
        PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, "dani@example.com");
        // what Dani's login loads (the profile with the group, the subscription), then the main
        // screen's check of the subscription, which runs whenever it comes back
        AtomicBoolean loaded = new AtomicBoolean();
        new LoginDataRepository(RuntimeEnvironment.getApplication()).updateUserSubscription(false, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onSuccess(com.draralor.imk.model.User user) {
                MySubscriptionController.requestActiveSubscription(RuntimeEnvironment.getApplication(), checked -> loaded.set(true));
            }

            @Override
            public void onError(Throwable error) {
                throw new AssertionError(error);
            }
        });
        PlansSession.waitFor(loaded::get);
        ProfileMenuActivity menu = Robolectric.buildActivity(ProfileMenuActivity.class).setup().get();
        ProgramDriver.shown(menu.findViewById(R.id.row_family_plan)).performClick();

        tapRow(membersShown(menu), 0);
        Fragment logged = shown(menu, FamilyPlanLoggedMemberFragment.class);
        ProgramDriver.shown(logged.requireView().findViewById(R.id.family_plan_logged_member_btn_member_name)); // the name button shows its word
        ProgramDriver.shown(logged.requireView().findViewById(R.id.family_plan_logged_member_tv_exit_plan)).performClick();
        ProgramDriver.shown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right)).performClick();
        PlansSession.waitFor(() -> group.getAsJsonArray("dependents").size() == 0);

        assertEquals(0, group.getAsJsonArray("dependents").size());
    }
}
