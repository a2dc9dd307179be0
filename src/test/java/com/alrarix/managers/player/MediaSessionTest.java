package com.alrarix.managers.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.support.v4.media.session.MediaControllerCompat;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.draralor.imk.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The media session of the player service: its notification shows what plays, and the controls of
 * the notification and lock screen (a media controller's transport controls) skip and pause.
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
}
