package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.mediarouter.media.MediaRouter;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import castdevice.CastDeviceStandIn;

import com.alrarix.activities.ConnectedDevicesActivity;
import com.alrarix.common.utils.PlayServicesOnDevice;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowPlayingAudioTrack;
import com.alrarix.managers.ApaManager;
import com.alrarix.setting.model.SettingsModel;
import com.alrarix.utils.WazeUtils;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.entity.common.Status;
import com.fenrofen.entity.player.CastInteraction;
import com.fenrofen.entity.player.PlayerInteraction;
import com.fenrofen.presentation.player.PlayerViewModel;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;
import com.fenrofen.presentation.player.PlayerViewModel.InteractEvent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player's cast icon opens the connected-devices screen. On a phone with Play services the cast
 * framework offers the stand-in device: Bruno casts his album to it, the player's pause and next
 * reach it, and "This device" brings the track back; a preview user sees the list with its warning
 * and casts nothing, and offline the screen warns. Without Play services the screen lists no device
 * and shows playback on this device; a user who refuses the Bluetooth prompt sees the default-device texts.
 * Waze's wake-up broadcast starts the Waze SDK for a signed-in user; the SDK never connects here, so
 * the player's Waze banner stays hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class CastDevicesTest extends SignedInPlayerTest {

    /** The devices screen, opened from the player's cast icon (its button, which shows no word or description). */
    private ConnectedDevicesActivity openDevices(ResponsiveUIActivity activity) throws Exception {
        new ViewModelProvider(activity).get(PlayerViewModel.class).onClickInteraction(InteractEvent.CLICK_CAST);
        assertTrue(waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ConnectedDevicesActivity.class, started).setup().get();
    }

    private static TextView device(ConnectedDevicesActivity screen, int row) {
        return ProgramDriver.row(screen.findViewById(R.id.rv_cast_devices), row).findViewById(R.id.device_name);
    }

    /** The stand-in device, as the media router offers it. */
    private CastDeviceStandIn castDevice() {
        for (MediaRouter.RouteInfo route : MediaRouter.getInstance(context).getRoutes()) {
            if (route.getProvider().getProviderInstance() instanceof CastDeviceStandIn) return (CastDeviceStandIn) route.getProvider().getProviderInstance();
        }
        throw new AssertionError("no cast device");
    }

    /** The title of the track the device plays, or null when it plays none. */
    private static String playing(CastDeviceStandIn device) {
        MediaInfo media = device.getMediaInfo();
        return media == null || device.getPlayerState() != MediaStatus.PLAYER_STATE_PLAYING ? null
                : media.getMetadata().getString(MediaMetadata.KEY_TITLE);
    }

    @Test
    @Config(shadows = ShadowPlayingAudioTrack.class) // the tracks last their 30 s, here and on the device
    public void brunoCastsHisAlbumToTheDeviceAndBringsItBack() throws Exception {
        PlayServicesOnDevice.install(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // with Play services the app takes Widevine as there and plays the DRM streams, whose licence server refuses
        // here: Bruno listens in high quality (the settings' switch), the stand-in's MP3 streams
        new SettingsModel(context).setQuality(true);
        ResponsiveUIActivity activity = openMainScreen();
        Bundle arguments = new Bundle();
        arguments.putString("albumId", "100");
        activity.getNavController().navigate(R.id.frg_album, arguments);
        showMainScreen();
        AlbumDetailFragment album = (AlbumDetailFragment) ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(waitUntil(20, () -> album.getViewModel().getAlbumInfo().getValue() instanceof Status.Success));
        album.getViewModel().onClickPlayButton(); // the page's Play
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        assertTrue(waitUntil(() -> pm.isPlaying() && currentPhonogramId() == 1001));

        ConnectedDevicesActivity screen = openDevices(activity);
        assertEquals(CastDeviceStandIn.NAME, device(screen, 0).getText().toString());
        ProgramDriver.touch(device(screen, 0));
        assertTrue(screen.isFinishing());
        CastDeviceStandIn device = castDevice();
        assertTrue(waitUntil(() -> "Piedra".equals(playing(device)) && pm.isCastSessionAvailable() && pm.isPlaying()));

        // the player's pause and next reach the device
        activity.findViewById(R.id.pm_condensedContent).performClick();
        tap("Play player");
        assertTrue(waitUntil(() -> device.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED && !pm.isPlaying()));
        tap("-Next");
        assertTrue(waitUntil(() -> "Viento Norte".equals(playing(device)) && currentPhonogramId() == 1002 && pm.isPlaying()));

        // "This device" ends the session, and the track goes on here
        screen = openDevices(activity);
        assertEquals(CastDeviceStandIn.NAME, text(screen, R.id.tv_current_device));
        assertEquals(apa("this_device"), device(screen, 0).getText().toString());
        System.gc(); // the open screen's route callback outlives a collection
        ProgramDriver.touch(device(screen, 0));
        assertNull(CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession());
        assertTrue(waitUntil(() -> !pm.isCastSessionAvailable() && pm.isPlaying() && currentPhonogramId() == 1002
                && device.getMediaInfo() == null));
        // the open screen hears the device's route disconnect and shows playback here
        ConnectedDevicesActivity open = screen;
        assertTrue(waitUntil(() -> apa("this_device").equals(text(open, R.id.tv_current_device))));
        assertEquals(apa("listening_in"), text(screen, R.id.tv_listening_in));

        // a preview user sees the device with the preview's warning, and her tap casts nothing
        signIn("tok-ana", true);
        screen = openDevices(activity);
        assertEquals(apa("cast_preview_warn"), text(screen, R.id.tv_warn_message));
        assertEquals(CastDeviceStandIn.NAME, device(screen, 0).getText().toString());
        ProgramDriver.touch(device(screen, 0));
        settle(300);
        assertFalse(screen.isFinishing());
        assertNull(CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession());
        assertNull(device.getMediaInfo());

        // offline, the screen says casting needs the network
        Connectivity.setManualOfflineMode(context, true);
        Connectivity.setOfflineMode(context, true);
        screen = openDevices(activity);
        assertEquals(apa("cast_offline_warn"), text(screen, R.id.tv_warn_message));
        assertNull(((RecyclerView) screen.findViewById(R.id.rv_cast_devices)).getAdapter());
    }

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
        // the prompt lies on a panel of its own (not over the screen's texts), its words readable on it
        TextView title = prompt.requireDialog().findViewById(R.id.textview_title);
        ColorDrawable panel = (ColorDrawable) ((View) title.getParent()).getBackground();
        assertTrue(panel != null && ColorUtils.calculateContrast(title.getCurrentTextColor(), panel.getColor()) >= 4.5);

        screen.onRejectClick(prompt);

        assertEquals(apa("label_default_device_connected"), text(screen, R.id.tv_listening_in));
        assertEquals(apa("this_device"), text(screen, R.id.tv_current_device));
    }

    @Test
    public void wazesWakeUpStartsTheSdkWhichNeverConnects() throws Exception {
        ReflectionHelpers.setStaticField(WazeUtils.class, "wazeReference", null);
        Intent wakeUp = new Intent("com.waze.sdk.audio.ACTION_INIT").setPackage(context.getPackageName());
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
