package com.fenrofen.presentation.album;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.entity.album.detail.AlbumInteraction;
import com.fenrofen.entity.common.Status;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The album page (frg_album), opened from a search result: the stand-in's album with its tracks,
 * the heart, whose new state the stand-in keeps for the user, and a track's tap, which plays the
 * album; an album the catalogue lacks offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class AlbumDetailTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    @Test
    public void anAlbumFoundBySearchListsItsTracksKeepsItsHeartAndPlays() {
        main.open(R.id.frg_search, null);
        assertTrue(await(() -> main.typeIn("cumbres"), typed -> typed));
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Cumbres"));
        assertTrue(ProgramDriver.tap(main.activity, "Cumbres")); // the album's result
        AlbumDetailFragment album = (AlbumDetailFragment) await(main::current, f -> f instanceof AlbumDetailFragment);
        assertEquals("100", album.requireArguments().getString("albumId"));
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Los Andes"));

        assertTrue(main.touchIcon("Circular outlined button res LG", 0)); // the heart (then download, options)
        assertEquals("[100]", await(() -> main.favorites("albums"), "[100]"::equals));
        assertEquals(new Status.Success<>(true), await(album.getViewModel().isFavorite()::getValue, s -> s instanceof Status.Success));

        // its tracks, below its head
        List<String> shown = await(() -> main.scrollTo(1) ? ProgramDriver.texts(main.activity) : List.of(), t -> t.contains("Cumbre Blanca"));
        assertTrue(shown.toString(), shown.containsAll(List.of("Piedra", "Viento Norte", "Cumbre Blanca")));
        // a free user's tap on a track: its first free play, the album shuffled from it (frames paused:
        // the playing track's mark animates for good, and each frame would ask for the next at once)
        ShadowChoreographer.setPaused(true);
        assertTrue(ProgramDriver.tap(main.activity, "Viento Norte"));
        PlayerMusicManager player = await(PlayerMusicManager::getInstance, pm -> pm.getPlaylist() != null);
        assertEquals(Set.of("Piedra", "Viento Norte", "Cumbre Blanca"),
                player.getPlaylist().getTrackList().stream().map(TrackVO::getName).collect(Collectors.toSet()));
    }

    @Test
    public void anAlbumTheCatalogueLacksOffersARetry() {
        Bundle arguments = new Bundle();
        arguments.putString("albumId", "999");
        AlbumDetailViewModel viewModel = ((AlbumDetailFragment) main.open(R.id.frg_album, arguments)).getViewModel();

        assertEquals(new Status.Error("Album not found"), await(viewModel.getAlbumInfo()::getValue, s -> s instanceof Status.Error));
        AlbumInteraction.RetryDialog retry = (AlbumInteraction.RetryDialog) viewModel.getAlbumInteraction().getValue();
        String offer = retry.getFields().getRightButton();
        assertTrue(await(() -> ProgramDriver.texts(main.activity), t -> t.contains(offer)).contains(offer));
    }
}
