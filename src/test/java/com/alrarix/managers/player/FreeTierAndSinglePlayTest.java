package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowPlayingAudioTrack;
import com.alrarix.events.SinglePlayEvent;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.fenrofen.entity.player.ErrorPlayerInteraction;
import com.fenrofen.presentation.player.PlayerViewModel;
import com.fenrofen.presentation.player.PlayerViewModel.ClickEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The free tier (the remote config's new experience): a free user's list plays shuffled, and the
 * player refuses the slider's seek and the previous button, and a seventh skip within the hour. One device at a time: playback registers this device for the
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

    /** Six skips an hour: each next counts one; the seventh is refused. */
    @Test
    @Config(shadows = ShadowPlayingAudioTrack.class) // a sample lasts while the clock stands still between the skips
    public void aFreeUsersSeventhSkipInTheHourIsRefused() throws Exception {
        signIn("tok-ana", true);
        PlayerViewModel viewModel = player(openMainScreen());
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008));
        assertTrue(waitUntil(pm::isPlaying));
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

    @Test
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
        } finally {
            BusProvider.getInstance().unregister(this);
        }
    }
}
