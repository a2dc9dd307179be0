/*
 * Presents the detail screen of one playlist. onViewCreated sets which controls are visible, then
 * loads the playlist info and, only after that succeeds, its tracks. Each of the two steps offers
 * a retry dialog on failure. The model holds the loaded playlist and an interaction that is
 * started in the constructor, ended after the tracks load and cancelled in onDestroy. Following is
 * toggled optimistically and rolled back on error. Playback rules differ for preview users and
 * new-free-experience users.
 */
package com.alrarix.presenter;

import android.text.TextUtils;

import com.alrarix.interfaces.mvp.PlaylistDetailMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.alrarix.utils.PlayListCoverUtil;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.NewPlaylistCreatedEvent;

import java.util.List;

public class PlaylistDetailPresenter implements PlaylistDetailMVP.Presenter {

    private PlaylistDetailMVP.View view;
    private PlaylistDetailMVP.Model model;

    public PlaylistDetailPresenter(PlaylistDetailMVP.View view, PlaylistDetailMVP.Model model) {
        this.view = view;
        this.model = model;
        // Starts the interaction. It pairs with endInteraction on a successful track load and
        // cancelInteraction in onDestroy.
        this.model.startInteraction();
    }

    @Override
    public void onPlaylistShoreMoreClick() {
        if (model.getPlaylist() != null) {
            view.showMoreOptionsDialog(model.getPlaylist());
        }
    }

    @Override
    public void onPlayClick() {
        model.playAll();
    }

    @Override
    public void onFollowClick() {

        // Checking data completeness first means the dialog shows even when no playlist is loaded.
        if (!model.userHasCompleteData()) {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(4));
            return;
        }

        if (model.getPlaylist() == null) {
            return;
        }

        // The flag is flipped in the model and the view before the request is sent. onError
        // restores the old value in both; for example, following true becomes false, and if the
        // request fails both go back to true.
        boolean follow = !model.getPlaylist().isFollowing();
        model.getPlaylist().setFollowing(follow);
        view.setFollowing(follow);

