/*
 * Page listing the playlists the user follows. Its model is seeded from a static cache, and on
 * pause the online adapter's current list is written back to that cache. The next instance
 * therefore starts from the last shown list. When the page becomes visible, it adjusts the toolbar
 * icons on the next main-loop turn.
 */
package com.draralor.imk.view;

import android.os.Handler;

import com.alrarix.adapters.MyPlaylistsAdapter;
import com.alrarix.adapters.OfflinePlaylistsAdapter;
import com.alrarix.interfaces.mvp.PlaylistsMVP;
import com.alrarix.models.PlaylistVO;
import com.alrarix.mvp.models.FollowedPlaylistsModel;
import com.alrarix.utils.FollowedPlaylistsCacheHelper;

import java.util.List;

public class FollowedPlaylistsFragment extends AbstractPlaylistsFragment {

    @Override
    public PlaylistsMVP.Model getModel() {
        return new FollowedPlaylistsModel(getContext(), FollowedPlaylistsCacheHelper.getPlaylistVOList());
    }

    @Override
    public OfflinePlaylistsAdapter getOfflineAdapter(List<PlaylistVO> playlists) {
        return new OfflinePlaylistsAdapter(playlists, getOfflineMenuOptions());
    }

    @Override
    public MyPlaylistsAdapter getOnlineAdapter(List<PlaylistVO> playlists) {
        return new MyPlaylistsAdapter(playlists);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The list is cached only when arguments exist and the online adapter is active; the
        // offline adapter's list is never stored.
        if (getArguments() != null && getRecyclerView().getAdapter() instanceof MyPlaylistsAdapter) {
            FollowedPlaylistsCacheHelper.setPlaylistVOList(((MyPlaylistsAdapter) getRecyclerView().getAdapter()).getPlaylists());
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Posting defers the toolbar change until the current visibility update has finished, and
        // validateToolbarIcons runs afterwards so its change is applied on top.
        new Handler().post(() -> {
            if (isVisibleToUser && uiCallback != null) {
                if (isOffline()) {
                    uiCallback.hideToolbarIcons(2);
                } else {
                    uiCallback.hideToolbarIcons(1);
                }

                validateToolbarIcons();
            }
        });
    }

}
