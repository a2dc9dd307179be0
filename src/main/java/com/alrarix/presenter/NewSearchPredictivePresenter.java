/*
 * Runs a predictive search screen. Typed text either starts a search request or, when it is too
 * short, falls back to the search history or a genre list. Successful results go through
 * showResults, which draws them in the model's section order and checks the favorite state of
 * every artist shown. The model keeps the cached query and results, so onViewCreated can bring
 * them back after back navigation or a configuration change. Otherwise it clears that cache and
 * starts from a deeplink query or the history. Best-result clicks check the item's runtime type
 * and hand it to the base presenter's handler for that type.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.NewSearchPredictiveMVP;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.NewSearchPredictiveResults;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.TrackVO;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its own references to the view and model, typed to this screen's interfaces, after also
 * handing them to the base presenter.
 */
public class NewSearchPredictivePresenter extends BaseSearchPresenter implements NewSearchPredictiveMVP.Presenter {

    private final NewSearchPredictiveMVP.View view;
    private final NewSearchPredictiveMVP.Model model;

    public NewSearchPredictivePresenter(NewSearchPredictiveMVP.View view, NewSearchPredictiveMVP.Model model) {
        super(view, model);
        this.view = view;
        this.model = model;
    }

    @Override
    public void refreshSearch() {
        // Reruns the last saved query through the normal text-change path. A null query means
        // nothing has been saved yet, so nothing happens.
        String queryString = model.getLastQuery();
        if (queryString != null)
        {
            onQueryTextChange(queryString);
        }
    }

    @Override
    public void showSearchHistoryIfExists() {
        // There are three outcomes. Non-empty history shows the history, plus genres when online.
        // Empty history while online shows genres, or the empty view if none arrive. Empty history
        // while offline goes straight to the empty view.
        model.getSearchHistory(objects -> {

            view.hideInternalLoading();

            if (objects.isEmpty()) {
                if (!model.isOffline()) {
                    model.getGenres(genres -> {

                        if (genres == null || genres.length == 0) {
                            view.showEmptySearchView();
                        } else {
                            view.clearResults();
                            // Offline state is checked again inside the genres callback, so genres
                            // that arrive after the model reports offline are not drawn.
                            if (!model.isOffline()) {
                                view.showGenres(genres);
                            }
                        }
                    });

                } else {
                    view.showEmptySearchView();
                }
            } else {
                view.showSearchHistory(objects, model.isNewFreeExperienceUser(), model.isOffline());
                if (!model.isOffline()) {
                    model.getGenres(view::showGenres);
                }
                // Only the history entries that castList yields as ArtistVO go through the
                // favorite-artist check.
                castAndCheckFavoriteArtists(objects);
                view.setPlayingRadioId(model.getPlayingRadioId());
            }
        });
    }

    @Override
    public void removePlaylist(int playlistId) {
        // The history entry and cache are dropped only after the download removal reports
        // completion, and then the view refreshes the search.
        model.removeDownloads(playlistId, () -> {
            model.removeHistoryPlaylist(playlistId);
            model.clearCache();
            view.refreshSearch();
        });
    }

    @Override
    public void onViewCreated() {
        view.setCancelButtonVisible(false);

        boolean fromBackNavigation = view.isFromBackNavigation();
        boolean didChangeConfigurations = view.didChangeConfigurations();

        // A restore needs both a cached query and cached results; if either is null, the history
        // is shown instead. The query is saved as the last query so that refreshSearch reruns it
        // later.
        if (fromBackNavigation || didChangeConfigurations) {
            String queryString = model.getCachedQuery();
            model.saveLastQuery(queryString);
            NewSearchPredictiveResults results = model.getCachedResults();

            if (queryString != null && results != null) {
                view.setQuery(queryString, false);
                view.setCancelButtonVisible(true);
                showResults(results);
            } else {
                showSearchHistoryIfExists();
            }
        } else {
            // A fresh entry discards any previous cache, so neither a later restore nor
            // onSectionShowMoreClick sees an old query.
            model.clearCache();

            String deeplinkQuery = view.getDeeplinkQuery();
            if (Util.isNotEmpty(deeplinkQuery)) {
                view.setQuery(deeplinkQuery, false);
                onQueryTextChange(deeplinkQuery);
            } else {
                showSearchHistoryIfExists();
            }
        }
    }

