package com.fenrofen.presentation.dialog.contextmenu;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.view.ShareIntent;
import com.alrarix.interfaces.mvp.BaseFragmentView;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PhonogramDetail;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.entity.common.Status;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.dialog.contextmenu.queue.PlayerQueueOptionsViewModel;
import com.fenrofen.presentation.dialog.contextmenu.trackdetail.TrackDetailDialogViewModel;
import com.fenrofen.presentation.dialog.contextmenu.trackoptions.TrackOptionsDialogViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The "⋮" menus: a track's options show its heart as the stand-in keeps it, the track's detail
 * comes from the catalogue, and "share" opens the system chooser once the back end knows the item;
 * the album menu as a screen opens it, the artist and radio menus from search results' "⋮", their
 * heart tapped; the queue's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class ContextMenusTest {

    /** A search result row's options ("⋮") icon. */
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

    @Test
    public void aTracksMenuShowsItsHeartAndItsDetail() {
        // liked earlier: the stand-in keeps the user's liked tracks
        JsonObject favorites = new JsonObject();
        favorites.add("1001", JsonParser.parseString("{\"albums\":[],\"phonograms\":[1005],\"artists\":[],"
                + "\"radios\":[],\"playlists\":[],\"users\":[]}"));
        main.catalogue().add("favorites", favorites);
        TrackOptionsDialogViewModel options = main.viewModel(TrackOptionsDialogViewModel.class);
        options.initializeViewModel("1005");
        assertEquals(true, await(options.isTrackMarkAsFavorite()::getValue, f -> f));

        TrackDetailDialogViewModel detail = main.viewModel(TrackDetailDialogViewModel.class);
        detail.requestTrackDetail(main.activity, "1005");
        Status<?> status = await(detail.getPhonogramStatus()::getValue, s -> s instanceof Status.Success);
        PhonogramDetail phonogram = (PhonogramDetail) ((Status.Success<?>) status).getData();
        assertEquals("Sal", phonogram.getName());
        assertEquals("Mar Abierto", phonogram.getAlbum().getName());
        assertEquals("Marea Azul", phonogram.getArtists().get(0).getName());
    }

    @Test
    public void shareOpensTheSystemChooserForAnItemTheBackEndKnows() {
        ShareIntent.getInstance().prepareShare(main.activity.getSupportFragmentManager(), album("100", "Cumbres"), "detail");
        Intent chooser = await(() -> shadowOf(main.activity).getNextStartedActivity(), i -> i != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cumbres\n"));

        ShareIntent.getInstance().prepareShare(main.activity.getSupportFragmentManager(), album("999", "Nada"), "detail");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(await(() -> shadowOf(main.activity).getNextStartedActivity(), i -> i != null));
    }

    /** Taps the menu's heart (its "favourite" line) and waits for the stand-in to keep the like; the menu closes. */
    private String like(String kind, String kept) {
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Dialog favorite text"));
        assertTrue(ProgramDriver.tap(main.activity, "Dialog favorite text"));
        String favorites = await(() -> main.favorites(kind), kept::equals);
        await(() -> ProgramDriver.texts(main.activity), t -> !t.contains("Dialog favorite text"));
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
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Dialog favorite text"));
        assertTrue(ProgramDriver.tap(main.activity, "Dialog favorite text"));
        await(() -> ProgramDriver.texts(main.activity), t -> !t.contains("Dialog favorite text"));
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
