/*
 * Declares a top-playlists contract with only view and presenter roles. The view replaces or
 * appends playlists and toggles a not-found message. The presenter handles clicks, reaching the
 * bottom, resume and destroy.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.PlaylistVO;

import java.util.List;

public interface TopPlaylistsMPV {
    interface View extends BaseMVP.View {
        void showPlaylists(List<PlaylistVO> playlists);
        void setResultsNotFound(String text);
        void updatePlaylists();
        void hideResultsNotFound();
        void notifyPlaylistsAdded(int positionStart, int itemCount);
    }

    interface Presenter {
        void updatePlaylists();
        void onPlaylistClick(PlaylistVO playlistVO, List<PlaylistVO> playlistVOS, int position);
        void onPlaylistLongClick(PlaylistVO playlistVO, List<PlaylistVO> playlistVOS, int position);
        /**
         * Takes the index of the last visible item, which the presenter can compare with the list
         * size to decide on paging.
         */
        void onScrolledToBottom(int lastVisbleItem);
        void onDestroy(boolean isChangin);
        void onResume();
    }
}
