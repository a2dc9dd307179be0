package com.alrarix.fragments;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.profile.view.fragment.OtherProfileFragment;
import com.alrarix.profile.view.fragment.UserPlaylistFragment;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.SignedInMainScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The VIP zone: the main screen's VIP destination lists the remote config's celebrities, and a
 * tapped one opens the celebrity's social profile as the stand-in serves it (their settings make
 * them public), with the celebrity's playlists; a celebrity who made his profile private brings the
 * "private profile" notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class VipZoneTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    /** Opens the VIP zone and taps the celebrity's tile at this position. */
    private Fragment openVip(int position) {
        VipZoneFragment zone = (VipZoneFragment) main.open(R.id.frg_vip_zone, null);
        RecyclerView list = zone.getRecyclerView();
        assertEquals(2, list.getAdapter().getItemCount()); // vipUsers: Lucía Estrella, Tomás Luna
        assertTrue(Color.luminance(((TextView) ProgramDriver.row(list, position).findViewById(R.id.grid_text_user)).getCurrentTextColor()) > 0.5f); // light on the dark page
        ProgramDriver.touch(ProgramDriver.row(list, position));
        return await(this::current, screen -> screen instanceof OtherProfileFragment);
    }

    private Fragment current() {
        return main.activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String name(Fragment profile) {
        // the label's getText answers its metadata key; the text it shows is its own
        return String.valueOf(ReflectionHelpers.<CharSequence>getField(profile.requireView().<TextView>findViewById(R.id.txt_name), "mText"));
    }

    /** The first playlist's title that the profile's playlists tab shows. */
    private static String firstPlaylist(Fragment profile) {
        Fragment tab = await(() -> profile.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserPlaylistFragment && f.getView() != null).findFirst().orElse(null), f -> f != null);
        RecyclerView list = tab.requireView().findViewById(R.id.recyclerUserPlaylist);
        await(list::getAdapter, adapter -> adapter != null && adapter.getItemCount() > 0);
        TextView title = ProgramDriver.row(list, 0).findViewById(com.facebook.R.id.title);
        assertTrue(Color.luminance(title.getCurrentTextColor()) > 0.5f); // light on the dark page
        return title.getText().toString();
    }

    @Test
    public void eachCelebrityOpensItsSocialProfileWithItsPlaylists() {
        Fragment lucia = openVip(0);
        assertEquals("4001", lucia.requireArguments().getString("idPerfil"));
        assertTrue(lucia.requireArguments().getBoolean("isVIP"));
        assertTrue(await(() -> name(lucia), n -> n.startsWith("Lucía")).startsWith("Lucía"));
        assertEquals("Estrellas de Lucía", firstPlaylist(lucia));

        main.activity.getNavController().popBackStack();
        Fragment tomas = openVip(1);
        assertEquals("4002", tomas.requireArguments().getString("idPerfil"));
        assertTrue(await(() -> name(tomas), n -> n.startsWith("Tomás")).startsWith("Tomás"));
        assertEquals("Noches de Tomás", firstPlaylist(tomas));
    }

    @Test
    public void aCelebrityWhoMadeHisProfilePrivateBringsTheNotice() {
        main.backEnd.standIn.data().getAsJsonObject("profile").getAsJsonObject("social")
                .getAsJsonObject("4002").addProperty("isPublic", false); // as his own settings would, once he hides it
        Dialog before = ShadowDialog.getLatestDialog();
        Fragment tomas = openVip(1);
        Dialog shown = await(ShadowDialog::getLatestDialog, d -> d != before);
        assertTrue(String.valueOf(shown), shown instanceof DialogCustom && shown.isShowing());
        assertFalse(tomas.requireView().findViewById(R.id.btn_follow).isShown()); // no profile to follow
    }
}
