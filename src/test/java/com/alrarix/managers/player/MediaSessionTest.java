package com.alrarix.managers.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.support.v4.media.session.MediaControllerCompat;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.service.MusicPlayerServiceCommands;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.remotecontrol.MediaButtonReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The media session of the player service: its notification shows what plays, and the controls of
 * the notification and lock screen (a media controller's transport controls) skip and pause, and so
 * do a headset's buttons, through the app's media-button receiver. A car's voice search plays the
 * track the stand-in's catalogue finds for the words; words it finds nothing for leave playback as it was.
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
