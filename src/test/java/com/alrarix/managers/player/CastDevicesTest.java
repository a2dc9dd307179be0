package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alrarix.activities.ConnectedDevicesActivity;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.entity.player.CastInteraction;
import com.fenrofen.entity.player.PlayerInteraction;
import com.fenrofen.presentation.player.PlayerViewModel;
import com.fenrofen.presentation.player.PlayerViewModel.InteractEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The player's cast icon opens the connected-devices screen. The cast SDK finds no device (no Play
 * services here), so the screen lists none and shows playback on this device; a user who refuses
 * the Bluetooth prompt sees the default-device texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class CastDevicesTest extends SignedInPlayerTest {

    private ConnectedDevicesActivity tapCastIcon() throws Exception {
        ResponsiveUIActivity activity = openMainScreen();
        PlayerViewModel viewModel = player(activity);
        viewModel.onClickInteraction(InteractEvent.CLICK_CAST);
        assertTrue(waitUntil(() -> interactions.contains(new PlayerInteraction.Cast(CastInteraction.OpenActivity.INSTANCE))));
        activity.goToConnectedDevicesActivity$app();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ConnectedDevicesActivity.class, started).setup().get();
    }

    private static String text(ConnectedDevicesActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String apa(String key) {
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    @Test
    public void noCastDeviceIsFoundAndThisDevicePlays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ConnectedDevicesActivity screen = tapCastIcon();

        assertEquals(View.GONE, screen.findViewById(R.id.ll_select_device).getVisibility());
        assertEquals(apa("listening_in"), text(screen, R.id.tv_listening_in));
        assertEquals(apa("this_device"), text(screen, R.id.tv_current_device));
    }

    @Test
    public void refusingTheBluetoothPromptShowsTheDefaultDevice() throws Exception {
        ConnectedDevicesActivity screen = tapCastIcon();
        DialogFragment prompt = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);

        screen.onRejectClick(prompt);

        assertEquals(apa("label_default_device_connected"), text(screen, R.id.tv_listening_in));
        assertEquals(apa("this_device"), text(screen, R.id.tv_current_device));
    }
}
