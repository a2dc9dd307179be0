package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.media.BrowserResult;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.service.MusicPlayerServiceCommands;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.remotecontrol.MediaButtonReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/**
 * The media session of the player service: its notification shows what plays, and the controls of
 * the notification and lock screen (a media controller's transport controls) skip and pause, and so
 * do a headset's buttons, through the app's media-button receiver. A car's voice search plays the
 * track the stand-in's catalogue finds for the words; words it finds nothing for leave playback as it was.
 * A car's head unit browses the service's tree: its menu, and under it the stand-in's top playlists and radios.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class MediaSessionTest extends SignedInPlayerTest {

    private MediaControllerCompat.TransportControls controls;
    private PlayerMusicManager pm;

    private void playFromList() throws Exception {
        player(openMainScreen());
        pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002, 1003));
        assertTrue(waitUntil(pm::isPlaying));
        controls = new MediaControllerCompat(context, mediaService.getSessionToken()).getTransportControls();
    }

    private boolean notificationShows(String title) {
        for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theNotificationShowsWhatPlaysAndItsControlsDriveThePlayer() throws Exception {
        playFromList();
        assertTrue(waitUntil(() -> notificationShows("Piedra")));

        controls.skipToNext();
        assertTrue(waitUntil(() -> currentPhonogramId() == 1002 && pm.isPlaying()));
        assertTrue(waitUntil(() -> notificationShows("Viento Norte")));
        controls.pause();
        assertTrue(waitUntil(() -> !pm.isPlaying()));
    }

    /** A headset's button press, as the system hands it to the manifest's media-button receiver. */
    private void press(int keyCode) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(context, MediaButtonReceiver.class)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        }
    }

    @Test
    public void theHeadsetsButtonsSkipAndPause() throws Exception {
        playFromList();
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertTrue(waitUntil(() -> currentPhonogramId() == 1002 && pm.isPlaying()));
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(waitUntil(() -> !pm.isPlaying()));
    }

    @Test
    public void aCarsVoiceSearchPlaysTheTrackFound() throws Exception {
        playFromList();
        controls.playFromSearch("zzz", new Bundle());
        settle(1000);
        assertTrue(currentPhonogramId() == 1001 && pm.isPlaying());

        controls.playFromSearch("viento", new Bundle());
        assertTrue(waitUntil(() -> currentPhonogramId() == 1002 && pm.isPlaying()));
        assertTrue(waitUntil(() -> notificationShows("Viento Norte")));
    }

    /** What the service lists under parentId for a browser, as it sends it. */
    private List<MediaItem> children(String parentId) throws Exception {
        AtomicReference<List<MediaItem>> sent = new AtomicReference<>();
        mediaService.onLoadChildren(parentId, BrowserResult.into(sent));
        assertTrue(parentId, waitUntil(() -> sent.get() != null));
        return sent.get();
    }

    /** The titles of what the car lists under the root's entry of this id. */
    private List<String> browse(String root, String entry) throws Exception {
        MediaItem menu = children(root).stream().filter(i -> i != null && entry.equals(i.getMediaId())).findFirst().get();
        return children(menu.getMediaId()).stream().map(i -> String.valueOf(i.getDescription().getTitle())).collect(Collectors.toList());
    }

    /** A car's head unit (Android Auto) asks for the service's root and browses its menu: the stand-in's top playlists and top radios. */
    @Test
    public void aCarBrowsesTheTopPlaylistsAndRadios() throws Exception {
        playFromList();
        String root = mediaService.onGetRoot("com.google.android.projection.gearhead", 1000, null).getRootId();
        assertEquals(List.of("Tardes tranquilas", "Fiesta pop"), browse(root, "MEDIA_ID_PLAYLISTS"));
        assertEquals(List.of("Radio Uno", "Radio Noticias", "Sierras FM"), browse(root, "MEDIA_ID_RADIOS")); // AR's, not MX's
    }

    /** The home screen's notice of the sign-in goes through a helper that stops itself once it has sent it. */
    @Test
    public void aOneCommandHelperStopsItselfOnceItHasSentItsCommand() throws Exception {
        openMainScreen();
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002));
        assertTrue(waitUntil(pm::isPlaying));

        MusicPlayerServiceCommands.userLogin(context);
        settle(200);
        assertTrue(pm.isPlaying());
    }
}
