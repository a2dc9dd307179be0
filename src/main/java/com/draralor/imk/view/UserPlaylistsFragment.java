package com.draralor.imk.view;

import android.os.Handler;

import com.alrarix.adapters.MyPlaylistsAdapter;
import com.alrarix.adapters.OfflinePlaylistsAdapter;
import com.alrarix.interfaces.mvp.PlaylistsMVP;
import com.alrarix.models.PlaylistVO;
import com.alrarix.mvp.models.UserPlaylistsModel;
import com.alrarix.utils.UserPlaylistsCacheHelper;

import java.util.List;

/**
 * The user's own playlists tab of the playlists pager. Its online list is cached when the tab
 * pauses, for the next model to start from.
 */
public class UserPlaylistsFragment extends AbstractPlaylistsFragment {

    @Override
    public PlaylistsMVP.Model getModel() {
        return new UserPlaylistsModel(getContext(), UserPlaylistsCacheHelper.getPlaylistVOList());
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

        // Only the online adapter's list is cached; offline the cache keeps what it had.
        if (getRecyclerView().getAdapter() instanceof MyPlaylistsAdapter) {
            UserPlaylistsCacheHelper.setPlaylistVOList(((MyPlaylistsAdapter) getRecyclerView().getAdapter()).getPlaylists());
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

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
