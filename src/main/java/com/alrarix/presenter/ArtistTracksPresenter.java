/*
 * Handles an artist's track list. onViewCreated loads the first page, and scrolling to the bottom
 * pages in more tracks. Clicks choose between first-free playback in preview, a shuffle-only alert
 * for new free-experience users, and normal playback. The list's blocked state is recomputed from
 * the model after each first-free play. onDestroy cancels requests and clears the cache unless the
 * screen is being recreated.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ArtistTracksMVP;
import com.alrarix.models.TrackVO;

import java.util.List;

public class ArtistTracksPresenter implements ArtistTracksMVP.Presenter {

    private ArtistTracksMVP.View view;
    private ArtistTracksMVP.Model model;

    public ArtistTracksPresenter(ArtistTracksMVP.View view, ArtistTracksMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onTrackClick(TrackVO track, List<TrackVO> tracks, int pos) {
        // The same check runs twice: with true to allow this play, then with false after playing
        // to decide whether the list must now be blocked.
        if (model.isPreview() && model.canPlayFirstFree(track.getPhonogramId(),true)) {
            model.play(pos, true);
            view.setTrackListBlocked(!model.canPlayFirstFree(track.getPhonogramId(), false));
        } else if (model.isNewFreeExperienceUser()) {
            view.showPlayOnlyShuffleAlert();
            model.sendShuffleOnlyEvent();
        } else {
            model.play(pos, false);
        }
    }

    @Override
    public void onTrackPlayClick(TrackVO data, List<TrackVO> items, int pos) {
        onTrackClick(data, items, pos);
    }

    @Override
    public void onTrackShowMoreClick(TrackVO data, List<TrackVO> items, int pos) {
        view.showTrackMenuDialog(data, pos);
    }

    @Override
    public void onFirstFreePlayCleared() {
        // Passes -1 rather than a track id, as the initial load does.
        view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
    }

    @Override
    public void onShuffleClickEvent(String name) {
        model.playShuffle(name);
    }

    @Override
    public void onViewCreated() {
        requestStartingTracks();
    }

    private void requestStartingTracks() {
        view.showInternalLoading();
        model.requestStartingTracks(response -> {
            view.hideInternalLoading();
            if (!response.isEmpty()) {
                view.showTracks(response, model.isNewFreeExperienceUser());
                view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
                view.setTracksLoading(model.canRequestMoreTracks());
                view.setPlayingPhonogram(model.getPlayingPhonogramId());
                // A screen opened from a deeplink starts the first track (index 0) as soon as the
                // list is shown.
                if (view.comesFromDeeplink()) {
                    model.play(0, false);
                }
            } else {
                view.showResultsNotFound();
            }
        }, error -> {
            view.hideInternalLoading();
            // Retry reruns the whole initial load, including the loading indicator.
            view.showRetryDialog(() -> requestStartingTracks(), null, error);
        });
    }

    @Override
    public void onTracksScrolledToBottom(int itemCount) {
        requestMoreTracks(itemCount);
    }

    private void requestMoreTracks(int numberOfElementsDisplayed) {
        // A displayed count of zero sends no request, so a scroll event before the first page
        // arrives does nothing.
        if (numberOfElementsDisplayed != 0 && model.canRequestMoreTracks()) {
            model.requestMoreTracks(response -> {
                if (!response.isEmpty()) {
                    // The start index is the old count. With 20 tracks displayed and 10 returned,
                    // the view is told 10 items were added from position 20, that is 20 to 29.
                    view.notifyTracksAdded(numberOfElementsDisplayed, response.size());
                }
                // This runs even on an empty page, so the loading footer goes away once the model
                // reports no more pages.
                view.setTracksLoading(model.canRequestMoreTracks());
            }, error -> view.showRetryDialog(() -> requestMoreTracks(numberOfElementsDisplayed), null, error));
        }
    }

    @Override
    public void onDestroy(boolean isConfigChange) {
        model.cancelPendingRequests();
        // Pending requests are cancelled in every case, but the cache survives a configuration
        // change so the recreated screen can reuse it.
        if (!isConfigChange) {
            model.clearCache();
        }
    }

}
