package com.alrarix.managers.player;

import static androidx.compose.ui.test.FiltersKt.hasContentDescription;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowPlayingAudioTrack;
import com.alrarix.models.TrackVO;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.entity.queue.QueueAutoPlayingConf;
import com.fenrofen.presentation.fragments.queue.QueueFragment;
import com.fenrofen.presentation.player.queue.PlayerQueueViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The play queue, opened from the full player: it lists what the player holds; a drag and a swipe
 * (what they call on its view model) reorder and shorten the player's list; its menu's "Clear all" ends
 * playback. A free user's tap on the autoplay switch only shows the upsell snack bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class PlayerQueueTest extends SignedInPlayerTest {

    private PlayerQueueViewModel openQueue() throws Exception {
        ResponsiveUIActivity activity = openMainScreen();
        player(activity);
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002, 1003));
        // the player holds the list (the stand-in's silent tracks end at once: a look may find it no longer playing)
        assertTrue(waitUntil(() -> pm.getPlaylist() != null && pm.getPlaylist().getTrackList().size() == 3));
        PlayerQueueViewModel queue = new ViewModelProvider(activity).get(PlayerQueueViewModel.class);
        queue.initializeViewModel(activity);
        return queue;
    }

    private static List<Integer> shown(PlayerQueueViewModel queue) {
        return queue.getPlaylist().getValue().stream()
                .map(row -> row.values().iterator().next().getPhonogramId()).collect(Collectors.toList());
    }

    private static List<Integer> playing() {
        return PlayerMusicManager.getInstance().getPlaylist().getTrackList().stream()
                .map(TrackVO::getPhonogramId).collect(Collectors.toList());
    }

    @Test
    @Config(shadows = ShadowPlayingAudioTrack.class) // the tracks last their 30 s
    public void theQueueOpensFromThePlayerAndItsDragAndSwipeReorderAndShortenThePlayersList() throws Exception {
        ResponsiveUIActivity activity = openMainScreen();
        showMainScreen();
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002, 1003));
        assertTrue(waitUntil(pm::isPlaying));

        PlayerQueueViewModel queue = queueScreen(activity).getViewModel();
        assertTrue(waitUntil(() -> shown(queue).equals(List.of(1001, 1002, 1003))));

        // the last row dragged to the top, then dropped (what the list's drag calls)
        queue.onMoveTrack(2, 1);
        queue.onMoveTrack(1, 0);
        queue.onMediaMoved(2, 0);
        assertEquals(List.of(1003, 1001, 1002), shown(queue));
        assertEquals(List.of(1003, 1001, 1002), playing());

        // the last row swiped away (what the swipe calls); the track that plays goes on
        queue.keyRemoval(2);
        queue.onRemoveTrack(2);
        assertEquals(List.of(1003, 1001), shown(queue));
        assertTrue(waitUntil(100, () -> playing().equals(List.of(1003, 1001))));
        assertTrue(currentPhonogramId() == 1001 && pm.isPlaying());
    }

    /** The queue, opened from the full player's queue icon. */
    private QueueFragment queueScreen(ResponsiveUIActivity activity) throws Exception {
        activity.findViewById(R.id.pm_condensedContent).performClick(); // the mini player opens the full one
        tap("Icon list reproduction");
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(waitUntil(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof QueueFragment));
        return (QueueFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void theQueueMenusClearAllEndsPlaybackAndClosesTheQueue() throws Exception {
        ResponsiveUIActivity activity = openMainScreen();
        showMainScreen();
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002, 1003));
        assertTrue(waitUntil(pm::isPlaying));
        QueueFragment queue = queueScreen(activity);

        assertTrue(waitUntil(() -> ProgramDriver.tap(activity, hasContentDescription("Queue contextual menu icon", false, false))));
        assertTrue(waitUntil(() -> ProgramDriver.texts(activity).containsAll(List.of("Clear all", "Aleatorio"))));
        assertTrue(ProgramDriver.tap(activity, "Clear all"));

        assertTrue(waitUntil(() -> queue.getDialog() == null && pm.getControls() == null));
        assertFalse(pm.isPlaying());
    }

    @Test
    public void aFreeUsersAutoplaySwitchOnlyShowsTheSnackBar() throws Exception {
        signIn("tok-ana", true);
        PlayerQueueViewModel queue = openQueue();
        boolean autoplay = queue.getQueueViewConfig().getValue().getAutoPlayingConfig().isAutoPlayingEnabled();

        queue.onAutoPlaySwitched(context);

        QueueAutoPlayingConf config = queue.getQueueViewConfig().getValue().getAutoPlayingConfig();
        assertNotNull(config.getSnackBarData());
        assertEquals(autoplay, config.isAutoPlayingEnabled());
    }
}
