/*
 * Drives a playlists list screen: it loads a first page, appends further pages as the user
 * scrolls, and reloads from scratch when a new playlist is created or an update is asked for.
 * Loading indicators wrap each request, an empty first page shows the model's not-found text, and
 * a failed request offers a retry that repeats the same call. Creating a playlist is allowed only
 * when the model reports complete user data. Pending model requests are cancelled on destroy and
 * before an event-driven reload.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.PlaylistsMVP;
import com.alrarix.models.PlaylistVO;
import com.draralor.imk.events.NewPlaylistCreatedEvent;

import java.util.Collections;
import java.util.List;

public class PlaylistsPresenter implements PlaylistsMVP.Presenter {

    private PlaylistsMVP.Model model;
    private PlaylistsMVP.View view;

    public PlaylistsPresenter(PlaylistsMVP.View view, PlaylistsMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        requestPlaylists();
    }

    @Override
    public void onNewPlaylistClick() {
        if (model.userHasCompleteData()){
            view.showNewPlaylistDialog();
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(93));
        }

    }

    @Override
    public void onNewPlaylistEvent(NewPlaylistCreatedEvent event) {
        // The cache is cleared and pending requests cancelled before reloading, so the new request
        // does not compete with an earlier one. The list is emptied first so old rows do not stay
        // on screen during the reload.
        model.clearCache();
        model.cancelPendingRequests();
        view.showPlaylists(Collections.<PlaylistVO>emptyList());
        requestPlaylists();
    }

    @Override
    public void onPlaylistClick(final PlaylistVO playlistVO, final List<PlaylistVO> originList,  final int position) {
        view.showPlaylistDetail(playlistVO);
        model.sendPlaylistAnalytic(playlistVO, position);
    }

    @Override
    public void onPlaylistLongClick(PlaylistVO playlistVO, List<PlaylistVO> originList,  int position) {
        model.play(playlistVO);
    }

    @Override
    public void onPlayClick(PlaylistVO playlistVO, List<PlaylistVO> originList,  int position) {
        model.play(playlistVO);
    }

    @Override
    public void onScrolledToBottom(int loadedItems) {
        // The model decides from the loaded count whether another page exists.
        if (model.canRequestMorePlaylists(loadedItems)) {
            requestMorePlaylists(loadedItems);
        }
    }

    private void requestPlaylists() {
        view.showInternalLoading();
        view.hideResultsNotFound();
        model.requestInitialPlaylists(
                playlists -> {
                    view.hideInternalLoading();
                    if (!playlists.isEmpty()) {
                        view.showPlaylists(playlists);
                    } else {
                        view.setResultsNotFound(model.getResultsNotFoundText());
                    }
                },
                ex -> {
                    view.hideInternalLoading();
                    view.showRetryDialog(() -> requestPlaylists(), null, ex);
                }
        );
    }

    private void requestMorePlaylists(final int loadedItems) {
        view.showInternalLoading();
        model.requestMorePlaylists(
                loadedItems - model.getExtraListCount(),
                playlists -> {
                    view.hideInternalLoading();
                    if (!playlists.isEmpty()) {
                        // The view is told where the new items start (the old loaded count) and
                        // how many arrived, rather than receiving the list itself.
                        view.notifyPlaylistsAdded(loadedItems, playlists.size());
                    }
                },
                ex -> {
                    view.hideInternalLoading();
                    // The retry captures the original loadedItems, so it asks for the same page
                    // again.
                    view.showRetryDialog(() -> requestMorePlaylists(loadedItems), null, ex);
                }
        );
    }

    @Override
    public void updatePlaylists() {
        // Unlike the event path, pending requests are not cancelled and the current list stays
        // until the reload answers.
        model.clearCache();
        requestPlaylists();
    }

    @Override
    public void onDestroy(boolean configChanged) {
        model.cancelPendingRequests();
    }
}
