/*
 * Shows an artist's track list one page at a time. The first page loads with a loader when the
 * view is created, and later pages load when the list is scrolled to the bottom. After each page,
 * setTracksLoading is given canRequestMoreTracks, so the loading footer stays only while more
 * pages remain. On destroy, pending requests are cancelled and the cache is cleared only when the
 * destroy is not a configuration change.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.NewArtistTracksMVP;
import com.alrarix.models.TrackVO;

import java.util.List;

public class NewArtistTracksPresenter implements NewArtistTracksMVP.Presenter {

    private final NewArtistTracksMVP.Model model;
    private final NewArtistTracksMVP.View view;

    public NewArtistTracksPresenter(NewArtistTracksMVP.View view, NewArtistTracksMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        requestStartingTracks();
    }

    private void requestStartingTracks() {
        view.showLoading();
        model.requestStartingTracks(tracks -> {
                    view.hideLoadingImmediately();
                    view.showTracks(tracks);
                    view.setPlayingPhonogram(model.getPlayingPhonogram());
                    // The loading footer stays on only if the model reports more pages.
                    view.setTracksLoading(model.canRequestMoreTracks());
                }
                ,
                error -> {
                    view.hideLoadingImmediately();
                    view.showRetryDialog(this::requestStartingTracks, view::goBackNavigation);
        });
    }

    @Override
    public void onTrackClick(TrackVO track, List<TrackVO> trackList, int pagePosition) {

        if (model.isPreview() && model.canPlayFirstFree(track.getPhonogramId(), true)) {
            model.play(pagePosition,true);
            model.sendFirstPlayAnalytics(track);
        }else if (model.isNewFreeExperienceUser()) {
            if(model.getShuffleDialogShowed()){
                model.play(pagePosition,false);
            } else {
                view.showPlayOnlyShuffleAlert();
            }
        } else {
            model.play(pagePosition,false);
        }
    }

    @Override
    public void onTrackMenuClick(TrackVO track, List<TrackVO> trackList, int trackPosition) {
        view.showTrackMenuDialog(track, trackPosition);
    }

    @Override
    public void onScrolledToBottom(int lastTrackPosition) {
        requestMoreTracks(lastTrackPosition);
    }

    private void requestMoreTracks(int lastAlbumPosition) {
        // A position of 0 requests nothing, and no loader is shown for later pages.
        if(lastAlbumPosition != 0 && model.canRequestMoreTracks()) {
            model.requestMoreTracks(tracks -> {
                if (!tracks.isEmpty()) {
                    view.notifyTracksAdded(lastAlbumPosition, tracks.size());
                }
                // This is re-read after every page, so the footer turns off once the last page has
                // arrived.
                view.setTracksLoading(model.canRequestMoreTracks());
            }, error -> {
                // The retry dialog has no cancel action.
                view.showRetryDialog(() -> requestMoreTracks(lastAlbumPosition), null);
            });

        }
    }


    @Override
    public void onDestroy(boolean configurationChanged) {
        model.cancelPendingRequests();
        // The cache is kept across configuration changes and cleared on a real destroy.
        if(!configurationChanged) model.clearCache();
    }
}
