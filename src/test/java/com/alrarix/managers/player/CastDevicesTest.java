package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.alrarix.utils.WazeUtils;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * The player's cast icon opens the connected-devices screen. The cast SDK finds no device (no Play
 * services here), so the screen lists none and shows playback on this device; a user who refuses
 * the Bluetooth prompt sees the default-device texts.
 * Waze's wake-up broadcast starts the Waze SDK for a signed-in user; the SDK never connects here, so
 * the player's Waze banner stays hidden.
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

    @Test
    public void wazesWakeUpStartsTheSdkWhichNeverConnects() throws Exception {
        ReflectionHelpers.setStaticField(WazeUtils.class, "wazeReference", null);
        Intent wakeUp = new Intent("com.sollevel.sdk.audio.ACTION_INIT").setPackage(context.getPackageName());
        LoginRegisterReq.setToken(context, "");
        context.sendBroadcast(wakeUp);
        settle(100);
        assertNull(WazeUtils.getCurrentWazeSdk());

        signIn("tok-bruno", false);
        ResponsiveUIActivity activity = openMainScreen();
        player(activity);
        context.sendBroadcast(wakeUp);
        settle(100);
        assertNotNull(WazeUtils.getCurrentWazeSdk());
        assertFalse(WazeUtils.isWazeConnected());
        assertEquals(View.GONE, activity.findViewById(R.id.waze_banner).getVisibility());
    }
}
