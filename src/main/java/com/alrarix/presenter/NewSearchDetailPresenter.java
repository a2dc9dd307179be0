/*
 * Shows the results of one search type. When the view is created, it shows the search term and
 * type label and runs the search with a loader. On success, only the result group matching the
 * model's search type reaches the view. A track click first adds the track to history, then either
 * opens that track's album for new free-experience users or plays the whole result list from the
 * tapped track. On destroy, pending requests are cancelled and the cache is cleared only when the
 * destroy is not a configuration change.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.NewSearchDetailMVP;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;

import java.util.List;

public class NewSearchDetailPresenter extends BaseSearchPresenter implements NewSearchDetailMVP.Presenter {

    private NewSearchDetailMVP.View view;
    private NewSearchDetailMVP.Model model;

    public NewSearchDetailPresenter(NewSearchDetailMVP.View view, NewSearchDetailMVP.Model model) {
        // The same view and model go to BaseSearchPresenter and are also kept here as the narrower
        // search-detail types.
        super(view, model);
        this.view = view;
        this.model = model;
    }

    @Override
    public void onTrackClick(TrackVO track, List<TrackVO> trackList, int pagePosition) {
        model.addToHistory(track);
        if(model.isNewFreeExperienceUser()){
            // This AlbumVO carries only the album id, which is enough for showAlbumDetail to
            // identify the album.
            AlbumVO album = new AlbumVO();
            album.setAlbumId(track.getAlbumId());
            view.showAlbumDetail(album);
        }else {
            // The whole result list is played, starting at the tapped position, with the source
            // label "tracks".
            model.play(trackList, pagePosition, "tracks");
        }
    }

    @Override
    public void onDestroy(boolean configurationChanged) {
        model.cancelPendingRequests();
        if(!configurationChanged) model.clearCache();
    }

    @Override
    public void onViewCreated() {
        view.setSearchTerm((model.getSearchTerm()));
        view.setSearchType(model.getSearchTypeString());
        requestSearch();
    }

    private void requestSearch() {
        view.showLoading();
        model.requestSearch(
                searchResults -> {
                    view.hideLoadingImmediately();
                    // Shows only the results matching the current search type
                    switch (model.getSearchType()) {
                        // A search type with no case below shows no results, even though the
                        // loader is already hidden.
                        case 21:
                            view.showRadioResults(searchResults.getRadios());
                            view.setPlayingRadioId(model.getPlayingRadioId());
                            break;
                        case 5:
                            view.showUserResults(searchResults.getUsers());
                            break;
                        case 3:
                            view.showArtistResults(searchResults.getArtists());
                            // Artist results are also passed to updateFavoriteArtists from the
                            // base presenter.
                            updateFavoriteArtists(searchResults.getArtists());
                            break;
                        case 2:
                            // Album, track, playlist and podcast results also receive the
                            // free-experience and offline flags.
                            view.showAlbumResults(searchResults.getAlbums(), model.isNewFreeExperienceUser(), model.isOffline());
                            break;
                        case 0:
                            view.showTrackResults(searchResults.getTracks(), model.isNewFreeExperienceUser(), model.isOffline());
                            break;
                        case 1:
                            view.showPlaylistResults(searchResults.getPlaylists(), model.isNewFreeExperienceUser(), model.isOffline());
                            break;
                        case 23:
                            view.showPodcastsResults(searchResults.getPodcasts(), model.isNewFreeExperienceUser(), model.isOffline());
                            break;
                    }
                }
                , error -> {
                    view.hideLoadingImmediately();
                    // Retrying reruns requestSearch, which shows the loader again.
                    view.showRetryDialog(this::requestSearch, view::goBackNavigation);
                }
        );
    }
}
