/*
 * Top playlists page of the pager, built on AbstractPlaylistsFragment; it supplies a
 * TopPlaylistsModel seeded from TopPlaylistCacheHelper and the adapters for the offline and online
 * lists. It registers on the event bus in onCreate and unregisters in onDestroy. On pause it
 * writes the adapter's list back to the shared cache.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.alrarix.adapters.MyPlaylistsAdapter;
import com.alrarix.adapters.OfflinePlaylistsAdapter;
import com.alrarix.adapters.TopPlaylistsAdapter;
import com.alrarix.interfaces.mvp.PlaylistsMVP;
import com.alrarix.models.PlaylistVO;
import com.alrarix.mvp.models.TopPlaylistsModel;
import com.alrarix.utils.TopPlaylistCacheHelper;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;

import java.util.List;

public class TopPlaylistsFragment extends AbstractPlaylistsFragment {

    private boolean isVisibleToUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu exists only when online.
        setHasOptionsMenu(!isOffline());
        BusProvider.getInstance().register(this);
    }

    @Override
    public PlaylistsMVP.Model getModel() {
        return new TopPlaylistsModel(getContext(), TopPlaylistCacheHelper.getPlaylistVOList());
    }

    @Override
    public OfflinePlaylistsAdapter getOfflineAdapter(List<PlaylistVO> playlistVOList) {
        return new OfflinePlaylistsAdapter(playlistVOList, getOfflineMenuOptions());
    }

    @Override
    public MyPlaylistsAdapter getOnlineAdapter(List<PlaylistVO> playlistVOList) {
        return new TopPlaylistsAdapter(playlistVOList);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The exact class check stops subclasses of this fragment from writing their lists into
        // the shared top playlists cache.
        if (getRecyclerView().getAdapter() instanceof MyPlaylistsAdapter &&
                getClass().equals(TopPlaylistsFragment.class)) {
            TopPlaylistCacheHelper.setPlaylistVOList(((MyPlaylistsAdapter) getRecyclerView().getAdapter()).getPlaylists());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.view_user_playlist_options_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.imu_action_new_playlist);

        if (menuItem != null) {
            // The inflated menu has a new playlist action that this page never shows.
            menuItem.setVisible(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Posted to run after the current message rather than inside the hint call;
        // hideToolbarIcons then acts only while the page is visible.
        new Handler().post(() -> hideToolbarIcons());
    }

    private void hideToolbarIcons() {
        if (isVisibleToUser && uiCallback != null) {
            // Passes 2 when offline and 3 when online.
            uiCallback.hideToolbarIcons(isOffline() ? 2 : 3);
            validateToolbarIcons();
        }
    }
}
