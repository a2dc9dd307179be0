package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.view.KeyEvent;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.BrowserResult;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.service.MusicPlayerService;
import com.alrarix.service.MusicPlayerServiceCommands;
import com.alrarix.service.provider.MusicPlayerServiceProvider;
import com.alrarix.utils.SearchUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.notifications.CloseNotificationFakeService;
import com.draralor.imk.notifications.PlayerNotification;
import com.jalterio.android.libimusicaplayer.ProxyServer;
import com.draralor.imk.remotecontrol.MediaButtonReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/**
 * The media session of the player service: its notification shows what plays, and its buttons pause
 * and skip, as a headset's button pauses and resumes, through the app's media-button receiver. A car's voice search plays the
 * track the stand-in's catalogue finds for the words; words it finds nothing for leave playback as it was.
 * A car's head unit browses the service's tree: its menu, and under it the stand-in's top playlists and radios,
 * and plays what it picks there; one that connects before the app has its remote config gets the menu.
 * Robolectric has no media session service, which carries a controller's commands to the session: the
 * tests hand them on as it does (see systemCarriesControllersCommands).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class MediaSessionTest extends SignedInPlayerTest {

    private MediaControllerCompat.TransportControls controls;
    private PlayerMusicManager pm;

    private void playFromList(int... phonogramIds) throws Exception {
        player(openMainScreen());
        systemCarriesControllersCommands();
        pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(phonogramIds));
        assertTrue(waitUntil(pm::isPlaying));
        controls = new MediaControllerCompat(context, mediaService.getSessionToken()).getTransportControls();
    }

    /**
     * What the system's session service does with a controller's command (MediaSessionRecord): a call
     * of the session's controller binder, name(package, args…), reaches its callback binder as
     * onName(package, pid, uid, args…); a media button as onMediaButtonFromController. Robolectric's
     * binder drops them; the session token all controllers are made from gets this one.
     */
    private void systemCarriesControllersCommands() throws Exception {
        MediaSession session = (MediaSession) ReflectionHelpers.<MediaSessionCompat>getField(mediaService, "session").getMediaSession();
        Object callback = ReflectionHelpers.getField(session, "mCbStub");
        MediaSession.Token token = session.getSessionToken();
        Object dropping = token.getBinder();
        Class<?> controller = MediaSession.Token.class.getDeclaredField("mBinder").getType();
        ReflectionHelpers.setField(token, "mBinder", Proxy.newProxyInstance(controller.getClassLoader(), new Class<?>[]{controller}, (p, m, args) -> {
            String name = m.getName().equals("sendMediaButton") ? "onMediaButtonFromController"
                    : "on" + Character.toUpperCase(m.getName().charAt(0)) + m.getName().substring(1);
            for (Method on : callback.getClass().getMethods()) {
                if (on.getName().equals(name) && args != null && on.getParameterCount() == args.length + 2) {
                    Object[] passed = new Object[args.length + 2];
                    passed[0] = args[0];
                    passed[1] = android.os.Process.myPid();
                    passed[2] = android.os.Process.myUid();
                    System.arraycopy(args, 1, passed, 3, args.length - 1);
                    if (m.getName().equals("sendMediaButton")) {
                        passed[3] = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1]);
                    }
                    on.invoke(callback, passed);
                    return m.getReturnType() == boolean.class ? true : null;
                }
            }
            return m.invoke(dropping, args);
        }));
    }

    /** The session's play commands start the add-on player's manager, a static that a new process would not hold. */
    @After
    public void releaseAddOnPlayer() {
        AddonStreamManager.Companion.killInstance();
    }

    private boolean notificationShows(String title) {
        for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the notification's action of this title (its intent goes to the media-button receiver). */
    private void tapAction(String action) throws Exception {
        for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
            for (Notification.Action a : n.actions) {
                if (action.contentEquals(a.title)) {
                    a.actionIntent.send();
                    return;
                }
            }
        }
        throw new AssertionError(action);
    }

    @Test
    public void theNotificationShowsWhatPlaysAndItsControlsDriveThePlayer() throws Exception {
        playFromList(1001, 1002, 1003);
        assertTrue(waitUntil(() -> notificationShows("Piedra")));

        tapAction("Pause");
        assertTrue(waitUntil(() -> !pm.isPlaying()));
        assertEquals(1001, currentPhonogramId());
        tapAction("Next");
        assertTrue(waitUntil(() -> currentPhonogramId() == 1002 && notificationShows("Viento Norte")));
    }

    /** A headset's button press, as the system hands it to the manifest's media-button receiver. */
    private void press(int keyCode) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(context, MediaButtonReceiver.class)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        }
    }

    @Test
    public void theHeadsetsButtonPausesAndResumes() throws Exception {
        playFromList(1001, 1002, 1003);
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(waitUntil(() -> !pm.isPlaying()));
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(waitUntil(pm::isPlaying));
        assertEquals(1001, currentPhonogramId());
    }

    @Test
    public void aCarsVoiceSearchPlaysTheTrackFound() throws Exception {
        playFromList(1003, 1001);
        controls.playFromSearch("zzz", new Bundle());
        settle(1000);
        assertTrue(currentPhonogramId() == 1003 && pm.isPlaying());

        controls.playFromSearch("viento", new Bundle());
        assertTrue(waitUntil(() -> currentPhonogramId() == 1002 && pm.isPlaying()));
        assertTrue(waitUntil(() -> notificationShows("Viento Norte")));
    }

    /** A voice search whose request fails (the network is down) ends as one that found nothing: playback stays as it was. */
    @Test
    public void aCarsVoiceSearchWhoseRequestFailsEndsAsNoResult() throws Exception {
        playFromList(1003, 1001);
        MusicPlayerServiceProvider provider = ReflectionHelpers.getField(mediaService, "musicPlayerServiceProvider");
        backEnd.standIn.stop();
        AtomicBoolean noResults = new AtomicBoolean();
        provider.search("viento", new Bundle(), new SearchUtil.FindResultCallback() {
            @Override
            public void onPlaylistFound(PlaylistVO playlist) {
                throw new AssertionError(playlist);
            }

            @Override
            public void onRadioFound(Radio radio) {
                throw new AssertionError(radio);
            }

            @Override
            public void onNoResultsFound() {
                noResults.set(true);
            }
        });
        assertTrue(waitUntil(noResults::get));
        assertEquals(1003, currentPhonogramId());
    }

    /** What the service lists under parentId for a browser, as it sends it. */
    private List<MediaItem> children(String parentId) throws Exception {
        AtomicReference<List<MediaItem>> sent = new AtomicReference<>();
        mediaService.onLoadChildren(parentId, BrowserResult.into(sent));
        assertTrue(parentId, waitUntil(() -> sent.get() != null));
        return sent.get();
    }

    /** What the car lists under the root's entry of this id. */
    private List<MediaItem> browse(String root, String entry) throws Exception {
        MediaItem menu = children(root).stream().filter(i -> i != null && entry.equals(i.getMediaId())).findFirst().get();
        return children(menu.getMediaId());
    }

    private static List<String> titles(List<MediaItem> items) {
        return items.stream().map(i -> String.valueOf(i.getDescription().getTitle())).collect(Collectors.toList());
    }

    /**
     * A car's head unit (Android Auto) asks for the service's root and browses its menu: the stand-in's
     * top playlists and top radios. A playlist it picks there plays.
     */
    @Test
    public void aCarBrowsesTheTopPlaylistsAndRadiosAndPlaysOne() throws Exception {
        playFromList(1001, 1002, 1003);
        String root = mediaService.onGetRoot("com.google.android.projection.gearhead", 1000, null).getRootId();
        List<MediaItem> playlists = browse(root, "MEDIA_ID_PLAYLISTS");
        assertEquals(List.of("Tardes tranquilas", "Fiesta pop"), titles(playlists));
        assertEquals(List.of("Radio Uno", "Radio Noticias", "Sierras FM"), titles(browse(root, "MEDIA_ID_RADIOS"))); // AR's, not MX's

        controls.playFromMediaId(playlists.get(0).getMediaId(), new Bundle());
        assertTrue(waitUntil(() -> currentPhonogramId() == 1007 && pm.isPlaying())); // the playlist's first track
        assertTrue(waitUntil(() -> notificationShows("Zamba del Río")));
    }

    /**
     * A car's head unit that connects before the app has been opened (a new process, no remote
     * config yet): the player service starts, and the car gets its menu, with the downloads (the
     * tops wait for the config's addresses).
     */
    @Test
    public void aCarConnectingBeforeTheRemoteConfigGetsTheServicesMenu() throws Exception {
        ApaManager.mInstance = null;
        mediaService = Robolectric.buildService(MusicPlayerService.class).create().get();
        String root = mediaService.onGetRoot("com.google.android.projection.gearhead", 1000, null).getRootId();
        assertEquals(List.of("MEDIA_ID_ANDROID_AUTO", "MEDIA_ID_DOWNLOADED_ALBUMS", "MEDIA_ID_DOWNLOADED_PLAYLISTS", "MEDIA_ID_DOWNLOADED_PODCAST"),
                children(root).stream().map(MediaItem::getMediaId).collect(Collectors.toList()));
    }

    /** The older player's notification, hidden once there is nothing to show: the helper service the hiding starts takes it away. */
    @Test
    public void hidingTheOlderPlayersNotificationTakesItAway() throws Exception {
        openMainScreen();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // the player's notification, as the arrival of its cover posts it again
        notifications.notify(ProxyServer.NOTIFICATION_ID, new Notification.Builder(context, "player").setContentTitle("Piedra").build());
        PlayerNotification.getInstance(context).updateNotification("", "", "", 0).doNotify();
        // the system runs the helper services the hiding started
        for (Intent started; (started = shadowOf((Application) context).getNextStartedService()) != null; ) {
            if (new ComponentName(context, CloseNotificationFakeService.class).equals(started.getComponent())) {
                Robolectric.buildService(CloseNotificationFakeService.class, started).create().startCommand(0, 1).destroy();
            }
        }
        assertNull(shadowOf(notifications).getNotification(ProxyServer.NOTIFICATION_ID));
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
