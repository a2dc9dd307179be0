package com.alrarix.profile_menu;

import static com.alrarix.profile_menu.AccountSession.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.setting.view.SettingsFragment;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.draralor.imk.helpers.ConfigNetworkHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.PlansArea;

/**
 * Settings from the profile hub: a paying user's streaming and download rules, quality,
 * crossfade and autoplay are kept, as the screen shows when opened again; the profile's privacy changes on the back end, which then
 * refuses the profile to others; a free user gets no quality or crossfade and can't turn autoplay off.
 */
public class SettingsTest extends HubTestBase {

    private ProfileMenuActivity hub;

    private View openSettings(String email) throws InterruptedException {
        hub = openHub(email);
        return settings();
    }

    /** The hub's settings row: the settings screen, once it has its privacy. */
    private View settings() throws InterruptedException {
        ProgramDriver.shown(hub.findViewById(R.id.row_settings)).performClick();
        SettingsFragment settings = (SettingsFragment) shown();
        long loaded = System.currentTimeMillis() + 1500; // the privacy request
        waitFor(() -> System.currentTimeMillis() > loaded);
        return settings.requireView();
    }

    @Test
    public void aPayingUsersChoicesAreKeptAndPrivacyGoesToTheBackEnd() throws Exception {
        PlansArea.setPaid(backEnd.standIn, "bruno@example.com", "premium", "2027-12-31");
        View settings = openSettings("bruno@example.com");
        for (int row : new int[] {R.id.config_radio_wifi_download, R.id.config_radio_wifi_listen, R.id.config_radio_quality,
                R.id.config_radio_crossfade, R.id.config_radio_autoplay, R.id.config_radio_privacity}) {
            ProgramDriver.shown(box(ProgramDriver.shown(settings.findViewById(row)))); // each row's word and its box, on the screen
        }
        boolean wifiOnly = box(settings.findViewById(R.id.config_radio_wifi_download)).isChecked();
        box(settings.findViewById(R.id.config_radio_wifi_download)).performClick();
        box(settings.findViewById(R.id.config_radio_wifi_listen)).performClick();
        box(settings.findViewById(R.id.config_radio_quality)).performClick();
        box(settings.findViewById(R.id.config_radio_crossfade)).performClick();
        box(settings.findViewById(R.id.config_radio_autoplay)).performClick();
        assertEquals(wifiOnly ? 2 : 1, ConfigNetworkHelper.get(settings.getContext()).getDownloadType());
        assertEquals(box(settings.findViewById(R.id.config_radio_wifi_listen)).isChecked() ? 1 : 2,
                ConfigNetworkHelper.get(settings.getContext()).getListenType());
        assertTrue(DiskUtility.getInstance().getBooleanValueDataStorage(settings.getContext(), "highQuality"));
        assertTrue(DiskUtility.getInstance().getValueDataStorage(settings.getContext(), "crossFade", false));
        assertFalse(DiskUtility.getInstance().getValueDataStorage(settings.getContext(), "autoplay", true));

        CompoundButton privacy = box(settings.findViewById(R.id.config_radio_privacity));
        assertFalse(privacy.isChecked()); // Bruno's profile is private
        privacy.performClick();
        waitFor(() -> User.loadSharedPreference(settings.getContext()).isPublic());
        assertTrue(backEnd.standIn.data().getAsJsonObject("profile").getAsJsonObject("social")
                .getAsJsonObject("1002").get("isPublic").getAsBoolean());
        assertTrue(User.loadSharedPreference(settings.getContext()).isPublic());
        // the ticked box reads as what it made the profile
        assertEquals("Public profile", ((TextView) settings.findViewById(R.id.config_radio_privacity).findViewById(R.id.txt_description)).getText().toString());

        // back in the hub and into the settings again: the screen shows each choice as kept
        hub.onBackPressed();
        View again = settings();
        for (int row : new int[] {R.id.config_radio_wifi_download, R.id.config_radio_wifi_listen, R.id.config_radio_quality,
                R.id.config_radio_crossfade, R.id.config_radio_autoplay, R.id.config_radio_privacity}) {
            assertEquals(again.getResources().getResourceEntryName(row), box(settings.findViewById(row)).isChecked(),
                    box(again.findViewById(row)).isChecked());
        }
    }

    @Test
    public void wifiOnlyChosenBeforeAnUpdateIsKept() throws Exception {
        // the older app's settings file, with Wi-Fi only for downloads and listening; the first start after the
        // update, a new process, moves that file's settings into the one the app keeps them in now
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE).edit()
                .putInt("downloadType", 1).putInt("listenType", 1).commit();
        context.getSharedPreferences(context.getString(R.string.user_preferences), Context.MODE_PRIVATE).edit()
                .remove("has_migrated_values").commit();
        ReflectionHelpers.setStaticField(DiskUtility.class, "instance", null);
        View settings = openSettings("ana@example.com");
        assertTrue(box(settings.findViewById(R.id.config_radio_wifi_download)).isChecked());
        assertTrue(box(settings.findViewById(R.id.config_radio_wifi_listen)).isChecked());
    }

    @Test
    public void aFreeUserHasNoQualityOrCrossfadeAndAutoplayStaysOn() throws Exception {
        View settings = openSettings("ana@example.com");
        assertEquals(View.GONE, settings.findViewById(R.id.config_radio_quality).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.config_radio_crossfade).getVisibility());
        box(settings.findViewById(R.id.config_radio_autoplay)).performClick();
        assertTrue(DiskUtility.getInstance().getValueDataStorage(settings.getContext(), "autoplay", true));
    }
}
