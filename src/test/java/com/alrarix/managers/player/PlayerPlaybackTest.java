package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.TakeDownPhonogram;
import com.fenrofen.entity.player.PlayerInteraction;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.fenrofen.presentation.player.PlayerViewModel;
import com.fenrofen.presentation.player.PlayerViewModel.ClickEvent;
import com.fenrofen.presentation.player.PlayerViewModel.InteractEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list handed to the player plays the stand-in's stream of its first track; the player screen's
 * view model shows it, its artist line opens the artist, and its buttons pause, resume, seek, skip,
 * go back, shuffle and repeat.
 * A taken-down track in the list is reported and the player goes on with the next one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class PlayerPlaybackTest extends SignedInPlayerTest {

    private final List<Long> takenDown = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onTakeDown(TakeDownPhonogram event) {
        takenDown.add(event.getPhonogramId());
    }

    @Test
    public void aListPlaysAndTheControlsChangeWhatPlays() throws Exception {
        PlayerViewModel viewModel = player(openMainScreen());
        PlayerMusicManager pm = PlayerMusicManager.getInstance();

        pm.playPlaylist(playlist(1001, 1002, 1003));
        assertTrue(waitUntil(() -> pm.isPlaying() && viewModel.getMediaItem().getValue() != null));
        assertEquals("Piedra", viewModel.getMediaItem().getValue().getTitle());

        // the artist line opens the track's artist
        viewModel.onClickInteraction(InteractEvent.CLICK_SECOND_LINE);
        assertTrue(waitUntil(() -> interactions.stream().anyMatch(i -> i instanceof PlayerInteraction.NavigateTo
                && ((PlayerInteraction.NavigateTo) i).getRootNavigation() == RootNavigation.ARTIST_DETAIL
                && "10".equals(((PlayerInteraction.NavigateTo) i).getBundle().getString("artistId")))));

        viewModel.onClickMediaItem(ClickEvent.CLICK_PLAY_PAUSE);
        assertTrue(waitUntil(() -> !pm.isPlaying()));
        viewModel.onClickMediaItem(ClickEvent.CLICK_PLAY_PAUSE);
        assertTrue(waitUntil(pm::isPlaying));

        assertTrue(waitUntil(() -> viewModel.getProgressPlayer().getValue().getDuration() == 30_000));
        viewModel.sliderChangeFinished(0.5f);
        assertTrue(waitUntil(() -> pm.getCurrentProgress() >= 15_000));

        viewModel.onClickMediaItem(ClickEvent.CLICK_NEXT);
        assertTrue(waitUntil(() -> currentPhonogramId() == 1002 && pm.isPlaying()));
        assertTrue(waitUntil(() -> "Viento Norte".equals(viewModel.getMediaItem().getValue().getTitle())));
        viewModel.onClickMediaItem(ClickEvent.CLICK_PREVIOUS);
        assertTrue(waitUntil(() -> currentPhonogramId() == 1001 && pm.isPlaying()));

        viewModel.onClickMediaItem(ClickEvent.CLICK_SHUFFLE);
        assertTrue(pm.isShuffle());
        int repeat = pm.getRepeatStatus();
        viewModel.onClickMediaItem(ClickEvent.CLICK_REPEAT);
        assertFalse(repeat == pm.getRepeatStatus());
    }

    @Test
    public void aTakenDownTrackIsReportedAndTheNextOnePlays() throws Exception {
        BusProvider.getInstance().register(this);
        try {
            player(openMainScreen());
            PlayerMusicManager pm = PlayerMusicManager.getInstance();

            pm.playPlaylist(playlist(1009, 1007));

            // the player's retry delays run on the looper's clock
            assertTrue(waitUntil(100, () -> currentPhonogramId() == 1007 && pm.isPlaying()));
            assertEquals(List.of(1009L), takenDown);
        } finally {
            BusProvider.getInstance().unregister(this);
        }
    }
}