        model.requestFollowPlaylist(follow, new UserInteractionsRepository.SetFollowedCallback() {
            @Override
            public void onSuccess() { }

            @Override
            public void onError(Throwable error) {
                model.setFollowingPlaylist(!follow);
                view.setFollowing(!follow);
            }
        });
    }

    @Override
    public void onShareClick() {
        view.showShareIntent(view.getFragmentManager(), model.getPlaylist());
    }

    @Override
    public void onDownloadPlaylistClick(int state) {
        // Guards run in order: preview users get the premium alert, then clicks are ignored while
        // download actions are being queued, then for an empty playlist. After that, states 1 and
        // 3 ask for confirmation before removal, 0 and 4 start a download, 2 removes without
        // asking, and any other value does nothing.
        if (model.isPreview()) {
            view.showAtDownloadPremiumAlert();
            return;
        }

        if (model.isEnqueueingDownloadActions()) {
            return;
        }

        if (model.isPlaylistEmpty()) {
            return;
        }

        switch (state) {
            case 1:
            case 3:
                view.showDeletePlaylistAlert(model::removeDownloadedPlaylist, null);
                break;
            case 0:
            case 4:
                model.downloadPlaylist();
                break;

            case 2:
                model.removeDownloadedPlaylist();
                break;
        }
    }

    @Override
    public void onEditPlaylistClick() {
        if (model.userHasCompleteData()) {
            view.showEditPlaylistScreen(model.getPlaylist());
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(35));
        }
    }

    @Override
    public void onDeletePlaylistFromDownloads() {
        // After confirmation and deletion, the screen navigates back and posts a
        // NewPlaylistCreatedEvent on the shared bus.
        view.showDeletePlaylistAlert(() -> {
                    model.deletePlaylistFromDownloads(() -> {
                        view.goBackNavigation();
                        BusProvider.getInstance().post(new NewPlaylistCreatedEvent(PlayListCoverUtil.getAlbumName(), "-1"));
                    });
                },
                null);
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
    public void onDownloadItemClick(TrackVO trackVO, List<TrackVO> trackList, int position) {
        // Offline clicks are ignored; a preview user gets the premium alert.
        if (model.isOffline()) {
            return;
        }
        if (model.isPreview()) {
            view.showAtDownloadPremiumAlert();
        }
    }

    @Override
    public void onShowMoreItemClick(TrackVO trackVO, List<TrackVO> trackList, int position) {
        view.showTrackMenuDialog(trackVO, position);
    }

    @Override
    public void onPlayItemClick(TrackVO trackVO, List<TrackVO> trackList, int position) {
        onItemClick(trackVO, trackList, position);
    }

    @Override
    public void onItemClick(TrackVO trackVO, List<TrackVO> trackList, int position) {

        // A preview user whose first free play is allowed plays from this position. The track list
        // is then blocked if canPlayFirstFree, asked again with false, refuses.
        if (model.isPreview() && model.canPlayFirstFree(trackVO.getPhonogramId(), true)) {
            model.playFromPosition(position, true);
            view.setTrackListBlocked(!model.canPlayFirstFree(trackVO.getPhonogramId(), false));
            model.sendFirstPlayAnalytics(trackVO);
            return;
        }

        // New-free-experience users cannot play a single track; they get the shuffle animation and
        // an alert instead.
        if (model.isNewFreeExperienceUser()) {
            view.doShouffleButtonAnimation();
            view.showPlayOnlyShuffleAlert();
            return;
        }

        model.playFromPosition(position, false);
    }

    @Override
    public void onShuffleClick() {

        boolean isPreviewUser = model.isNewFreeExperienceUser();

        // Shuffle is skipped only when a new-free-experience user is already playing this list;
        // every other case restarts shuffle.
        if (!(isPreviewUser && model.isAlreadyPlayingThisList())) {
            model.playShuffle();
        }
    }

    @Override
    public void onDownloadStateChange() {
        model.getPlaylistDownloadState(view::setPlaylistDownloadState);
    }

    @Override
    public void onDestroy(boolean isChangingConfiguration) {

        // The playlist cache is kept across configuration changes and cleared only on a real
        // destroy.
        if (!isChangingConfiguration) {
            model.clearPlaylistCache();
        }

        model.cancelInteraction();
        model.cancelPendingRequests();
    }

    @Override
    public void onViewCreated() {
        view.setFollowingVisible(false);

        if (model.isOffline()) {
            view.setShareVisible(false);
            view.setDownloadVisible(false);
        }

        if (model.isNewFreeExperienceUser()) {
            view.setPlayVisible(false);
        }

        // parseInt throws NumberFormatException if the id is not numeric. An id of -1 builds a
        // local placeholder and sends no requests.
        int playlistId = Integer.parseInt(model.getPlaylistId());
        if (playlistId == -1) { // Special playlist id
            showIdentifiedSongsDetailEmpty();
        } else {
            requestPlaylistInfo();
        }
    }

    @Override
    public void onResume() {
        view.setPlayingPhonogram(model.getCurrentPhonogramPlaying());
    }

    @Override
    public void onFirstFreePlayCleared() {
        view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
    }

    private void requestPlaylistInfo() {
        view.showLoading();
        // Tracks are requested only after the info request succeeds, so the track step runs after
        // setPlaylistInfo.
        model.requestPlaylistInfo(playlistVO -> {
            model.sendScreenAnalytics(playlistVO.getTitle());
            setPlaylistInfo(playlistVO);
            requestTracks();
        }, e -> {
            view.hideLoadingImmediately();
            // Retry reruns the same step; the other choice navigates back.
            view.showRetryDialog(() -> requestPlaylistInfo(), view::goBackNavigation);
        });
    }

    private void requestTracks() {
        view.showLoading();
        model.requestTracks(trackVOList -> {
            view.hideLoadingImmediately();
            view.showTrackList(trackVOList, model.getMenuOptions());

            // Empty-list views are shown only to the owner, with a separate view for identified
            // songs. Non-owners just see the empty list.
            if (model.getPlaylist() != null && trackVOList.isEmpty()) {
                if (model.isOwner(model.getPlaylist()) && model.isIdentifiedSongs(model.getPlaylist())) {
                    view.setEmptyIdentifiedSongsViewVisible(true);
                } else if (model.isOwner(model.getPlaylist())) {
                    view.setEmptyPlaylistViewVisible(true);
                }
            }

            view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
            view.setPlayingPhonogram(model.getCurrentPhonogramPlaying());
            model.getPlaylistDownloadState(view::setPlaylistDownloadState);

            // A deeplink starts playback unless this list is already playing.
            if (view.comesFromDeeplink() && !model.isAlreadyPlayingThisList()) {
                model.playAll();
            }

            // The interaction ends only on the success path; a failure leaves it open until a
            // retry succeeds or onDestroy cancels it.
            model.endInteraction();
        }, e -> {
            view.hideLoadingImmediately();
            view.showRetryDialog(() -> requestTracks(), view::goBackNavigation);
        });
    }

    private void setPlaylistInfo(PlaylistVO playlistVO) {
        boolean isOwner = model.isOwner(playlistVO);

        view.setPlaylistTitle(playlistVO.getTitle());

        // Cover priority is: the owner's identified-songs cover, whose title is replaced from
        // metadata, then the single cover path, then the covers list. If none applies, no cover is
        // set.
        if (model.isIdentifiedSongs(playlistVO) && isOwner) {
            view.setIdentifiedSongsCover();
            view.setPlaylistTitle(ApaManager.getInstance().getMetadata().getString("my_identified_songs"));
        } else if (!TextUtils.isEmpty(playlistVO.getPlaylistCoverPath())) {
            view.setPlaylistMainCover(playlistVO.getPlaylistCoverPath());
        } else if (playlistVO.getCovers() != null && !playlistVO.getCovers().isEmpty()) {
            view.setPlaylistCovers(playlistVO.getCovers());
        }

        boolean isOffline = model.isOffline();
        // Following is shown only to non-owners who are online. It starts from the value in
        // playlistVO, then is replaced by the requested state.
        if (!isOwner && !isOffline) {
            view.setFollowingVisible(true);
            view.setFollowing(playlistVO.isFollowing());
            model.requestIsPlaylistFollowed(isFollowing -> {
                model.setFollowingPlaylist(isFollowing);
                view.setFollowing(isFollowing);
            });
        } else {
            view.setFollowingVisible(false);
        }

        // For example, owner online: search and music id hidden, delete shown. Owner offline: only
        // search shown. Non-owner online: search and music id shown. Non-owner offline: only
        // search shown.
        boolean searchVisible = !isOwner || isOffline;
        boolean musicIdVisible = !isOwner && !isOffline;
        boolean deleteVisible = isOwner && !isOffline;

        view.setSearchMenuOptionVisible(searchVisible);
        view.setMusicIdMenuOptionVisible(musicIdVisible);

        // Edit shows only when the playlist is editable and delete is visible.
        if (!playlistVO.isEditable()) {
            view.setEditMenuOptionVisible(false);
        } else {
            view.setEditMenuOptionVisible(deleteVisible);
        }

        view.showToolbarIcons(deleteVisible);

        // The options menu is rebuilt after every flag above is set, so it reflects them.
        view.invalidateOptionsMenu();
    }

    private void showIdentifiedSongsDetailEmpty() {

        // The placeholder carries the current user id from the model, so the ownership check in
        // setPlaylistInfo has a user to compare.
        PlaylistVO playlistVO = new PlaylistVO();

        playlistVO.setId(-1);
        playlistVO.setTitle(PlayListCoverUtil.getAlbumName());
        playlistVO.setPlaylistType(4);

        UserVO userVO = new UserVO();
        userVO.setId(model.getUserId());
        playlistVO.setUser(userVO);

        setPlaylistInfo(playlistVO);

        view.setBarControlsVisible(false);
        view.setEmptyIdentifiedSongsViewVisible(true);
    }
}
