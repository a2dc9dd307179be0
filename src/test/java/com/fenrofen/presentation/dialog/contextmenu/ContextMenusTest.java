package com.fenrofen.presentation.dialog.contextmenu;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.compose.ui.test.FiltersKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.view.ShareIntent;
import com.alrarix.interfaces.mvp.BaseFragmentView;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PhonogramDetail;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.entity.common.Status;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;
import com.fenrofen.presentation.fragments.artist.ArtistDetailFragment;
import com.fenrofen.presentation.dialog.contextmenu.queue.PlayerQueueOptionsViewModel;
import com.fenrofen.presentation.dialog.contextmenu.trackdetail.TrackDetailDialogViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The "⋮" menus: a song's, from its row on the artist page, likes the song with its heart (the
 * stand-in keeps it; the menu opened again shows it on), opens the song's detail from the
 * catalogue, and its "share" opens the system chooser, with the back end's link, once the back end knows the item,
 * and a free user's radio offers a plan;
 * the album menu as a screen opens it and from the album page's "⋮" (add to playlist), the artist and
 * radio menus from search results' "⋮", their heart tapped; the queue's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class ContextMenusTest {

    /** A row's options ("⋮") icon. */
    private static final String RESULT_OPTIONS = "Circular button MD";

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    private AlbumVO album(String id, String name) {
        AlbumVO album = new AlbumVO();
        album.setAlbumId(id);
        album.setAlbumName(name);
        album.setArtistName(List.of("Los Andes"));
        return album;
    }

    /** The page of "Los Andes" (10) and the "⋮" of a song's row tapped: the song's menu. */
    private TrackOptionsDialog trackMenu(String track) {
        main.songMenu("10", track);
        return main.dialog(TrackOptionsDialog.class);
    }

    /** Taps the shown menu's line of that icon. */
    private void tapLine(String icon) {
        assertTrue(icon + " not in " + ProgramDriver.texts(main.activity), await(() -> ProgramDriver.tap(main.activity, FiltersKt.hasContentDescription(icon, false, false)), tapped -> tapped));
    }

    @Test
    public void aTracksMenuShowsItsHeartAndItsDetail() {
        // its heart tapped: the stand-in keeps the liked track, and the menu opened again shows it on
        trackMenu("Viento Norte");
        assertEquals("[1002]", like("phonograms", "[1002]"));
        assertTrue(main.touchBeside("Viento Norte", RESULT_OPTIONS));
        TrackOptionsDialog menu = main.dialog(TrackOptionsDialog.class);
        assertEquals(true, await(menu.getViewModel().isTrackMarkAsFavorite()::getValue, f -> f));

        tapLine("Info icon");
        TrackDetailDialogViewModel detail = new ViewModelProvider(main.dialog(TrackDetailDialog.class)).get(TrackDetailDialogViewModel.class);
        Status<?> status = await(detail.getPhonogramStatus()::getValue, s -> s instanceof Status.Success);
        PhonogramDetail phonogram = (PhonogramDetail) ((Status.Success<?>) status).getData();
        assertEquals("Viento Norte", phonogram.getName());
        assertEquals("Cumbres", phonogram.getAlbum().getName());
        assertEquals("Los Andes", phonogram.getArtists().get(0).getName());
    }

    /** A song's detail asked while the back end cannot be reached: the wait ends in an error, not a loader for ever. */
    @Test
    public void aSongsDetailThatCannotBeFetchedEndsTheWait() {
        trackMenu("Viento Norte");

        // the network fails: the detail's request gets no answer
        main.backEnd.standIn.stop();
        ProgramDriver.pauseFrames(); // frames wait for the test's clock: each would move it, and the loader's animation never ends
        tapLine("Info icon");
        TrackDetailDialogViewModel detail = new ViewModelProvider(main.dialog(TrackDetailDialog.class)).get(TrackDetailDialogViewModel.class);
        Status<?> status = await(detail.getPhonogramStatus()::getValue, s -> s != null && !(s instanceof Status.Loading));
        assertTrue(String.valueOf(status), status instanceof Status.Error);
    }

    /** A song that comes with no artist (its artist list empty): its menu still opens, its title over an empty subtitle, with its lines. */
    @Test
    public void aSongWithNoArtistStillGetsItsMenu() {
        BaseFragmentView screen = (BaseFragmentView) main.open(R.id.frg_search, null);
        TrackVO song = new TrackVO(1001);
        song.setName("Piedra");
        song.setAlbumId("100");
        song.setArtistId(List.of());
        song.setArtistName(List.of());
        screen.showTrackMenuDialog(song, 0);

        main.dialog(TrackOptionsDialog.class);
        List<String> shown = await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Add to favourites"));
        assertTrue(shown.toString(), shown.contains("Piedra"));
    }

    /** A free user's radio of a song (its menu's radio line) says it comes with a plan and offers one; "not now" only closes. */
    @Test
    public void aFreeUsersSongRadioOffersAPlan() {
        Intent upsell = main.offersAPlan(() -> {
            trackMenu("Piedra");
            tapLine("Radio Icon");
        }, "Radio comes with a plan");
        assertEquals(UpsellActivity.class.getName(), upsell.getComponent().getClassName());
        assertEquals(null, PlayerMusicManager.getInstance().getCurrentMediaInfo());
    }

    @Test
    public void shareOpensTheSystemChooserForAnItemTheBackEndKnows() {
        trackMenu("Piedra");
        tapLine("Share icon");
        Intent chooser = await(() -> shadowOf(main.activity).getNextStartedActivity(), i -> i != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // the song's title, its artist and the back end's link to it
        assertEquals("Piedra\nLos Andes\n" + main.backEnd.standIn.base() + "share/track/1001", send.getStringExtra(Intent.EXTRA_TEXT));

        ShareIntent.getInstance().prepareShare(main.activity.getSupportFragmentManager(), album("999", "Nada"), "detail");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(await(() -> shadowOf(main.activity).getNextStartedActivity(), i -> i != null));
    }

    /** Taps the menu's heart (its "favourite" line) and waits for the stand-in to keep the like; the menu closes. */
    private String like(String kind, String kept) {
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Add to favourites"));
        assertTrue(ProgramDriver.tap(main.activity, "Add to favourites"));
        String favorites = await(() -> main.favorites(kind), kept::equals);
        await(() -> ProgramDriver.texts(main.activity), t -> !t.contains("Add to favourites"));
        return favorites;
    }

    /** Search, as its tab opens it, with query typed into its field (the field's set-text action, as the keyboard types). */
    private void search(String query, String found) {
        main.open(R.id.frg_search, null);
        await(() -> main.typeIn(query), typed -> typed);
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains(found));
    }

    @Test
    public void theAlbumMenuOpenedFromAScreenLikesTheAlbum() {
        BaseFragmentView screen = (BaseFragmentView) main.open(R.id.frg_search, null);
        screen.showAlbumMenuDialog(album("100", "Cumbres"));
        assertEquals("[100]", like("albums", "[100]"));
    }

    @Test
    public void theArtistLineOfASongOfTwoArtistsOffersBothAndOpensTheOneChosen() {
        search("orillas", "Dos Orillas");
        assertTrue(main.touchBeside("Dos Orillas", RESULT_OPTIONS)); // the song's row's "⋮"
        main.dialog(TrackOptionsDialog.class);
        tapLine("Artist icon");

        main.dialog(ArtistSelectDialog.class);
        List<String> shown = await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Marea Azul"));
        assertTrue(shown.toString(), shown.containsAll(List.of("Río Rojo", "Marea Azul")));
        assertTrue(ProgramDriver.tap(main.activity, "Marea Azul"));
        Fragment artist = await(main::current, f -> f instanceof ArtistDetailFragment);
        assertEquals("11", artist.requireArguments().getString("artistId"));
    }

    @Test
    public void theArtistLineOfASongOfOneArtistOpensItsPage() {
        trackMenu("Piedra");
        Fragment artistPage = main.current();
        tapLine("Artist icon");

        Fragment artist = await(main::current, f -> f != artistPage && f instanceof ArtistDetailFragment);
        assertEquals("10", artist.requireArguments().getString("artistId"));
        // no chooser on the way
        assertEquals(R.id.frg_artist_detail, main.activity.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void theAlbumPagesMenuAddsTheAlbumToAnOwnPlaylist() {
        JsonObject own = JsonParser.parseString("{\"id\":\"701\",\"title\":\"Ruta\",\"ownerId\":1001,\"trackIds\":[\"1004\"],\"free\":false}").getAsJsonObject();
        main.catalogue().getAsJsonArray("playlists").add(own);
        search("cumbres", "Cumbres");
        assertTrue(ProgramDriver.tap(main.activity, "Cumbres")); // the album's result: its page
        await(main::current, f -> f instanceof AlbumDetailFragment);
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Los Andes")); // its head, with its buttons
        assertTrue(main.touchIcon("Circular outlined button res LG", 2)); // the page's "⋮", after the heart and the download
        main.dialog(AlbumOptionsDialog.class);

        tapLine("Album options, add icon");
        assertTrue(await(() -> ProgramDriver.tap(main.activity, "Ruta"), tapped -> tapped)); // the user's playlist in the sheet
        String all = "[\"1004\",\"1001\",\"1002\",\"1003\"]";
        assertEquals(all, await(() -> own.getAsJsonArray("trackIds").toString(), all::equals));
    }

    @Test
    public void theArtistMenuOfASearchResultLikesTheArtist() {
        search("andes", "Los Andes");
        assertTrue(main.touchBeside("Los Andes", RESULT_OPTIONS)); // the row's "⋮"
        assertEquals("[10]", like("artists", "[10]"));
    }

    @Test
    public void theRadioMenusHeartKeepsNothingWithNoRadioPlaying() {
        search("radio uno", "Radio Uno");
        // nothing playing: the menu's heart is the playing radio's, and it keeps nothing
        assertTrue(main.touchBeside("Radio Uno", RESULT_OPTIONS));
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Add to favourites"));
        assertTrue(ProgramDriver.tap(main.activity, "Add to favourites"));
        await(() -> ProgramDriver.texts(main.activity), t -> !t.contains("Add to favourites"));
        assertEquals("[]", main.favorites("radios"));
        // (a playing station's like: SearchTest, from its radio results)
    }

    @Test
    public void theQueueMenuTurnsTheShuffleAndOffersAddingToAPlaylistOnlyOnline() {
        PlayerQueueOptionsViewModel queue = main.viewModel(PlayerQueueOptionsViewModel.class);
        queue.initializeViewModel(main.activity);
        assertTrue(queue.getQueueContextMenuConfig().isAddToPlaylistVisible());
        boolean shuffle = queue.getShuffleStatus();
        queue.onShuffleClick();
        assertEquals(!shuffle, queue.getShuffleStatus());
        assertEquals(!shuffle, PlayerMusicManager.getInstance().isShuffle());

        Connectivity.setOfflineMode(main.activity, true);
        queue.initializeViewModel(main.activity);
        assertFalse(queue.getQueueContextMenuConfig().isAddToPlaylistVisible());
    }
}
