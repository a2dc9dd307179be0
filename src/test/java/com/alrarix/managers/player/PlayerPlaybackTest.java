package com.alrarix.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowPlayingAudioTrack;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;
import com.fenrofen.entity.common.Status;
import com.fenrofen.entity.player.MediaButtonInteraction;
import com.fenrofen.entity.player.OpenDialog;
import com.fenrofen.entity.player.PlayerInteraction;
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;
import com.fenrofen.presentation.player.PlayerViewModel;
import com.fenrofen.presentation.player.PlayerViewModel.ClickEvent;
import com.fenrofen.presentation.player.PlayerViewModel.InteractEvent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * The album page's Play plays the stand-in's stream of its first track; the mini player shows it, a
 * tap opens the full player, whose buttons pause, resume, skip, go back, shuffle and repeat, whose
 * slider seeks and whose artist line opens the artist. The player's heart favourites the track for
 * the user at the stand-in, and the artist line of a track of two artists opens the list of both.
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
    @Config(shadows = ShadowPlayingAudioTrack.class) // the tracks last their 30 s
    public void anAlbumPlaysFromItsPageAndThePlayersButtonsChangeWhatPlays() throws Exception {
        ResponsiveUIActivity activity = openMainScreen();
        Bundle arguments = new Bundle();
        arguments.putString("albumId", "100");
        NavController nav = activity.getNavController();
        nav.navigate(R.id.frg_album, arguments);
        showMainScreen();
        AlbumDetailFragment album = (AlbumDetailFragment) ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(waitUntil(20, () -> album.getViewModel().getAlbumInfo().getValue() instanceof Status.Success));
        PlayerMusicManager pm = PlayerMusicManager.getInstance();

        album.getViewModel().onClickPlayButton(); // the page's Play (an icon without a text or description)
        assertTrue(waitUntil(() -> pm.isPlaying() && currentPhonogramId() == 1001));
        assertTrue(waitUntil(() -> shows(R.id.pm_mini_compose, "Piedra")));
        // collapsed, the mini player lies at the screen's foot, below the page and the bottom bar, and covers neither
        View mini = activity.findViewById(R.id.pm_condensedContent);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.relative_bottom_sheet));
        waitUntil(20, () -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED && !mini.getRootView().isLayoutRequested());
        int foot = activity.getWindow().getDecorView().getHeight();
        View page = album.requireView(), bar = activity.findViewById(R.id.responsive_bottom_navigation);
        assertTrue(foot - activity.getResources().getDimensionPixelSize(R.dimen.height_player_closed) <= top(mini)
                && top(mini) + mini.getHeight() <= foot && top(page) + page.getHeight() <= top(mini) && top(bar) + bar.getHeight() <= top(mini));

        activity.findViewById(R.id.pm_condensedContent).performClick(); // the mini player opens the full one
        tap("Play player");
        assertTrue(waitUntil(() -> !pm.isPlaying()));
        tap("Play player");
        assertTrue(waitUntil(pm::isPlaying));
        tap("-Next");
        assertTrue(waitUntil(() -> currentPhonogramId() == 1002 && pm.isPlaying()));
        assertTrue(waitUntil(() -> shows(R.id.pm_expanded_compose, "Viento Norte")));
        tap("Previous");
        assertTrue(waitUntil(() -> currentPhonogramId() == 1001 && pm.isPlaying()));

        SemanticsNode slider = nodes(R.id.pm_expanded_compose).stream()
                .filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetProgress())).findFirst().get();
        slider.getConfig().get(SemanticsActions.INSTANCE.getSetProgress()).getAction().invoke(0.5f);
        assertTrue(waitUntil(() -> pm.getCurrentProgress() >= 15_000 && currentPhonogramId() == 1001));

        tap("Shuffle");
        assertTrue(pm.isShuffle());
        int repeat = pm.getRepeatStatus();
        tap("Repeat");
        assertFalse(repeat == pm.getRepeatStatus());

        // the artist line opens the track's artist
        tap("Los Andes");
        assertTrue(waitUntil(() -> nav.getCurrentDestination().getId() == R.id.frg_artist_detail
                && "10".equals(nav.getCurrentBackStackEntry().getArguments().getString("artistId"))));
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

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** The stand-in's favourite tracks of the signed-in user (Bruno, 1002). */
    private String favouriteTracks() {
        JsonObject all = backEnd.standIn.data().getAsJsonObject("catalogue").getAsJsonObject("favorites");
        return all == null || !all.has("1002") ? "[]" : all.getAsJsonObject("1002").getAsJsonArray("phonograms").toString();
    }

    @Test
    public void theHeartFavouritesTheTrackAndAnAnswerThatDisagreesUndoesTheTap() throws Exception {
        // the token the login leaves with the stand-in, and no favourites the app kept from an earlier test
        backEnd.standIn.findUser("email", "bruno@example.com").addProperty("token", "tok-bruno");
        ReflectionHelpers.setStaticField(UserInteractionsRepositoryImpl.Cache.class, "instance", null);
        PlayerViewModel viewModel = player(openMainScreen());
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        pm.playPlaylist(playlist(1001, 1002));
        assertTrue(waitUntil(() -> pm.isPlaying() && viewModel.getMediaItem().getValue() != null));

        viewModel.onClickMediaItem(ClickEvent.CLICK_FAVORITE);
        assertTrue(waitUntil(() -> "[1001]".equals(favouriteTracks())));
        assertTrue(waitUntil(() -> viewModel.getIconFavorite().getValue() == MediaButtonInteraction.Selected.INSTANCE));

        // taken off the favourites elsewhere: the tap that takes it off here turns it on again at
        // the stand-in, whose "favorite" the player reads as a failure, and the track is a favourite again
        backEnd.standIn.data().getAsJsonObject("catalogue").getAsJsonObject("favorites")
                .getAsJsonObject("1002").getAsJsonArray("phonograms").remove(0);
        viewModel.onClickMediaItem(ClickEvent.CLICK_FAVORITE);
        assertFalse(pm.getCurrentMediaInfo().isFavorite());
        assertTrue(waitUntil(() -> pm.getCurrentMediaInfo().isFavorite()));
        assertEquals("[1001]", favouriteTracks());
    }

    @Test
    public void theArtistLineOfATrackOfTwoArtistsOpensTheListOfBoth() throws Exception {
        ResponsiveUIActivity activity = openMainScreen();
        PlayerViewModel viewModel = player(activity);
        PlaylistVO duet = playlist(1004);
        TrackVO track = duet.getTrackList().get(0);
        track.getArtistId().add("10"); // sung with the catalogue's artist 10, as a list hands a duet on
        track.setArtistName(new ArrayList<>(List.of("Marea Azul", "Los Andes")));
        PlayerMusicManager.getInstance().playPlaylist(duet);
        assertTrue(waitUntil(() -> viewModel.getMediaItem().getValue() != null));

        viewModel.onClickInteraction(InteractEvent.CLICK_SECOND_LINE);
        assertTrue(waitUntil(() -> interactions.stream().anyMatch(i -> i instanceof PlayerInteraction.ShowDialog)));
        OpenDialog dialog = interactions.stream().filter(i -> i instanceof PlayerInteraction.ShowDialog)
                .map(i -> ((PlayerInteraction.ShowDialog) i).getOpenDialog()).findFirst().get();
        activity.showTypeDialog$app(dialog); // what the player screen does with it

        assertEquals(R.id.dlg_artist_select, activity.getNavController().getCurrentDestination().getId());
        ContextMenuType.ArtistSelect shown = activity.getNavController().getCurrentBackStackEntry().getArguments().getParcelable("param");
        assertEquals(List.of("11", "10"), shown.getArtists().stream().map(ArtistVO::getArtistId).collect(Collectors.toList()));
    }
}
