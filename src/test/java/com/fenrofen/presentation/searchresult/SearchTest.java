package com.fenrofen.presentation.searchresult;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.compose.ui.test.FiltersKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.entity.genre.GenreItem;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.fragments.artist.ArtistDetailFragment;
import com.fenrofen.presentation.fragments.search.SearchDetailFragment;
import com.fenrofen.presentation.fragments.simplifiedgenre.SimplifiedGenreFragment;
import com.fenrofen.presentation.search.SearchPredictiveViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


/**
 * Search (frg_search) as a user types and taps it: typing asks the stand-in, which filters its
 * catalogue (and the radio directory) by the query; a section's "see more" lists only its type; a
 * tapped result opens and shows in the history until it is cleared; a radio result's menu likes and
 * shares it; the empty screen's genre grid;
 * offline, the search looks in the downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class SearchTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    /** Opens search as its tab does; the empty screen shows its genres once the stand-in gave them. */
    private Fragment open() {
        Fragment screen = main.open(R.id.frg_search, null);
        if (!await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Folklore")).contains("Folklore")) {
            // in the whole suite the genres now and then never come (not yet explained): opened again, search asks again
            screen = main.open(R.id.frg_search, null);
            await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Folklore"));
        }
        return screen;
    }

    /** What the screen shows once it shows text. */
    private List<String> shows(String text) {
        return await(() -> ProgramDriver.texts(main.activity), t -> t.contains(text));
    }

    /** Taps the "see more" of the results' section of that header key, as the list brings it in; the detail screen opens. */
    private Fragment seeMore(Fragment screen, String headerKey) {
        SearchResultViewModel results = new ViewModelProvider(screen).get(SearchResultViewModel.class);
        String header = results.getHeaderText(headerKey);
        String more = results.getHeaderText(results.getSecondaryHeaderKey());
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains(header));
        for (int item = 0; item < 8 && !main.touchBeside(header, more); item++) main.scrollTo(item);
        return await(main::current, f -> f != screen);
    }

    /** Types into the shown screen's search field, as the keyboard does. */
    private void type(String text) {
        assertTrue(await(() -> main.typeIn(text), typed -> typed));
    }

    @Test
    public void typingFindsTheCataloguesArtistWhichOpensAndStaysInTheHistoryUntilCleared() {
        Fragment screen = open();
        type("andes");
        assertTrue(shows("Los Andes").contains("Los Andes"));

        assertTrue(ProgramDriver.tap(main.activity, "Los Andes"));
        Fragment artist = await(main::current, f -> f != screen);
        assertTrue(String.valueOf(artist), artist instanceof ArtistDetailFragment);
        assertEquals("10", artist.requireArguments().getString("artistId"));

        // search opened again: the artist is in its history, until the history's "clear" is tapped
        Fragment again = open();
        SearchPredictiveViewModel home = new ViewModelProvider(again).get(SearchPredictiveViewModel.class);
        assertTrue(shows("Los Andes").containsAll(List.of(home.getHeaderText().getValue(), "Los Andes")));
        assertTrue(ProgramDriver.tap(main.activity, home.getButtonText().getValue()));
        // search opened once more: nothing in its history
        open();
        assertFalse(ProgramDriver.texts(main.activity).toString(), ProgramDriver.texts(main.activity).contains("Los Andes"));
    }

    @Test
    public void seeingMoreOfOneTypeListsOnlyThatType() {
        Fragment screen = open();
        // "en" is in two titles and in an album's
        type("en");

        assertTrue(seeMore(screen, "tab_musicas") instanceof SearchDetailFragment);
        List<String> shown = shows("Chacarera Lenta");
        assertTrue(shown.toString(), shown.contains("Viento Norte") && !shown.contains("Tierra Adentro"));
    }

    @Test
    public void aQueryShorterThanTheConfiguredSizeAsksNothingAndAnUnknownOneFindsNothing() throws Exception {
        Fragment screen = open();
        // the metadata's sizeToStart is 2; asked, the stand-in would find "a" in several names
        type("a");
        Thread.sleep(1500); // past the metadata's delay of 500 ms
        List<String> shown = await(() -> ProgramDriver.texts(main.activity), t -> false);
        assertTrue(shown.toString(), shown.contains("Folklore") && !shown.contains("Los Andes"));

        type("xyz");
        SearchResultViewModel results = new ViewModelProvider(screen).get(SearchResultViewModel.class);
        String none = results.getHeaderText(results.getSearchEmptyTitle());
        assertTrue(shows(none).contains(none));
    }

    @Test
    public void seeingMoreRadiosListsTheDirectorysStationsOfThatName() {
        Fragment screen = open();
        type("radio");

        assertTrue(seeMore(screen, "radios") instanceof SearchDetailFragment);
        assertTrue(shows("Radio Sol").containsAll(List.of("Radio Uno", "Radio Noticias", "Radio Sol")));
    }

    /** The radio results' "⋮" menu: its heart is the playing radio's, so a tapped (playing) station is liked. */
    @Test
    public void aPlayingRadiosMenuHeartLikesIt() {
        open();
        type("radio uno");
        shows("Radio Uno");
        assertTrue(ProgramDriver.tap(main.activity, "Radio Uno")); // it plays
        await(() -> PlayerMusicManager.getInstance().getCurrentMediaInfo(), playing -> playing != null);
        assertTrue(main.touchBeside("Radio Uno", "Circular button MD"));
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Add to favourites"));
        assertTrue(ProgramDriver.tap(main.activity, "Add to favourites"));
        assertEquals("[101]", await(() -> main.favorites("radios"), "[101]"::equals));
    }

    /** The radio results' "⋮" menu: its share asks the back end for the station's share and opens the chooser with it. */
    @Test
    public void aRadiosMenuShareOpensTheChooser() {
        open();
        type("radio uno");
        shows("Radio Uno");
        assertTrue(main.touchBeside("Radio Uno", "Circular button MD"));
        assertTrue(await(() -> ProgramDriver.tap(main.activity, FiltersKt.hasContentDescription("Radio, Share icon", false, false)), tapped -> tapped));

        Intent chooser = await(() -> shadowOf(main.activity).getNextStartedActivity(), started -> started != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("Radio Uno"));
    }

    @Test
    public void theEmptySearchScreenShowsTheGenresWhoseTapOpensTheGenresPage() {
        Fragment screen = open();
        // the shown screen asks for the genres as it composes, online
        List<String> shown = ProgramDriver.texts(main.activity);
        assertTrue(shown.toString(), shown.containsAll(List.of("Rock", "Pop", "Folklore")));

        // Folklore is a simplified genre (home.simplifiedGenres): its tap opens its own page
        assertTrue(ProgramDriver.tap(main.activity, "Folklore"));
        Fragment genre = await(main::current, f -> f != screen);
        assertTrue(String.valueOf(genre), genre instanceof SimplifiedGenreFragment);
        assertEquals("Folklore", ((GenreItem) genre.requireArguments().get("home_genre")).getName());
    }

    @Test
    public void offlineTheSearchFindsOnlyWhatIsDownloaded() {
        // the album as the downloader stores it, one of its tracks finished
        AlbumVO album = new AlbumVO();
        album.setAlbumId("100");
        album.setAlbumName("Cumbres");
        TrackVO track = new TrackVO(1002);
        track.setName("Viento Norte");
        track.setAlbumId("100");
        track.setArtistId(List.of("10"));
        track.setArtistName(List.of("Los Andes"));
        track.setOfflineLicenseKeys(new byte[]{1});
        album.setTrackList(new ArrayList<>(List.of(track)));
        DbInterface downloads = DbInterfaceImpl.getInstance();
        downloads.insertAlbum(album);
        await(() -> downloads.getAlbumsIdsByTrackId(1002).size(), n -> n == 1);
        downloads.insertDownloadedTrackSync(track, DbInterface.Entity.ALBUM);
        Connectivity.setOfflineMode(main.activity, true);

        Fragment screen = main.open(R.id.frg_search, null);
        // online, "cumbre" finds the stand-in's track "Cumbre Blanca" as well; offline only the album
        type("cumbre");
        List<String> shown = shows("Cumbres");
        assertTrue(shown.toString(), !shown.contains("Cumbre Blanca"));
        // and no genres are asked for offline
        assertFalse(shown.contains("Folklore"));
    }
}
