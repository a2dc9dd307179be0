/*
 * Connects the playlists pager view to its model, forwarding lifecycle and delete requests.
 */
package com.draralor.imk.view;

import com.alrarix.interfaces.mvp.PagerPlaylistsMVP;

public class PagerPlaylistPresenter implements PagerPlaylistsMVP.Presenter {

    private PagerPlaylistsMVP.View view;

    private PagerPlaylistsMVP.Model model;

    public PagerPlaylistPresenter(PagerPlaylistsMVP.View view, PagerPlaylistsMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        model.cancelPendingRequests();
        // Pending requests are always cancelled, but the cache is cleared only when the screen is
        // not being rebuilt for a configuration change.
        if (!isChangingConfigurations) {
            model.clearCache();
        }
    }

    @Override
    public void onDeletePlaylist(int id) {
        model.deletePlaylistFromDownloads(id, () -> view.updatePlaylists());
    }
}
