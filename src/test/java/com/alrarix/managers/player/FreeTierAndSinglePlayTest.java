package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.alrarix.activities.AdActivity;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowPlayingAudioTrack;
import com.alrarix.dmca.DmcaRulesProviderFactory;
import com.alrarix.events.SinglePlayEvent;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogSinglePlay;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.fenrofen.entity.common.Status;
import com.fenrofen.entity.player.ErrorPlayerInteraction;
import com.fenrofen.presentation.album.AlbumDetailViewModel;
import com.fenrofen.presentation.player.PlayerViewModel;
import com.fenrofen.presentation.player.PlayerViewModel.ClickEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The free tier (the remote config's new experience): a free user's list plays shuffled, and the
 * player refuses the slider's seek and the previous button, and a seventh skip within the hour; an
 * ad plays between his tracks. One device at a time: playback registers this device for the
 * account (a user's play, next or list tap claims it); while it holds the session the player plays
 * on, and once another device (the web player) has started playing for the account, resuming here
 * is checked, paused and told to the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class FreeTierAndSinglePlayTest extends SignedInPlayerTest {

    private final List<SinglePlayEvent> singlePlay = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onSinglePlay(SinglePlayEvent event) {
        singlePlay.add(event);
    }

    @Test
    public void aFreeUserHearsSamplesAndCannotSeek() throws Exception {
        signIn("tok-ana", true);
        PlayerViewModel viewModel = player(openMainScreen());
        PlayerMusicManager pm = PlayerMusicManager.getInstance();

        pm.playPlaylist(playlist(1004, 1005, 1006));
        assertTrue(waitUntil(() -> pm.isPlaying()
                && viewModel.getProgressPlayer().getValue().getDuration() == 30_000));
        assertTrue(pm.isShuffle());
        int first = currentPhonogramId();

        viewModel.sliderChangeFinished(0.5f);
        viewModel.onClickMediaItem(ClickEvent.CLICK_PREVIOUS);
        settle(1000);
        assertTrue(String.valueOf(pm.getCurrentProgress()), pm.getCurrentProgress() < 15_000);
        assertEquals(first, currentPhonogramId());
    }

    /** The album page of the stand-in's album, as its screen starts it, and a free user's tap on its first row: the album plays shuffled. */
    private void playAlbum(ResponsiveUIActivity activity, String albumId) throws InterruptedException {
        AlbumDetailViewModel page = new ViewModelProvider(new ViewModelStore(), activity.getDefaultViewModelProviderFactory(),
                activity.getDefaultViewModelCreationExtras()).get(AlbumDetailViewModel.class);
        page.initializeViewModel(albumId, null, false, false, false, null);
        page.requestAlbumInfo(activity);
        assertTrue(waitUntil(() -> page.getAlbumInfo().getValue() instanceof Status.Success));
        AlbumVO album = ((Status.Success<AlbumVO>) page.getAlbumInfo().getValue()).getData();
        page.onItemClick(album.getTrackList().get(0), 0);
    }

    /** Six skips an hour: each next in the catalogue's longest list (an album of 8 songs) counts one; the seventh is refused. */
    @Test
    @Config(shadows = ShadowPlayingAudioTrack.class) // a sample lasts while the clock stands still between the skips
    public void aFreeUsersSeventhSkipInTheHourIsRefused() throws Exception {
        signIn("tok-ana", true);
        ResponsiveUIActivity activity = openMainScreen();
        PlayerViewModel viewModel = player(activity);
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        playAlbum(activity, "104");
        assertTrue(waitUntil(pm::isPlaying));
        assertEquals(8, pm.getPlaylist().getTrackList().size());
        for (int i = 0; i < 10 && !interactions.contains(ErrorPlayerInteraction.LimitSkipsReached.INSTANCE); i++) {
            int skips = pm.getSkipsCount();
            viewModel.onClickMediaItem(ClickEvent.CLICK_NEXT);
            // the clock stands still (a sample must not end by itself between the skips: the list has
            // only a skip to spare; Robolectric's own AudioTrack would end it as soon as written) while
            // the click is counted and its job ends
            waitUntil(0, () -> interactions.contains(ErrorPlayerInteraction.LimitSkipsReached.INSTANCE) || pm.getSkipsCount() > skips);
            settle(100);
        }
        assertTrue(interactions.toString(), interactions.contains(ErrorPlayerInteraction.LimitSkipsReached.INSTANCE));
        assertEquals(6, pm.getSkipsCount());
    }

    /**
     * Past the remote config's first ad time (50 s of listening in the hour), a free user's next
     * track waits for an ad: the ad screen plays the config's spot (the stand-in's stream, served by
     * the ad SDK's stand-in) with the config's picture (an asset of the remote config's assets) and
     * closes, and the list plays on.
     */
    @Test
    @Config(shadows = ShadowPlayingAudioTrack.class) // the track paused for the ad holds, as on a device (Robolectric's own AudioTrack would end it)
    public void anAdPlaysBetweenAFreeUsersTracks() throws Exception {
        signIn("tok-ana", true);
        AtomicBoolean fetched = new AtomicBoolean(); // what the splash fetches: the remote config and its assets
        ApaManager.getInstance().fetch(context, "AR", done -> fetched.set(true), failed -> { });
        assertTrue(waitUntil(fetched::get));
        ResponsiveUIActivity activity = openMainScreen();
        player(activity);
        mainScreen.start().resume(); // the user is on the main screen
        // the free tier's history of the hour, kept on the device: 55 s of a song heard earlier
        TrackVO earlier = new TrackVO(1001);
        earlier.setTotalPlayTime(55_000);
        new DmcaRulesProviderFactory(context).getDmcaRulesProvider().onTrackFinished(earlier, System.currentTimeMillis());
        // the device's decoder, which reads the spot's stream (the stand-in's second of silence) to its end
        AtomicInteger heard = new AtomicInteger(); // the times its middle is played
        ShadowMediaPlayer.MediaInfo spot = new ShadowMediaPlayer.MediaInfo(1000, 0);
        spot.scheduleEventAtOffset(500, (mediaPlayer, shadow) -> heard.incrementAndGet());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApaManager.getInstance().getMetadata().getSpotConfig().getAdUrl()), spot);
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        playAlbum(activity, "104");

        // its first track (the free play, after which no ad is due) ends, then the next: the ad
        assertTrue(waitUntil(200, () -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent adScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), adScreen.getComponent().getClassName());
        int waiting = currentPhonogramId();
        assertFalse(pm.isPlaying());
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, adScreen).setup().get();
        ImageView picture = ad.findViewById(R.id.ad_image);
        assertTrue(waitUntil(200, ad::isFinishing));
        assertTrue(waitUntil(() -> picture.getDrawable() != null)); // the stand-in's picture, as its asset names it
        assertTrue(heard.get() > 0);
        // the list plays on
        assertTrue(waitUntil(() -> pm.isPlaying() || currentPhonogramId() != waiting));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the notice's texts laid out in their real widths
    public void anotherDevicesSessionPausesPlaybackHere() throws Exception {
        BusProvider.getInstance().register(this);
        try {
            PlayerViewModel viewModel = player(openMainScreen());
            PlayerMusicManager pm = PlayerMusicManager.getInstance();
            pm.playPlaylist(playlist(1001, 1002, 1003));
            assertTrue(waitUntil(pm::isPlaying));
            assertTrue(waitUntil(() -> backEnd.standIn.data().getAsJsonObject("streaming")
                    .getAsJsonObject("sessions").has("tok-bruno")));

            // this device holds the session: the check on the next track lets it play
            viewModel.onClickMediaItem(ClickEvent.CLICK_NEXT);
            assertTrue(waitUntil(() -> currentPhonogramId() == 1002 && pm.isPlaying()));
            settle(1000);
            assertTrue(singlePlay.isEmpty() && pm.isPlaying());

            // paused here, the web player starts playing for the same account; resuming here checks again
            viewModel.onClickMediaItem(ClickEvent.CLICK_PLAY_PAUSE);
            assertTrue(waitUntil(() -> !pm.isPlaying()));
            HttpURLConnection web = (HttpURLConnection) new URL(backEnd.standIn.base()
                    + "api/singlePlayController/setupPlay/appVersion/web/ct/AR/lang/es").openConnection();
            web.setRequestProperty("Authentication", "tok-bruno");
            web.setRequestProperty("deviceId", "web-browser-1");
            assertEquals(200, web.getResponseCode());

            viewModel.onClickMediaItem(ClickEvent.CLICK_PLAY_PAUSE);
            assertTrue(waitUntil(() -> !singlePlay.isEmpty()));
            assertEquals(R.drawable.icon_desktop, singlePlay.get(0).imageRes);
            assertTrue(waitUntil(() -> !pm.isPlaying()));
            // the notice shows its whole message: each text as high as its lines
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogSinglePlay
                    && ShadowDialog.getLatestDialog().getWindow().getDecorView().getHeight() > 0));
            for (int id : new int[]{R.id.imu_dialog_single_play_top_msg, R.id.imu_dialogSinglePlay_buttonRemove}) {
                TextView text = ShadowDialog.getLatestDialog().findViewById(id);
                assertTrue(text.getText().toString(), text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
            }
        } finally {
            BusProvider.getInstance().unregister(this);
        }
    }
}
