package com.fenrofen.presentation.searchresult;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.fenrofen.entity.genre.GenreItem;
import com.fenrofen.entity.search.SearchResultsData;
import com.fenrofen.entity.search.SearchSection;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.fragments.artist.ArtistDetailFragment;
import com.fenrofen.presentation.fragments.simplifiedgenre.SimplifiedGenreFragment;
import com.fenrofen.presentation.search.SearchPredictiveViewModel;
import com.fenrofen.presentation.search.searchDetail.SearchDetailViewModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Search (frg_search) as its view models run it: typing asks the stand-in, which filters its
 * catalogue (and the radio directory) by the query; a tapped result opens and stays in the history
 * until it is cleared; the empty screen's genre grid; offline, the search looks in the downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class SearchTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    private SearchResultViewModel search;

    @Before
    public void openSearch() {
        search = main.viewModel(SearchResultViewModel.class);
        search.initializeViewModel(false, main.activity, false, (type, query) -> Unit.INSTANCE, radio -> Unit.INSTANCE,
                text -> Unit.INSTANCE, (track, i) -> Unit.INSTANCE,
                artist -> Unit.INSTANCE,
                artist -> Unit.INSTANCE, album -> Unit.INSTANCE, album -> Unit.INSTANCE, list -> Unit.INSTANCE,
                list -> Unit.INSTANCE, radio -> Unit.INSTANCE, user -> Unit.INSTANCE, podcast -> Unit.INSTANCE, "");
    }

    private SearchResultsData type(String query) {
        return type(search, query);
    }

    private static SearchResultsData type(SearchResultViewModel search, String query) {
        search.onQueryChange(query);
        return await(search.getSearchData()::getValue, d -> !d.getSearchSections().isEmpty() || !d.getErrorMessage().isEmpty());
    }

    /** "See more" of one type (0 tracks, 21 radios, …): the detail screen's sections. */
    private List<SearchSection> seeAll(String query, int type) {
        SearchDetailViewModel detail = main.viewModel(SearchDetailViewModel.class);
        detail.initializeViewModel(false, false, query, type, main.activity, radio -> Unit.INSTANCE, text -> Unit.INSTANCE,
                (track, i) -> Unit.INSTANCE, artist -> Unit.INSTANCE, artist -> Unit.INSTANCE, album -> Unit.INSTANCE,
                album -> Unit.INSTANCE, list -> Unit.INSTANCE, list -> Unit.INSTANCE, radio -> Unit.INSTANCE,
                user -> Unit.INSTANCE, podcast -> Unit.INSTANCE);
        detail.onViewCreated();
        return await(detail.getSearchData()::getValue, d -> !d.getSearchSections().isEmpty()).getSearchSections();
    }

    /** Types into the shown screen's search field as the keyboard does (the field's set-text action). */
    private static void type(Fragment screen, String text) {
        SemanticsNode field = field(screen.requireView());
        AccessibilityAction<Function1<AnnotatedString, Boolean>> setText = field.getConfig().get(SemanticsActions.INSTANCE.getSetText());
        setText.getAction().invoke(new AnnotatedString(text, List.of(), List.of()));
    }

    private static SemanticsNode field(View view) {
        if (view instanceof ViewRootForTest) {
            return field(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SemanticsNode found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static SemanticsNode field(SemanticsNode node) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = field(child);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void typingFindsTheCataloguesArtistWhichOpensAndStaysInTheHistory() {
        Fragment screen = main.open(R.id.frg_search, null);
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Folklore")); // the empty search: its genres
        type(screen, "andes");
        List<String> found = await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Los Andes"));
        assertTrue(found.toString(), found.contains("Los Andes"));

        assertTrue(ProgramDriver.tap(main.activity, "Los Andes"));
        Fragment artist = await(main::current, f -> f != screen);
        assertTrue(String.valueOf(artist), artist instanceof ArtistDetailFragment);
        assertEquals("10", artist.requireArguments().getString("artistId"));
        SearchPredictiveViewModel home = main.viewModel(SearchPredictiveViewModel.class);
        // the click stores the artist in the background: the history is read again until it holds it
        List<Object> history = await(() -> {
            home.getSearchHistory(false);
            return home.getSearchHistory().getValue();
        }, h -> h != null && !h.isEmpty());
        assertEquals("Los Andes", ((ArtistVO) history.get(0)).getName());

        home.clearHistory();
        assertTrue(await(() -> {
            home.getSearchHistory(false);
            return home.getSearchHistory().getValue();
        }, h -> h != null && h.isEmpty()).isEmpty());
    }

    @Test
    public void seeingAllOfOneTypeListsOnlyThatType() {
        // "see more" of the tracks: "en" is in two titles and in an album's, which is not asked for
        List<SearchSection> sections = seeAll("en", 0);

        assertEquals(1, sections.size());
        List<String> titles = new ArrayList<>();
        for (TrackVO track : ((SearchSection.TrackSection) sections.get(0)).getTracks()) {
            titles.add(track.getName());
        }
        assertEquals(List.of("Viento Norte", "Chacarera Lenta"), titles);
    }

    @Test
    public void aQueryShorterThanTheConfiguredSizeAsksNothingAndAnUnknownOneFindsNothing() throws Exception {
        // the metadata's sizeToStart is 2; asked, the stand-in would find "a" in several names
        search.onQueryChange("a");
        Thread.sleep(1500); // past the metadata's delay of 500 ms
        shadowOf(Looper.getMainLooper()).idle();
        SearchResultsData state = search.getSearchData().getValue();
        assertTrue(state.getSearchSections().isEmpty());
        assertFalse(state.isLoading());

        SearchResultsData none = type("xyz");
        assertTrue(none.getSearchSections().isEmpty());
        assertEquals(main.activity.getString(R.string.top_artists_search_error_text), none.getErrorMessage());
    }

    @Test
    public void seeingAllRadiosListsTheDirectorysStationsOfThatName() {
        List<SearchSection> sections = seeAll("radio", 21);

        assertEquals(1, sections.size());
        List<String> names = new ArrayList<>();
        for (Radio radio : ((SearchSection.RadioSection) sections.get(0)).getRadios()) {
            names.add(radio.getRadioName());
        }
        assertEquals(List.of("Radio Uno", "Radio Noticias", "Radio Sol"), names);
    }

    @Test
    public void theEmptySearchScreenShowsTheGenresWhoseTapOpensTheGenresPage() {
        Fragment screen = main.open(R.id.frg_search, null);
        // the shown screen asks for the genres as it composes, online
        List<String> shown = await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Folklore"));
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
        SearchResultViewModel offline = new ViewModelProvider(screen).get(SearchResultViewModel.class);
        // online, "cumbre" finds the stand-in's track "Cumbre Blanca" as well; offline only the album
        List<SearchSection> sections = type(offline, "cumbre").getSearchSections();
        assertEquals(1, sections.size());
        assertEquals("Cumbres", ((SearchSection.AlbumSection) sections.get(0)).getAlbums().get(0).getAlbumName());
        // and no genres are asked for offline
        assertTrue(new ViewModelProvider(screen).get(SearchPredictiveViewModel.class).getListGenres().getValue().isEmpty());
    }
}
