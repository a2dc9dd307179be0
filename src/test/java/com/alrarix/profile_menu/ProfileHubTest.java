package com.alrarix.profile_menu;

import static com.alrarix.profile_menu.AccountSession.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowGraphRequest;
import com.alrarix.managers.ApaManager;
import com.alrarix.profile.view.fragment.OtherProfileFragment;
import com.alrarix.profile.view.fragment.ProfileFragment;
import com.alrarix.profile.view.fragment.UserFollowingFragment;
import com.alrarix.profile_menu.view.AboutMenuFragment;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.draralor.imk.view.HelpFragment;
import com.draralor.imk.view.ViewAbout;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The profile hub as the main screen's avatar opens it: about → help lists the store's questions,
 * about → version shows the app's; "my profile" hands back to the main screen, which shows the
 * user's social profile with whom she follows, where she links her Facebook account (one another
 * user linked is refused); a followed user's profile (his playlists) shows only while that user
 * keeps it public.
 */
public class ProfileHubTest extends HubTestBase {

    private HelpFragment openHelp(ProfileMenuActivity hub) {
        ProgramDriver.shown(hub.findViewById(R.id.row_about)).performClick();
        assertTrue(shown() instanceof AboutMenuFragment);
        ProgramDriver.shown(hub.findViewById(R.id.row_help)).performClick();
        return (HelpFragment) shown();
    }

    /** The text a profile's label shows (its getText answers the label's metadata key). */
    private static String shownText(TextView label) {
        return String.valueOf(ReflectionHelpers.<CharSequence>getField(label, "mText"));
    }

