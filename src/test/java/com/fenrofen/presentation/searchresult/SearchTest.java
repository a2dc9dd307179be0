package com.fenrofen.presentation.searchresult;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;
import com.fenrofen.entity.search.SearchResultsData;
import com.fenrofen.entity.search.SearchSection;
import com.fenrofen.presentation.SignedInMainScreen;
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

/**
 * Search (frg_search) as its view models run it: typing asks the stand-in, which filters its
 * catalogue by the query; a tapped result opens and stays in the history until it is cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class SearchTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    private SearchResultViewModel search;
    private final List<ArtistVO> opened = new ArrayList<>();

    @Before
    public void openSearch() {
        search = main.viewModel(SearchResultViewModel.class);
        search.initializeViewModel(false, main.activity, false, (type, query) -> Unit.INSTANCE, radio -> Unit.INSTANCE,
                text -> Unit.INSTANCE, (track, i) -> Unit.INSTANCE,
                artist -> {
                    opened.add(artist);
                    return Unit.INSTANCE;
                },
                artist -> Unit.INSTANCE, album -> Unit.INSTANCE, album -> Unit.INSTANCE, list -> Unit.INSTANCE,
                list -> Unit.INSTANCE, radio -> Unit.INSTANCE, user -> Unit.INSTANCE, podcast -> Unit.INSTANCE, "");
    }

    private SearchResultsData type(String query) {
        search.onQueryChange(query);
        return await(search.getSearchData()::getValue, d -> !d.getSearchSections().isEmpty() || !d.getErrorMessage().isEmpty());
    }

    @Test
    public void typingFindsTheCataloguesArtistWhichOpensAndStaysInTheHistory() {
        SearchResultsData results = type("andes");

        ArtistVO artist = null;
        for (SearchSection section : results.getSearchSections()) {
            if (section instanceof SearchSection.ArtistSection) {
                artist = ((SearchSection.ArtistSection) section).getArtists().get(0);
            }
            assertFalse(section instanceof SearchSection.TrackSection); // no track is called so
        }
        assertEquals("10", artist.getArtistId());
        assertEquals("Los Andes", artist.getName());

        search.artistItemClick(false, artist, 0);
        assertEquals(artist, opened.get(0));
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
        SearchDetailViewModel detail = main.viewModel(SearchDetailViewModel.class);
        detail.initializeViewModel(false, false, "en", 0, main.activity, radio -> Unit.INSTANCE, text -> Unit.INSTANCE,
                (track, i) -> Unit.INSTANCE, artist -> Unit.INSTANCE, artist -> Unit.INSTANCE, album -> Unit.INSTANCE,
                album -> Unit.INSTANCE, list -> Unit.INSTANCE, list -> Unit.INSTANCE, radio -> Unit.INSTANCE,
                user -> Unit.INSTANCE, podcast -> Unit.INSTANCE);
        detail.onViewCreated();
        List<SearchSection> sections = await(detail.getSearchData()::getValue, d -> !d.getSearchSections().isEmpty()).getSearchSections();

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
        assertEquals(main.activity.getString(com.draralor.imk.lib.R.string.top_artists_search_error_text), none.getErrorMessage());
    }
}
