package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.models.Podcast;
import com.alrarix.models.TimerValue;
import com.alrarix.playermanager.player.BasePlayer;
import com.alrarix.repository.PodcastRepositoryImpl;
import com.alrarix.repository.interfaces.OnPodcastCallback;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.entity.player.OpenDialog;
import com.fenrofen.entity.player.PlayerInteraction;
import com.fenrofen.entity.player.TimerSelected;
import com.fenrofen.presentation.dialog.podcast.PodcastSpeedDialog;
import com.fenrofen.presentation.dialog.podcast.PodcastSpeedModel;
import com.fenrofen.presentation.dialog.podcast.PodcastTimerModel;
import com.fenrofen.presentation.player.PlayerViewModel;
import com.fenrofen.presentation.player.PlayerViewModel.ClickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The sleep timer: the player's timer button opens the timer list (its values from the remote
 * config); a picked time sets the activity's alarm, which pauses playback when it fires. Turning
 * the timer off again cancels the alarm.
 * The podcast player's speed button opens the speed sheet (its values from the remote config); the
 * speed tapped there is what the episode plays at, while a song keeps its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class SleepTimerTest extends SignedInPlayerTest {

    private ResponsiveUIActivity activity;
    private PlayerViewModel viewModel;
    private PodcastTimerModel timer;

    private void openTimerList() throws Exception {
        activity = openMainScreen();
        viewModel = player(activity);
        PlayerMusicManager.getInstance().playPlaylist(playlist(1001, 1002));
        assertTrue(waitUntil(PlayerMusicManager.getInstance()::isPlaying));
        viewModel.onClickMediaItem(ClickEvent.CLICK_TIMER);
        assertTrue(waitUntil(() -> interactions.stream().anyMatch(i -> i instanceof PlayerInteraction.ShowDialog
                && ((PlayerInteraction.ShowDialog) i).getOpenDialog() == OpenDialog.TimerPodcast.INSTANCE)));
        timer = new ViewModelProvider(activity).get(PodcastTimerModel.class);
    }

    /** The user's pick in the timer list, handed on as the player screen hands it to the activity. */
    private void pick(TimerValue value) throws Exception {
        interactions.clear();
        viewModel.updateTimer(activity, timer.onItemSelected(activity, value));
        assertTrue(waitUntil(() -> interactions.stream().anyMatch(i -> i instanceof PlayerInteraction.AlarmManager)));
        TimerSelected selected = ((PlayerInteraction.AlarmManager) interactions.stream()
                .filter(i -> i instanceof PlayerInteraction.AlarmManager).findFirst().get()).getTimerSelected();
        if (selected instanceof TimerSelected.Timer) {
            activity.configAlarmManager$app((TimerSelected.Timer) selected);
        } else {
            activity.cancelAlarmManager$app();
        }
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    @Test
    public void aPickedTimePausesPlaybackWhenTheAlarmFires() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        openTimerList();
        TimerValue fifteen = timer.getList().get(0);
        assertEquals(15, fifteen.getTime());

        long now = System.currentTimeMillis();
        pick(fifteen);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(15 * 60_000, alarm.triggerAtTime - now, 60_000);
        assertTrue(PlayerMusicManager.getInstance().isPlaying());
        assertTrue(timer.isSelected(activity, fifteen));
        alarm.operation.send(); // the system's broadcast to the alarm's receiver
        assertTrue(waitUntil(() -> !PlayerMusicManager.getInstance().isPlaying()));
        // the receiver also turned the timer off: the list shows "off" chosen
        TimerValue off = timer.getList().get(timer.getList().size() - 1);
        assertTrue(timer.isSelected(activity, off) && !timer.isSelected(activity, fifteen));
    }

    @Test
    public void turningTheTimerOffCancelsTheAlarm() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        openTimerList();
        pick(timer.getList().get(0));
        pick(timer.getList().get(timer.getList().size() - 1));

        assertNull(alarms().peekNextScheduledAlarm());
        assertTrue(PlayerMusicManager.getInstance().isPlaying());
    }

    /** A show of the stand-in's podcast directory with the episodes of its feed, as the show's page gets it. */
    private Podcast show(String id) throws Exception {
        AtomicReference<Podcast> found = new AtomicReference<>();
        new PodcastRepositoryImpl(context).findPodcastByIdWithEpisodes(id, false, new OnPodcastCallback<Podcast>() {
            @Override
            public void onSuccess(Podcast data) {
                found.set(data);
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        assertTrue(waitUntil(() -> found.get() != null));
        return found.get();
    }

    /** Opens the speed list from the player's button and picks speed there, as PodcastSpeedDialog hands it on. */
    private void pickSpeed(float speed) throws Exception {
        viewModel.onClickMediaItem(ClickEvent.CLICK_SPEED);
        assertTrue(waitUntil(() -> interactions.stream().anyMatch(i -> i instanceof PlayerInteraction.ShowDialog
                && ((PlayerInteraction.ShowDialog) i).getOpenDialog() == OpenDialog.SpeedPodcast.INSTANCE)));
        PodcastSpeedModel list = new ViewModelProvider(activity).get(PodcastSpeedModel.class);
        assertEquals(List.of(0.5f, 1.0f, 1.5f, 2.0f), list.getList());
        list.selectedSpeed(speed);
        viewModel.updatePodcastSpeed();
        assertTrue(list.isSelected(speed));
    }

    private static float playerSpeed() {
        return ReflectionHelpers.<BasePlayer>getField(PlayerMusicManager.getInstance(), "player1").getPlaybackSpeed();
    }

    @Test
    public void theSpeedSheetOpenedFromThePodcastPlayerSetsTheSpeedTheEpisodePlaysAt() throws Exception {
        activity = openMainScreen();
        showMainScreen();
        PlayerMusicManager.getInstance().playPodcast(show("501"));
        assertTrue(waitUntil(() -> PlayerMusicManager.getInstance().isPlayingPodcast() && PlayerMusicManager.getInstance().isPlaying()));

        activity.findViewById(R.id.pm_condensedContent).performClick(); // the mini player opens the full one
        assertTrue(waitUntil(() -> shows(R.id.pm_expanded_compose, "1.0 x")));
        tap("1.0 x"); // the podcast player's speed button
        PodcastSpeedDialog sheet = dialog(PodcastSpeedDialog.class);
        assertTrue(waitUntil(() -> ProgramDriver.texts(activity).containsAll(List.of("0.5 x", "1.5 x", "2.0 x"))));
        assertTrue(ProgramDriver.tap(activity, "1.5 x"));

        assertTrue(waitUntil(() -> playerSpeed() == 1.5f && sheet.getDialog() == null));
        assertTrue(waitUntil(() -> shows(R.id.pm_expanded_compose, "1.5 x")));
        assertTrue(PlayerMusicManager.getInstance().isPlaying());
    }

    /** The dialog of that type the main screen's navigation shows, once it shows. */
    private <T extends Fragment> T dialog(Class<T> type) throws InterruptedException {
        FragmentManager shown = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getChildFragmentManager();
        assertTrue(waitUntil(() -> shown.getFragments().stream().anyMatch(type::isInstance)));
        return type.cast(shown.getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void aSongKeepsItsSpeed() throws Exception {
        openTimerList();
        pickSpeed(2.0f);
        assertEquals(1.0f, playerSpeed(), 0f);
    }
}