    @Override
    public void onClearSearchHistoryClick() {
        model.clearSearchHistory();

        if (model.isOffline()) {
            view.showEmptySearchView();
        } else {
            model.getGenres(genres -> {
                if (genres != null && genres.length != 0) {
                    view.clearResults();
                    if (!model.isOffline()) {
                        view.showGenres(genres);
                    }
                } else {
                    view.showEmptySearchView();
                }
            });
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        view.hideKeyboard();
        view.clearSearchViewFocus();
        // Submitting only closes the keyboard, drops focus and sends analytics, because searching
        // already happens on each text change.
        model.sendSearchAnalytics(query);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Input is trimmed first. For example, " a " becomes "a", length 1: the cancel button
        // shows but no search runs and the history is shown. "ab" (length 2) starts a search.
        // Empty text leaves the cancel button as it was.
        String query = newText.trim();

        if (query.length() > 0) {
            view.setCancelButtonVisible(true);
        }

        if (query.length() > 1) {
            view.showInternalLoading();
            view.clearResults();

            model.requestSearch(query, results -> {
                // The query is saved as the last query only when results arrive, so refreshSearch
                // reruns a query that succeeded.
                model.saveLastQuery(query);
                showResults(results);
            }, e -> {
                // On failure the cache is cleared, so a failed query is not restored later or
                // offered to section detail.
                view.hideInternalLoading();
                model.clearCache();
                view.showNoResultsFoundView();
            });
        } else {
            // Pending requests are cancelled first, so a late response cannot replace the history
            // that is about to be shown.
            model.cancelPendingRequests();
            model.clearCache();
            showSearchHistoryIfExists();
        }
        return true;
    }

    @Override
    public void onBestResultClick(Object bestResultViewVO, List<Object> originalItems, int position) {
        // For a track, findPosition finds the index of the clicked item within the list returned
        // by castList, so that index matches the list passed to onTrackClick rather than the
        // position within originalItems.
        if (bestResultViewVO instanceof TrackVO) {
            List<TrackVO> tracks = Util.castList(originalItems, false, TrackVO.class);
            int trackPosition = Util.findPosition(bestResultViewVO, tracks);
            onTrackClick((TrackVO) bestResultViewVO, tracks, trackPosition);

        } else if (bestResultViewVO instanceof AlbumVO) {
            // Non-track best results are passed on with an empty list and the position the view
            // gave.
            onAlbumClick((AlbumVO) bestResultViewVO, Collections.emptyList(), position);

        } else if (bestResultViewVO instanceof PlaylistVO) {
            onPlaylistClick((PlaylistVO) bestResultViewVO, Collections.emptyList(), position);

        } else if (bestResultViewVO instanceof ArtistVO) {
            onArtistClick((ArtistVO) bestResultViewVO, Collections.emptyList(), position);

        } else if (bestResultViewVO instanceof Podcast) {
            onPodcastClick((Podcast) bestResultViewVO, Collections.emptyList(), position);

        }
    }

    @Override
    public void onBestResultFavoriteClick(Object bestResultViewVO, List<Object> originalItems, int position) {
        // Only an artist best result can be favorited; any other type is ignored. The sibling
        // handlers below likewise act only on the types they test for.
        if (bestResultViewVO instanceof ArtistVO) {
            onArtistFavoriteClick((ArtistVO) bestResultViewVO, Collections.emptyList(), position);
        }
    }

    @Override
    public void onBestResultDownloadClick(Object bestResultViewVO, List<Object> originalItems, int position) {
        if (bestResultViewVO instanceof TrackVO) {
            onTrackDownloadClick((TrackVO) bestResultViewVO, Collections.emptyList(), position);
        } else if (bestResultViewVO instanceof AlbumVO) {
            onAlbumDownloadClick((AlbumVO) bestResultViewVO, Collections.emptyList(), position);
        } else if (bestResultViewVO instanceof PlaylistVO) {
            onPlaylistDownloadClick((PlaylistVO) bestResultViewVO, Collections.emptyList(), position);
        }
    }

    @Override
    public void onBestResultAddClick(Object bestResultViewVO, List<Object> originalItems, int position) {
        if (bestResultViewVO instanceof TrackVO) {
            onTrackAddClick((TrackVO) bestResultViewVO, Collections.emptyList(), position);
        } else if (bestResultViewVO instanceof AlbumVO) {
            onAlbumAddClick((AlbumVO) bestResultViewVO, Collections.emptyList(), position);
        }
    }

    @Override
    public void onBestResultShareClick(Object bestResultViewVO, List<Object> originalItems, int position) {
        if (bestResultViewVO instanceof ArtistVO) {
            onArtistShareClick((ArtistVO) bestResultViewVO, Collections.emptyList(), position);
        }
    }

    @Override
    public void onBestResultShowMoreClick(Object bestResultViewVO, List<Object> originalItems, int position) {
        if (bestResultViewVO instanceof TrackVO) {
            showTrackMenu((TrackVO) bestResultViewVO, Collections.emptyList(), position);
        } else if (bestResultViewVO instanceof AlbumVO) {
            onAlbumShowMoreClick((AlbumVO) bestResultViewVO, Collections.emptyList(), position);
        } else if (bestResultViewVO instanceof PlaylistVO) {
            onPlaylistShowMoreClick((PlaylistVO) bestResultViewVO, Collections.emptyList(), position);
        }
    }

    @Override
    public void onBestResultPlayClick(Object bestResultViewVO, List<Object> originalItems, int position) {
        if (bestResultViewVO instanceof TrackVO) {
            List<TrackVO> tracks = Util.castList(originalItems, false, TrackVO.class);
            int trackPosition = Util.findPosition(bestResultViewVO, tracks);
            onTrackPlayClick((TrackVO) bestResultViewVO, tracks, trackPosition);

        } else if (bestResultViewVO instanceof AlbumVO) {
            onAlbumPlayClick((AlbumVO) bestResultViewVO, Collections.emptyList(), position);

        } else if (bestResultViewVO instanceof PlaylistVO) {
            onPlaylistPlayClick((PlaylistVO) bestResultViewVO, Collections.emptyList(), position);
        }
    }

    @Override
    public void onTrackClick(TrackVO trackVO, List<TrackVO> trackList, int position) {
        view.hideKeyboard();
        model.addToHistory(trackVO);

        // New-free-experience users get shuffle play seeded with the clicked track; other users
        // play the list from the given position.
        if (model.isNewFreeExperienceUser()) {
            model.playShuffle(trackVO, position, trackList, "tracks");
        } else {
            model.play(trackList, position, "tracks");
        }
    }

    @Override
    public void onCancelButtonClick() {
        view.setCancelButtonVisible(false);
        view.setQuery("", true);
        view.hideKeyboard();
        view.clearSearchViewFocus();
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // Only pending requests are cancelled; the cache stays so that onViewCreated can restore
        // after a configuration change.
        model.cancelPendingRequests();
    }

    @Override
    public void onSectionShowMoreClick(int code) {
        // Section detail opens only when a non-empty cached query exists, and that query is passed
        // along with the section code.
        if (Util.isNotEmpty(model.getCachedQuery())) {
            view.hideKeyboard();
            view.showSearchDetail(code, model.getCachedQuery());
        }
    }

    private void showResults(NewSearchPredictiveResults results) {
        view.hideInternalLoading();
        view.showResults(results, model.getSectionOrder(), model.isNewFreeExperienceUser(), model.isOffline());
        checkFavoriteArtists(results);
        view.setPlayingRadioId(model.getPlayingRadioId());
    }

    private void checkFavoriteArtists(NewSearchPredictiveResults results) {
        // The artist list is copied so that adding the best-result artists does not change the
        // list held by results. getBestResult() must not be null here.
        List<ArtistVO> artists = new ArrayList<>(results.getArtists());
        artists.addAll(Util.castList(results.getBestResult().getResults(), false, ArtistVO.class));
        updateFavoriteArtists(artists);
    }

    private void castAndCheckFavoriteArtists(List<Object> items) {
        List<ArtistVO> artists = Util.castList(items, false, ArtistVO.class);
        updateFavoriteArtists(artists);
    }
}