    @Test
    public void helpListsTheQuestionsOfTheUsersCountry() throws Exception {
        ProfileMenuActivity hub = openHub("ana@example.com");
        HelpFragment help = openHelp(hub);
        RecyclerView list = help.requireView().findViewById(R.id.help_recycler);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // the first question, tapped in the list as shown, opens its answer
        View question = ProgramDriver.shown(list).getChildAt(0);
        ProgramDriver.shown(question.findViewById(R.id.question_content)).performClick();
        ProgramDriver.shown(question.findViewById(R.id.answer));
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
    public void aboutShowsTheAppsVersion() {
        ProfileMenuActivity hub = openHub("ana@example.com");
        ProgramDriver.shown(hub.findViewById(R.id.row_about)).performClick();
        ProgramDriver.shown(shown().requireView().findViewById(R.id.row_version)).performClick();
        ViewAbout about = (ViewAbout) shown();
        assertEquals(" <13.1.13>", ((TextView) about.requireView().findViewById(R.id.txtVwVersion)).getText().toString());
        assertEquals("About", shownText(hub.findViewById(R.id.title_view)));
    }

    @Test
    public void aUserWithIncompleteDataIsAskedToCompleteIt() {
        // the stand-in's line without e-mail or name (user 1005): the hub's name row asks for the data
        ProfileMenuActivity hub = openHub("");
        ProgramDriver.shown(hub.findViewById(R.id.linearlayout_myprofile)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.imu_dialogSimple_tvText);
        ColorDrawable panel = (ColorDrawable) ((View) text.getParent()).getBackground();
        assertTrue(panel != null && ColorUtils.calculateContrast(text.getCurrentTextColor(), panel.getColor()) >= 4.5);
        ProgramDriver.shown(dialog.findViewById(R.id.imu_dialogSimple_btnCancel)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** From the main screen's avatar: the hub's "my profile", whose result the main screen turns into the social profile. */
    private ProfileFragment ownProfile() throws InterruptedException {
        ProfileMenuActivity hub = openHub("ana@example.com");
        ProgramDriver.shown(hub.findViewById(R.id.linearlayout_myprofile)).performClick();
        assertTrue(hub.isFinishing());
        returnToMain();
        ProfileFragment profile = (ProfileFragment) mainShows();
        waitFor(() -> name(profile).length() > 0);
        return profile;
    }

    /** Taps the profile's tab of those it follows (isFollowing) or of its followers; its rows once shown. */
    private static RecyclerView tab(Fragment profile, boolean following) throws InterruptedException {
        String title = ApaManager.getInstance().getMetadata().getString(following ? "text_following" : "text_followers");
        assertTrue(title, ProgramDriver.tap(profile.requireActivity(), title));
        for (Fragment tab : profile.getChildFragmentManager().getFragments()) {
            if (tab instanceof UserFollowingFragment && tab.requireArguments().getBoolean("isFollowing") == following) {
                RecyclerView rows = tab.requireView().findViewById(R.id.recyclerview_users);
                TextView none = tab.requireView().findViewById(R.id.textview_empty_header);
                waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount()
                        || none.getText().length() > 0);
                return rows;
            }
        }
        return null;
    }

    /** Taps the first row of the own profile's following tab, as a user opens a followed profile. */
    private Fragment openFollowed() throws InterruptedException {
        RecyclerView following = tab(ownProfile(), true);
        assertEquals("Bruno", ((TextView) following.getChildAt(0).findViewById(R.id.textview_user_name)).getText().toString());
        assertTrue(Color.luminance(((TextView) following.getChildAt(0).findViewById(R.id.textview_user_name)).getCurrentTextColor()) > 0.5f); // light on the dark page
        Dialog before = ShadowDialog.getLatestDialog();
        following.getChildAt(0).findViewById(R.id.linearlayout_user).performClick();
        Fragment other = mainShows();
        waitFor(() -> name(other).length() > 0 || ShadowDialog.getLatestDialog() != before);
        return other;
    }

    @Test
    public void myProfileOpensTheOwnSocialProfileWithWhomItFollows() throws Exception {
        ProfileFragment profile = ownProfile();
        assertTrue(name(profile), name(profile).startsWith("Ana"));
        assertTrue(shownText(profile.requireView().findViewById(R.id.txt_following)).trim().startsWith("1 ")); // follows Bruno
        assertEquals(1, tab(profile, true).getAdapter().getItemCount());
        RecyclerView followers = tab(profile, false);
        assertEquals(View.GONE, followers.getVisibility()); // no one follows her: the empty notice
        assertTrue(Color.luminance(((TextView) ((View) followers.getParent()).findViewById(R.id.textview_empty_header)).getCurrentTextColor()) > 0.5f); // light on the dark page
    }

    @Test
    public void aFollowedUsersPrivateProfileBringsTheNotice() throws Exception {
        Fragment bruno = openFollowed();
        assertTrue(bruno instanceof OtherProfileFragment);
        assertEquals("", name(bruno));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused instanceof DialogCustom && refused.isShowing());
    }

    @Test
    public void aFollowedUsersPublicProfileShowsHisListsAndCanBeUnfollowed() throws Exception {
        JsonObject social = backEnd.standIn.data().getAsJsonObject("profile").getAsJsonObject("social");
        social.getAsJsonObject("1002").addProperty("isPublic", true); // as Bruno's settings would
        Fragment bruno = openFollowed();
        assertTrue(name(bruno).startsWith("Bruno"));
        waitFor(() -> ProgramDriver.texts(main).contains("Mis favoritas"));
        assertTrue(ProgramDriver.texts(main).contains("Mis favoritas")); // his playlist, the first tab
        ProgramDriver.shown(bruno.requireView().findViewById(R.id.btn_follow)).performClick(); // Ana follows him: unfollow
        waitFor(() -> social.getAsJsonObject("1001").getAsJsonArray("following").size() == 0);
        assertEquals(0, social.getAsJsonObject("1001").getAsJsonArray("following").size());
    }

    /**
     * The own profile's Facebook button: the SDK's login screen it starts ends as Facebook's ends for
     * the account with this id (signed in), whose profile Facebook's Graph API then gives.
     */
    private ProfileFragment linkFacebook(String facebookId) throws Exception {
        ProfileFragment profile = ownProfile();
        ShadowGraphRequest.me = new JSONObject().put("id", facebookId).put("first_name", "Ana").put("last_name", "Pérez");
        View button = profile.requireView().findViewById(R.id.buttonFacebook);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        LoginClient.Request request = login.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("fb-session", request.getApplicationId(), facebookId, request.getPermissions(),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        return profile;
    }

    @Test
    @Config(shadows = ShadowGraphRequest.class)
    public void facebookLinkedFromTheOwnProfileIsTheAccountsFromThenOn() throws Exception {
        ProfileFragment profile = linkFacebook("fb-7001");
        waitFor(() -> user.has("facebookId") && User.loadSharedPreference(main).hasFacebookId()); // the stand-in stores it before its answer comes

        assertEquals("fb-7001", user.get("facebookId").getAsString());
        assertEquals("fb-7001", User.loadSharedPreference(main).getFacebookId());
        assertEquals(View.GONE, profile.requireView().findViewById(R.id.buttonFacebook).getVisibility());
        LoginManager.getInstance().logOut(); // the SDK keeps its session in a static, which later tests would find
    }

    @Test
    @Config(shadows = ShadowGraphRequest.class)
    public void aFacebookAccountLinkedToAnotherUserIsRefused() throws Exception {
        ProfileFragment profile = linkFacebook("fb-1002"); // Bruno's
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_error_facebook"), ShadowToast.getTextOfLatestToast());
        assertFalse(user.has("facebookId"));
        assertEquals(View.VISIBLE, profile.requireView().findViewById(R.id.buttonFacebook).getVisibility());
    }

    private static String name(Fragment profile) {
        return shownText(profile.requireView().findViewById(R.id.txt_name));
    }
}
