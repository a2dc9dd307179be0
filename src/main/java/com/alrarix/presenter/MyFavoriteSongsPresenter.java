/*
 * Runs the favorite-songs screen. onViewCreated hides the controls, clears the empty text and
 * requests tracks; onTracksReceived then fills the list, blocked state, playing track and download
 * button, or shows an empty message. The model holds the track list, the download-all flag and the
 * offline, preview and free-play checks, and the presenter reads these to decide what the view
 * shows. Favorite and download-state events insert, remove or redraw rows at the positions the
 * model reports. onDestroy cancels pending requests and clears the cache unless a configuration
 * change is under way.
 */
package com.alrarix.presenter;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.mvp.MyFavoriteSongsMVP;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;

import java.util.List;

public class MyFavoriteSongsPresenter implements MyFavoriteSongsMVP.Presenter {
    private final MyFavoriteSongsMVP.View view;
    private final MyFavoriteSongsMVP.Model model;

    /**
     * Constructor
     *
     * @param view  View instance that implements MyFavoriteSongsMVP.View
     * @param model Model instance that implements MyFavoriteSongsMVP.Model
     */
    public MyFavoriteSongsPresenter(MyFavoriteSongsMVP.View view, MyFavoriteSongsMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Clears the download-all flag after cancelling, so the next onDownloadButtonClick treats the
     * button as a start request.
     */
    private void cancellAllDownloads() {
        model.cancelAllTracksDownload();

        //Sets the flag to false
        model.setDownloadAll(false);
    }

    /**
     * Sets the flag after starting the downloads, so the next button click leads to the cancel
     * confirmation.
     */
    private void downloadAllTracks() {
        model.downloadAllTracks();

        //Sets the flag to true
        model.setDownloadAll(true);
    }

    private void onTracksReceived(List<TrackVO> trackList) {
        view.hideLoadingImmediately();
        // The controls hide only when the list is empty and the device is offline. While online
        // they stay visible even with no tracks.
        view.setControlsLayoutVisible(!trackList.isEmpty() || !model.isOffline());

        if (!trackList.isEmpty()) {
            view.showTracks(trackList, model.isNewFreeExperienceUser(), model.isOffline());
            // Uses the same -1/false check as onFirstFreePlayCleared to set the list's blocked
            // state.
            view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
            view.setPlayingPhonogramId(model.getPlayingPhonogramId());
            view.setNoResultsText(null);

            // The download button state comes from the model, which is given the view's setter as
            // its callback.
            model.getTracksDownloadState(view::setDownloadButtonState);
        } else {
            view.setNoResultsText(model.isOffline() ?
                    model.getApaText("favorite_songs_empty_offline") :
                    model.getApaText("favorite_songs_empty"));
        }
    }

    private void requestTracks() {
        view.showLoading();
        model.requestTracks(this::onTracksReceived, e -> {
            view.hideLoadingImmediately();
            // Retry re-requests the tracks. A null second action means this presenter supplies no
            // cancel handler.
            view.showRetryDialog(() -> requestTracks(), null, e);
        });
    }

    @Override
    public void onDeleteAllDownloadedTracksEvent() {
        // The flag is cleared before the confirmation appears, so it stays false even if the user
        // dismisses the alert.
        model.setDownloadAll(false);
        view.showDeletePlaylistAlert(
                () ->
                        model.deleteAllDownloadedTracks(
                                () -> {
                                    // Runs only once the model reports that the deletion finished,
                                    // so the screen closes after the cleanup, not before.
                                    model.clearCache();
                                    model.releasePlayerIfPlayingFavorites();
                                    view.goBackNavigation();
                                }), null);
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        model.cancelPendingRequests();

        // The cache is kept only across a configuration change. A real teardown clears it.
        if (!isChangingConfigurations) {
            model.clearCache();
        }
    }

    @Override
    public void onDownloadButtonClick(int pos) {
        // Taps while offline are ignored entirely.
        if (model.isOffline()) return;

        // The click toggles the download-all state. For example, if the flag is true this gives
        // false, and with a non-empty list the delete alert opens; confirming it runs
        // cancellAllDownloads.
        boolean newDownloadAllState = !model.isDownloadAll();

        // Preview users get the premium alert whatever the flag is.
        if (model.isPreview()) {
            view.showAtDownloadPremiumAlert();
        } else if (newDownloadAllState) {
            if (model.canDownload()) {
                downloadAllTracks();
            } else {
                view.showDataDialog();
            }
        } else if (!model.isTrackListEmpty()) {
            view.showDeletePlaylistAlert(this::cancellAllDownloads, null);
        }
    }

    @Override
    public void onFavoriteEvent(@NonNull MediaInfo mediaInfo) {
        // Returns early offline and for any media type other than 0. The cast to TrackVO below
        // relies on that check.
        if (model.isOffline() || mediaInfo.getMediaType() != 0) return;

        TrackVO track = (TrackVO) mediaInfo;
        if (track.isFavorite()) {
            // A row of -1 means nothing was inserted, so the view is notified only for a real row.
            model.insertTrack(track, row -> {
                if (row != -1) {
                    view.notifyTrackInserted(row);
                }
            });
        } else {
            // The track is removed from the model before the view is notified, which keeps the
            // model's list and the displayed rows at the same positions.
            model.findTrack(track.getPhonogramId(), (trackFound, pos) -> {
                if (pos != -1) {
                    model.removeTrack(pos);
                    view.notifyTrackRemoved(pos);
                }
            });
        }
    }

    @Override
    public void onMoreOptionsClick() {
        if (model.isTrackListEmpty()) return;

        view.showMoreOptionsDialog();
    }

    @Override
    public void onPhonogramDownloadStateChange(int phonogramId, int state) {
        // The button state is refreshed on every state change, before the per-track handling.
        model.getTracksDownloadState(view::setDownloadButtonState);

        // States 1, 2 and 3 only redraw the row. Any other state may remove the row.
        if (state == 1
                || state == 2
                || state == 3) {
            view.updateTrackByPhonogramId(phonogramId);
        } else {
            model.findTrack(phonogramId, (trackFound, row) -> {
                // Because of short-circuiting, removeTrack runs only for a found track that is not
                // a favorite. The row is removed only if that call also succeeds; otherwise it is
                // redrawn. For example, a found non-favorite at row 4 whose removal succeeds gives
                // notifyTrackRemoved(4).
                if (trackFound == null || trackFound.isFavorite() || !model.removeTrack(row)) {
                    view.updateTrackByPhonogramId(phonogramId);
                } else {
                    view.notifyTrackRemoved(row);
                }
            });
        }

    }

    @Override
    public void onTrackClick(TrackVO track, List<TrackVO> trackList, int pos) {
        // A preview user who passes the free-play check plays from pos with true. The blocked
        // state is then recomputed with the same track id and false.
        if (model.isPreview() && model.canPlayFirstFree(track.getPhonogramId(), true)) {
            model.play(pos, true);
            view.setTrackListBlocked(!model.canPlayFirstFree(track.getPhonogramId(), false));
        } else if (model.isNewFreeExperienceUser()) {
            view.showPlayOnlyShuffleAlert();
            view.doShuffleButtonAnimation();
        } else {
            model.play(pos, false);
        }
    }

    @Override
    public void onTrackAddClick(TrackVO track, List<TrackVO> trackList, int pos) {
        if (model.userHasCompleteData()) {
            view.showAddToPlaylistDialog(track);
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(1004));
        }
    }

    @Override
    public void onViewCreated() {
        // Controls stay hidden and the empty text cleared until onTracksReceived sets both from
        // the result.
        view.setControlsLayoutVisible(false);
        view.setNoResultsText(null);

        requestTracks();
    }

    @Override
    public void onAddLastEvent() {
        model.addLast();
    }

    @Override
    public void onAddNextEvent() {
        model.addNext();
    }

    @Override
    public void onFirstFreePlayCleared() {
        view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
    }

    /**
     * Reloads the whole screen, because control visibility and the empty text depend on whether
     * any tracks exist.
     */
    @Override
    public void onFirstTrackInserted() {
        onViewCreated();
    }

    @Override
    public void onShuffleButtonClick() {
        model.playShuffle();
    }

    /**
     * Same full reload as onFirstTrackInserted, this time for the list becoming empty.
     */
    @Override
    public void onTracksEmpty() {
        onViewCreated();
    }

    @Override
    public void showTrackMenu(TrackVO track, List<TrackVO> trackList, int pos) {
        view.showTrackMenuDialog(track, pos);
    }
}
