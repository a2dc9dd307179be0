/*
 * Drives the album detail screen. onViewCreated hides controls for new free-experience users or
 * offline mode, then starts a chain that loads album info and only loads the tracks after that
 * succeeds. Each load shows a spinner, and on failure offers a retry that re-runs that same step
 * or navigates back. Most user actions first check the model (complete profile data, preview,
 * offline), then call the model and save an attribution event. onDestroy cancels pending requests
 * and clears the cache unless the screen is only being recreated.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.AlbumDetailMVP;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.utils.Util;

import java.util.List;

public class AlbumDetailPresenter implements AlbumDetailMVP.Presenter {

    private AlbumDetailMVP.View view;
    private AlbumDetailMVP.Model model;

    public AlbumDetailPresenter(AlbumDetailMVP.View view, AlbumDetailMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Screen analytics are sent only once album info arrives, and tracks are requested from inside
     * the success callback, so the track request never starts before album info has succeeded.
     */
    private void requestAlbumInfo() {
        view.showLoading();
        model.requestAlbumInfo(albumVO -> {
            model.sendScreenAnalytics();
            setAlbumInfo(albumVO);
            requestTracks();
        }, volleyError -> {
            view.hideLoadingImmediately();
            // Retry re-enters this same method, which shows loading again; the second option
            // leaves the screen.
            view.showRetryDialog(this::requestAlbumInfo, view::goBackNavigation);
        });
    }

    private void requestTracks() {
        view.showLoading();
        model.requestTracks(tracks -> {
            view.hideLoadingImmediately();
            view.showTrackList(tracks, model.getMenuOptions());
            // The lock uses canPlayFirstFree(-1, false), the same check onFirstFreePlayCleared
            // repeats, so both places compute the lock state the same way.
            view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
            view.setPlayingPhonogram(model.getCurrentPlayingPhonogram());
            model.getAlbumDownloadState(state -> view.setAlbumDownloadState(state));
            if (view.comesFromDeeplink()) {
                // A song deeplink always starts playback; any other deeplink starts it only when
                // this album is not already playing, so reopening the album does not restart what
                // is playing.
                if (view.isSongFromDeeplink() || !model.isAlreadyPlayingThisAlbum()) {
                    model.playFromPhonogramId(view.getDeeplinkPhonogramId());
                    model.saveAlbumAttributions("linkfire_action_play");
                }
            }
        }, volleyError -> {
            view.hideLoadingImmediately();
            view.showRetryDialog(this::requestTracks, view::goBackNavigation);
        });
    }

    private void setAlbumInfo(AlbumVO albumVO) {
        view.setAlbumTitle(albumVO.getAlbumName());
        // The cover prefers getAlbumCover and falls back to the cover file name; if both are
        // empty, no cover is set.
        if (Util.isNotEmpty(albumVO.getAlbumCover())) {
            view.setAlbumCover(albumVO.getAlbumCover());
        } else if (Util.isNotEmpty(albumVO.getAlbumCoverFileName())) {
            view.setAlbumCover(albumVO.getAlbumCoverFileName());
        }
        // Online, the favorite flag from the album is shown at once and then refreshed by a
        // request that has no error handler; offline, the favorite control is hidden.
        if (!model.isOffline()) {
            view.setFavorite(albumVO.isFavorite());
            model.requestIsFavorite(view::setFavorite, null);
        } else {
            view.setFavoriteVisible(false);
        }
    }

    @Override
    public void onAddClick() {
        if (model.userHasCompleteData()) {
            if (model.getAlbum() != null) {
                view.showAddToPlaylistDialog(model.getAlbum());
            }
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(1004));
        }
    }

    @Override
    public void onAddToPlaylistItemClick(TrackVO trackVO, List<TrackVO> trackList, int position) {
        if (model.userHasCompleteData()) {
            view.showAddToPlaylistDialog(trackVO);
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(1004));
        }
    }

    @Override
    public void onAlbumShowMoreClick() {
        if (model.getAlbum() != null) {
            view.showMoreOptionsDialog(model.getAlbum());
        }
    }

    @Override
    public void onDeleteAlbumFromDownloads() {
        // Once deletion is confirmed, navigation back waits for the model's completion callback
        // rather than happening straight away.
        view.showDeleteAlbumAlert(() -> model.deleteAlbumFromDownloads(() -> view.goBackNavigation()),
                null);
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // The cache survives configuration changes such as rotation, because the screen is
        // rebuilt; pending requests are cancelled in both cases.
        if (!isChangingConfigurations) {
            model.deleteCache();
        }
        model.cancelPendingRequests();
    }

    @Override
    public void onDownloadAlbumClick(int downloadState) {
        if (model.isPreview()) {
            view.showAtDownloadPremiumAlert();
        } else {
            // States 0 and 4 start a download, 1 and 3 ask for confirmation before deleting, and 2
            // deletes at once; any other value does nothing.
            switch (downloadState) {
                case 0:
                case 4:
                    model.downloadAlbum();
                    model.saveAlbumAttributions("linkfire_action_download");
                    break;
                case 1:
                case 3:
                    view.showDeleteAlbumAlert(model::deleteDownloadedAlbum, null);
                    break;
                case 2:
                    model.deleteDownloadedAlbum();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDownloadItemClick(TrackVO trackVO, List<TrackVO> trackList, int position) {
        // Only preview users get a reaction here, the premium alert; offline and all other users
        // see nothing happen.
        if (model.isOffline()) {
            return;
        } else if (model.isPreview()) {
            view.showAtDownloadPremiumAlert();
        }
    }

    @Override
    public void onDownloadStateChange() {
        model.getAlbumDownloadState(view::setAlbumDownloadState);
    }

    @Override
    public void onFavoriteClick() {
        view.showLoading();
        // The callback receives the new favorite state, and an attribution is saved only when the
        // album became a favorite.
        model.requestToggleFavorite(b -> {
            if(b) model.saveAlbumAttributions("linkfire_action_follow");
            view.hideLoadingImmediately();
            view.setFavorite(b);
        }, volleyError -> {
            view.hideLoadingImmediately();
            view.openToast(model.getApaText("alert_verify_connection"));
        });
    }

    @Override
    public void onFirstFreePlayCleared() {
        view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
    }

    @Override
    public void onItemClick(TrackVO trackVO, List<TrackVO> trackList, int position) {
        // A preview user whose free play is still allowed for this track plays it, and the lock is
        // then recomputed for that track. A preview user with no free play left falls through: a
        // new free-experience user is steered to shuffle, and anyone else plays from the tapped
        // position with false.
        if (model.isPreview() && model.canPlayFirstFree(trackVO.getPhonogramId(), true)) {
            model.playFromPosition(position, true);
            model.saveAlbumAttributions("linkfire_action_play");
            view.setTrackListBlocked(!model.canPlayFirstFree(trackVO.getPhonogramId(), false));
            model.sendFirstPlayAnalytics(trackVO);
        } else if (model.isNewFreeExperienceUser()) {
            view.doShuffleButtonAnimation();
            view.showPlayOnlyShuffleAlert();
        } else {
            model.playFromPosition(position, false);
            model.saveAlbumAttributions("linkfire_action_play");
        }
    }

    @Override
    public void onPlayClick() {
        model.playAll();
        model.saveAlbumAttributions("linkfire_action_play");
    }

    @Override
    public void onPlayItemClick(TrackVO trackVO, List<TrackVO> trackList, int position) {
        // Delegates to onItemClick so the play button on a row follows exactly the same gating as
        // tapping the row.
        onItemClick(trackVO, trackList, position);
    }

    @Override
    public void onShareClick() {
        if (model.userHasCompleteData()) {
            if (model.getAlbum() != null) {
                view.showShareIntent(view.getFragmentManager(), model.getAlbum());
                model.saveAlbumAttributions("linkfire_action_share");
            }
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(101));
        }
    }

    @Override
    public void onShowMoreItemClick(TrackVO trackVO, List<TrackVO> trackList, int position) {
        view.showTrackMenuDialog(trackVO, position);
    }

    @Override
    public void onShuffleClick() {
        // Shuffle is ignored only when a new free-experience user is already playing this album;
        // in every other case it logs analytics and starts shuffled playback.
        if (!model.isNewFreeExperienceUser() || !model.isAlreadyPlayingThisAlbum()) {
            model.sendClickActionAnalytics("ANALYTICS_KEY_SHUFFLE");
            model.playShuffle();
            model.saveAlbumAttributions("linkfire_action_play");
        }
    }

    @Override
    public void onViewCreated() {
        // Control visibility is set before requestAlbumInfo starts the load chain.
        if (model.isNewFreeExperienceUser()) {
            view.setPlayVisible(false);
        }
        if (model.isOffline()) {
            view.setFavoriteVisible(false);
            view.setShareVisible(false);
            view.setDownloadVisible(false);
            view.setAddToPlaylistVisible(false);
        }
        requestAlbumInfo();
    }

}
