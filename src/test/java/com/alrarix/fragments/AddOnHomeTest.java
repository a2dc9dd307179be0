package com.alrarix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fenrofen.presentation.SignedInMainScreen.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.activities.AddonPlayerActivity;
import com.alrarix.adapters.home.AddonAdapter;
import com.draralor.imk.customviews.dialogs.DialogAddonsSignatureTutorial;
import com.draralor.imk.customviews.dialogs.DialogStartTutorial;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.SignedInMainScreen;
import com.alrarix.common.utils.PlayServicesOnDevice;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.utils.SignedInUser;
import com.draralor.imk.application.MyApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.managers.player.AddonStreamManager;
import com.alrarix.playermanager.videoPlayer.model.Addon;
import com.draralor.imk.model.MyStingraySubscription;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The karaoke add-on's home, opened on the main screen as the "more" menu opens it: one
 * carousel a module of the add-on's CMS page, each filled from its list on the stand-in. An add-on
 * the back end doesn't know fails, which the screen answers with its retry dialog. A video opened
 * from the home (on the main screen) shows the stand-in's detail; a user without the add-on is
 * offered it instead of the video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class AddOnHomeTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    @Before
    public void signIn() {
        SignedInUser.store(MyApplication.getAppContext(), "ana@example.com", "tok-1001-test", "AR");
    }

    /** The add-on's home as the "more" menu opens it, with the add-on id in its bundle. */
    private AddOnHomeFragment openHome(String addonId) {
        Bundle menu = new Bundle();
        menu.putString("addonId", addonId);
        return (AddOnHomeFragment) main.open(R.id.frg_addon_home, menu);
    }

    @Test
    public void theAddonsCarouselsAreFilledFromTheirLists() {
        RecyclerView carousels = openHome("karaoke").getRecyclerView();
        await(carousels::getAdapter, adapter -> adapter != null);

        assertEquals(2, carousels.getAdapter().getItemCount());
        View top = ProgramDriver.row(carousels, 0);
        assertEquals("Lo más cantado", ((TextView) top.findViewById(R.id.title)).getText().toString());
        AddonAdapter topRow = (AddonAdapter) ((RecyclerView) top.findViewById(R.id.row_recycler)).getAdapter();
        assertEquals(3, topRow.getItemCount());
        assertEquals("Piedra", topRow.getTitle(0)); // "Los Andes - Piedra"
        assertEquals(1, ((RecyclerView) ProgramDriver.row(carousels, 1).findViewById(R.id.row_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void anAddonTheBackEndDoesNotKnowBringsTheRetryDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        AddOnHomeFragment home = openHome("cine");
        Dialog shown = await(ShadowDialog::getLatestDialog, d -> d != before);
        assertTrue(String.valueOf(shown), shown != null && shown.isShowing());
        assertNull(home.getRecyclerView().getAdapter());
    }

    /** The add-on's home the "more" menu opens, a tap on the first video of its first carousel, and the detail screen. */
    private AddOnDetailFragment openFirstVideo() {
        RecyclerView carousels = openHome("karaoke").getRecyclerView();
        await(carousels::getAdapter, adapter -> adapter != null);
        RecyclerView row = ProgramDriver.row(carousels, 0).findViewById(R.id.row_recycler);
        ProgramDriver.touch(ProgramDriver.row(row, 0));
        AddOnDetailFragment detail = (AddOnDetailFragment) await(this::current, screen -> screen instanceof AddOnDetailFragment);
        TextView title = detail.requireView().findViewById(R.id.title);
        assertEquals("Piedra", await(() -> title.getText().toString(), t -> !t.isEmpty())); // from the stand-in's detail
        assertTrue("light on the dark page", Color.luminance(title.getCurrentTextColor()) > 0.5f);
        return detail;
    }

    /** The video player, if the main screen started it. */
    private Intent startedPlayer() {
        for (Intent i; (i = shadowOf(main.activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && AddonPlayerActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private Fragment current() {
        return main.activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void aFreeUserIsOfferedTheAddonInsteadOfTheVideo() {
        AddOnDetailFragment detail = openFirstVideo();
        ProgramDriver.touch(detail.requireView().findViewById(R.id.btn_play));
        Fragment offer = await(() -> detail.getChildFragmentManager().findFragmentByTag(DialogStartTutorial.TAG), f -> f != null);
        assertTrue(String.valueOf(offer), offer instanceof DialogAddonsSignatureTutorial);
        // the offer's texts, of the add-on's product in the stand-in's metadata
        assertTrue(ProgramDriver.texts(main.activity).toString(), ProgramDriver.texts(main.activity).contains("Karaoke es para suscriptores"));
        assertEquals("Suscribirme", ((TextView) ProgramDriver.shown(offer.requireView().findViewById(R.id.btn_right))).getText().toString());
        assertNull(startedPlayer());
        assertEquals("{}", main.backEnd.standIn.data().getAsJsonObject("content").getAsJsonObject("paywayTokens").toString());
    }

    /**
     * A karaoke subscriber's play button: the login stores her add-on subscription from the stand-in's
     * users/me (Eva's data holds it), and the stand-in's payway token and media open the add-on
     * player, which shows the video's title and plays the stand-in's stream. The detail's release of
     * the music player asks for the shared cast context, which a phone has with Play services (no
     * session here).
     */
    @Test
    public void aSubscribersPlayOpensTheAddonPlayerWithTheStandInsVideo() throws Exception {
        // Eva's session, and what her login loads (the profile, then the subscriptions of users/me)
        main.backEnd.standIn.findUser("email", "eva@example.com").addProperty("token", "tok-1006-test");
        SignedInUser.store(MyApplication.getAppContext(), "eva@example.com", "tok-1006-test", "AR");
        AtomicBoolean loaded = new AtomicBoolean();
        new LoginDataRepository(MyApplication.getAppContext()).updateUserSubscription(false, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onSuccess(com.draralor.imk.model.User user) {
                loaded.set(true);
            }

            @Override
            public void onError(Throwable error) {
                throw new AssertionError(error);
            }
        });
        await(loaded::get, done -> done);
        assertTrue(MyStingraySubscription.hasPlan(main.activity));
        PlayServicesOnDevice.install(main.activity);
        ProgramDriver.touch(openFirstVideo().requireView().findViewById(R.id.btn_play));
        Intent started = await(this::startedPlayer, i -> i != null);
        AddonPlayerActivity player = Robolectric.buildActivity(AddonPlayerActivity.class, started).setup().get();

        assertEquals("Los Andes - Piedra", ((TextView) player.findViewById(R.id.main_title)).getText().toString());
        Player video = ((StyledPlayerView) player.findViewById(R.id.spv_player_view)).getPlayer();
        assertEquals(main.backEnd.standIn.base() + "content/video/" + ((Addon) AddonStreamManager.Companion.getInstance()
                .getControls().getCurrent()).getId() + ".mpd", video.getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
