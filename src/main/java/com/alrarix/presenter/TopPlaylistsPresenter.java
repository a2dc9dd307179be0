/*
 * Runs a top playlists view on the same model interface as the plain playlists screen, reusing its
 * paging, analytics and play calls. Each onResume requests the first page again, and scrolling to
 * the bottom requests further pages from an offset that leaves out the model's extra list count.
 * Failed requests hide the loading indicator and offer a retry of the same call.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.PlaylistsMVP;
import com.alrarix.interfaces.mvp.TopPlaylistsMPV;
import com.alrarix.models.PlaylistVO;

import java.util.List;

public class TopPlaylistsPresenter implements TopPlaylistsMPV.Presenter {

    private final TopPlaylistsMPV.View view;
    /**
     * Typed as the plain playlists model, so any implementation of that interface works here.
     */
    private final PlaylistsMVP.Model model;

    public TopPlaylistsPresenter(TopPlaylistsMPV.View view, PlaylistsMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onResume() {
        // Runs on every resume, not once, so returning to the screen reloads the first page.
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
    public void onScrolledToBottom(int loadedItems) {
        if (model.canRequestMorePlaylists(loadedItems)) {
            requestMorePlaylists(loadedItems);
        }
    }

    private void requestPlaylists() {
        model.requestInitialPlaylists(
                playlists -> {
                    if (!playlists.isEmpty()) {
                        view.showPlaylists(playlists);
                    } else {
                        view.setResultsNotFound(model.getResultsNotFoundText());
                        view.hideLoadingImmediately();
                    }
                },
                ex -> {
                    view.hideLoadingImmediately();
                    view.showRetryDialog(() -> requestPlaylists(), null, ex);
                }
        );
    }

    private void requestMorePlaylists(final int loadedItems) {
        view.showLoading();
        // For example, 15 loaded items with an extra count of 1 ask the model from offset 14, and
        // the view is then told that the new rows start at 15.
        model.requestMorePlaylists(
                loadedItems - model.getExtraListCount(),
                playlists -> {
                    view.hideLoadingImmediately();
                    if (!playlists.isEmpty()) {
                        view.notifyPlaylistsAdded(loadedItems, playlists.size());
                    }
                },
                ex -> {
                    view.hideLoadingImmediately();
                    // The retry keeps the original loadedItems, so it asks for the same page.
                    view.showRetryDialog(() -> requestMorePlaylists(loadedItems), null, ex);
                }
        );
    }

    @Override
    public void updatePlaylists() {
        // Only the cache is cleared; pending requests are not cancelled before reloading.
        model.clearCache();
        requestPlaylists();
    }

    @Override
    public void onDestroy(boolean configChanged) {
        model.cancelPendingRequests();
    }
}
