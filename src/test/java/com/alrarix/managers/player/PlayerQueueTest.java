package com.alrarix.managers.player;

import static androidx.compose.ui.test.FiltersKt.hasContentDescription;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The play queue, opened from the full player as its dialog: it lists what the player holds; a
 * finger's drag of a row's handle reorders the player's list and a swipe (what it calls on the view
 * model) shortens it; its menu's "Clear all" ends playback. A free user's tap on the autoplay switch only shows the upsell snack bar.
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
    public void theQueueOpensOverThePlayerAndItsHandleAndSwipeReorderAndShortenThePlayersList() throws Exception {
        ResponsiveUIActivity activity = openMainScreen();
        showMainScreen();
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002, 1003));
        assertTrue(waitUntil(pm::isPlaying));

        QueueFragment screen = queueScreen(activity);
        PlayerQueueViewModel queue = screen.getViewModel();
        assertTrue(waitUntil(() -> shown(queue).equals(List.of(1001, 1002, 1003))));
        // the queue's own window, over the player: each row's "⋮", and the handle of each row not playing, whole on it
        View window = screen.requireView().getRootView();
        assertTrue(waitUntil(() -> onScreen(window, "Queue item contextual menu icon").size() == 3
                && onScreen(window, "Reorder queue icon").size() == 2));

        // the last row's handle dragged by a finger above the first row, then let go
        Rect last = onScreen(window, "Reorder queue icon").get(1);
        Rect first = onScreen(window, "Queue item contextual menu icon").get(0);
        drag(window, last.exactCenterX(), last.exactCenterY(), first.top - 4);
        assertEquals(List.of(1003, 1001, 1002), shown(queue));
        assertEquals(List.of(1003, 1001, 1002), playing());

        // the last row swiped away (what the swipe calls); the track that plays goes on
        queue.keyRemoval(2);
        queue.onRemoveTrack(2);
        assertEquals(List.of(1003, 1001), shown(queue));
        assertTrue(waitUntil(100, () -> playing().equals(List.of(1003, 1001))));
        assertTrue(currentPhonogramId() == 1001 && pm.isPlaying());
    }

    /** Where the window shows the pictures of the description, top to bottom, each whole on it, as its next frame lays them out. */
    private static List<Rect> onScreen(View window, String description) {
        ProgramDriver.texts(MyApplication.getResponsiveUIActivityReference());
        List<SemanticsNode> nodes = new ArrayList<>();
        collect(window, nodes);
        List<Rect> shown = new ArrayList<>();
        for (SemanticsNode node : nodes) {
            if (node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), List::of).contains(description)) {
                androidx.compose.ui.geometry.Rect r = node.getBoundsInWindow();
                Rect bounds = new Rect((int) r.getLeft(), (int) r.getTop(), (int) r.getRight(), (int) r.getBottom());
                if (!bounds.isEmpty() && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(bounds)) shown.add(bounds);
            }
        }
        shown.sort(Comparator.comparingInt(r -> r.top));
        return shown;
    }

    private static void collect(View view, List<SemanticsNode> nodes) {
        if (view instanceof ViewRootForTest) {
            List<SemanticsNode> found = new ArrayList<>(List.of(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode()));
            for (int i = 0; i < found.size(); i++) found.addAll(found.get(i).getChildren());
            nodes.addAll(found);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), nodes);
        }
    }

    /** A finger's drag on the window: down, past the touch slop, held while the list takes the row, moved a frame a step, let go. */
    private static void drag(View window, float x, float fromY, float toY) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        List<float[]> steps = new ArrayList<>(List.of(new float[]{MotionEvent.ACTION_DOWN, fromY}, new float[]{MotionEvent.ACTION_MOVE, fromY - 16}));
        for (float y = fromY - 16; y > toY; y = Math.max(toY, y - 8)) steps.add(new float[]{MotionEvent.ACTION_MOVE, Math.max(toY, y - 8)});
        steps.add(new float[]{MotionEvent.ACTION_UP, toY});
        for (int i = 0; i < steps.size(); i++) {
            MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), (int) steps.get(i)[0], x, steps.get(i)[1], 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
            settle(i == 1 ? 300 : 20); // the list takes the row 150 ms into the drag
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The queue, opened from the full player's queue icon. */
    private QueueFragment queueScreen(ResponsiveUIActivity activity) throws Exception {
        activity.findViewById(R.id.pm_condensedContent).performClick(); // the mini player opens the full one
        tap("Icon list reproduction");
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // a dialog of the main screen's graph, shown in its own window over the full player
        assertTrue(waitUntil(() -> queue(host) != null && queue(host).getDialog() != null && queue(host).getDialog().isShowing()));
        return queue(host);
    }

    private static QueueFragment queue(NavHostFragment host) {
        return (QueueFragment) host.getChildFragmentManager().getFragments().stream()
                .filter(QueueFragment.class::isInstance).findFirst().orElse(null);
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
    @Config(shadows = ShadowPlayingAudioTrack.class) // the first row's track plays on while the queue shows
    public void aFreeUsersQueueNumbersItsRowsFromOne() throws Exception {
        signIn("tok-ana", true);
        ResponsiveUIActivity activity = openMainScreen();
        showMainScreen();
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002, 1003));
        assertTrue(waitUntil(pm::isPlaying));

        QueueFragment screen = queueScreen(activity);
        View window = screen.requireView().getRootView();
        assertTrue(waitUntil(() -> onScreen(window, "Queue item contextual menu icon").size() == 3));
        // a free user's rows show their numbers; the first row, playing, shows its icon in place of "1"
        assertEquals(1, onScreen(window, "Queue item playing icon").size());
        assertEquals(List.of("2", "3"), ProgramDriver.texts(activity).stream()
                .filter(text -> text.matches("\\d+")).collect(Collectors.toList()));
    }

    @Test
    public void aShorterNewPlaylistReplacesTheQueuesRows() throws Exception {
        PlayerQueueViewModel queue = openQueue();
        assertTrue(waitUntil(() -> shown(queue).equals(List.of(1001, 1002, 1003))));

        PlayerMusicManager.getInstance().playPlaylist(playlist(1004, 1005));
        assertTrue(waitUntil(() -> shown(queue).equals(List.of(1004, 1005))));
        assertTrue(queue.getPlaylist().getValue().stream().anyMatch(row -> row.containsKey(queue.getQueueType().getValue().getPlayedId())));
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
