package com.alrarix.profile_menu;

import static com.alrarix.profile_menu.AccountSession.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.profile.view.fragment.OtherProfileFragment;
import com.alrarix.profile.view.fragment.ProfileFragment;
import com.alrarix.profile_menu.view.AboutMenuFragment;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.draralor.imk.view.HelpFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The profile hub as the main screen's avatar opens it: about → help lists the store's questions;
 * "my profile" hands back to the main screen, which shows the user's social profile; another
 * user's profile shows only while that user keeps it public.
 */
public class ProfileHubTest extends HubTestBase {

    private HelpFragment openHelp(ProfileMenuActivity hub) {
        hub.findViewById(R.id.row_about).performClick();
        assertTrue(shown() instanceof AboutMenuFragment);
        hub.findViewById(R.id.row_help).performClick();
        return (HelpFragment) shown();
    }

    /** The text a profile's label shows (its getText answers the label's metadata key). */
    private static String shownText(TextView label) {
        return String.valueOf(ReflectionHelpers.<CharSequence>getField(label, "mText"));
    }

    /** The main screen's frame, where its navigation shows the social profiles. */
    private static View mainScreen(Fragment profile) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity main = controller.setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        return profile.requireView();
    }

    @Test
    public void helpListsTheQuestionsOfTheUsersCountry() throws Exception {
        ProfileMenuActivity hub = openHub("ana@example.com");
        HelpFragment help = openHelp(hub);
        RecyclerView list = help.requireView().findViewById(R.id.help_recycler);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void helpOfAStoreWithoutQuestionsOffersARetry() throws Exception {
        backEnd.standIn.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("country", "BR");
        ProfileMenuActivity hub = openHub("ana@example.com");
        HelpFragment help = openHelp(hub);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(null, ((RecyclerView) help.requireView().findViewById(R.id.help_recycler)).getAdapter());
    }

    @Test
    public void myProfileOpensTheOwnSocialProfileWithItsFollowers() throws Exception {
        ProfileMenuActivity hub = openHub("ana@example.com");
        hub.findViewById(R.id.linearlayout_myprofile).performClick();
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        assertTrue(shadowOf(hub).getResultIntent().getBooleanExtra(ResponsiveUIActivity.REDIRECT_MY_PROFILE, false));

        // what the main screen does with that result: the social profile of the stored user
        Bundle bundle = new Bundle();
        bundle.putString("idPerfil", User.loadSharedPreference(hub).getUserId());
        ProfileFragment profile = new ProfileFragment();
        profile.setArguments(bundle);
        TextView name = mainScreen(profile).findViewById(R.id.txt_name);
        waitFor(() -> shownText(name).length() > 0);
        assertTrue(shownText(name), shownText(name).startsWith("Ana"));
        assertTrue(shownText(profile.requireView().findViewById(R.id.txt_following)).trim().startsWith("1 ")); // follows Bruno
    }

    @Test
    public void anotherUsersProfileShowsOnlyWhilePublicAndCanBeUnfollowed() throws Exception {
        openHub("ana@example.com");
        assertEquals("", name(otherProfile("1002"))); // Bruno's profile is private
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused instanceof DialogCustom && refused.isShowing());

        JsonObject social = backEnd.standIn.data().getAsJsonObject("profile").getAsJsonObject("social");
        social.getAsJsonObject("1002").addProperty("isPublic", true); // as Bruno's settings would
        OtherProfileFragment bruno = otherProfile("1002");
        assertTrue(name(bruno).startsWith("Bruno"));
        bruno.requireView().findViewById(R.id.btn_follow).performClick(); // Ana follows him: unfollow
        waitFor(() -> social.getAsJsonObject("1001").getAsJsonArray("following").size() == 0);
        assertEquals(0, social.getAsJsonObject("1001").getAsJsonArray("following").size());
    }

    private static OtherProfileFragment otherProfile(String id) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("idPerfil", id);
        OtherProfileFragment other = new OtherProfileFragment();
        other.setArguments(bundle);
        Dialog before = ShadowDialog.getLatestDialog();
        mainScreen(other);
        waitFor(() -> name(other).length() > 0
                || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof DialogCustom);
        return other;
    }

    private static String name(Fragment profile) {
        return shownText(profile.requireView().findViewById(R.id.txt_name));
    }
}
