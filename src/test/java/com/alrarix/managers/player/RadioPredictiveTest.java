/*
 * Drives the track-options radio action on a signed-in main screen and checks what it leaves on
 * the shared PlayerMusicManager singleton. An artist id the back end knows leads to a playing
 * three-track list. An unknown one leads to a not-found error in interactions and to no current
 * media. tapRadio calls player(activity) before the tap, so the player view model's interaction
 * and error flows are already being collected when the radio reports back.
 */
package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.TrackVO;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.fenrofen.entity.player.ErrorPlayerInteraction;
import com.fenrofen.presentation.dialog.contextmenu.trackoptions.TrackOptionsDialogViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Track radio from the track options' radio entry: the stand-in's predictive radio picks the
 * catalogue's tracks of the artist's genre, their names come from its fetchInfo, and the radio
 * plays. A track whose artist the back end doesn't know gets the player's "radio not found" error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class RadioPredictiveTest extends SignedInPlayerTest {

    // Builds a bare TrackVO (phonogram 1004, name "Ola", one artist id) and hands it to the
    // options view model scoped to the same activity as the player view model.
    private void tapRadio(String artistId) throws InterruptedException {
        ResponsiveUIActivity activity = openMainScreen();
        player(activity);
        TrackVO track = new TrackVO();
        track.setPhonogramId(1004);
        track.setName("Ola");
        track.setArtistId(new ArrayList<>(List.of(artistId)));
        new ViewModelProvider(activity).get(TrackOptionsDialogViewModel.class).onRadioClick(track);
    }

    @Test
    public void aTracksRadioPlaysTheArtistsGenre() throws Exception {
        tapRadio("11");

        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        // waitUntil moves the looper's clock 1 ms a turn for up to 15 s of real time. Checking the
        // size too means the name set below can only match a list of exactly three distinct
        // tracks.
        assertTrue(waitUntil(() -> pm.isPlaying() && pm.getPlaylist().getTrackList().size() == 3));
        // The tapped track "Ola" is expected in the list beside the two tracks the radio picks.
        assertEquals(Set.of("Ola", "Sal", "Horizonte"),
                pm.getPlaylist().getTrackList().stream().map(TrackVO::getName).collect(Collectors.toSet()));
    }

    @Test
    public void anUnknownArtistsRadioIsReportedAsNotFound() throws Exception {
        tapRadio("99");

        // contains compares by equals, so the expected error is rebuilt from the same metadata
        // text under "radio_erro_not_found".
        ErrorPlayerInteraction notFound = new ErrorPlayerInteraction.InfoProblem(
                ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"));
        assertTrue(waitUntil(() -> interactions.contains(notFound)));
        // A failed radio must not start anything, so the player has no current media.
        assertEquals(null, PlayerMusicManager.getInstance().getCurrentMediaInfo());
    }
}
