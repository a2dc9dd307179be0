package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.models.TrackVO;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.fenrofen.entity.queue.QueueAutoPlayingConf;
import com.fenrofen.presentation.player.queue.PlayerQueueViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The play queue's view model (the queue screen's): it lists what the player holds; a drag and a
 * swipe reorder and shorten the player's list. A free user's tap on the autoplay switch only
 * shows the upsell snack bar.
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
