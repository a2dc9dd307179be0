/*
 * Declares a paged playlist list contract. The model loads an initial page, then more pages from a
 * position, through query and error callbacks. The presenter reacts to clicks, play, long clicks,
 * scrolling to the bottom, and new-playlist events. The view can replace the list or append a
 * range, toggle a not-found message, and show or hide an internal loading indicator.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistVO;
import com.draralor.imk.events.NewPlaylistCreatedEvent;

import java.util.List;

public interface PlaylistsMVP {
    interface View extends BaseMVP.View {
        void showPlaylists(List<PlaylistVO> playlists);
        void setResultsNotFound(String text);
        void updatePlaylists();
        void hideResultsNotFound();
        void showNewPlaylistDialog();
        void hideInternalLoading();
        void showInternalLoading();
        /**
         * Describes appended items by start index and count instead of passing the list again.
         */
        void notifyPlaylistsAdded(int positionStart, int itemCount);
    }
    interface Model extends BaseMVP.Model {
        void requestInitialPlaylists(final GenericCallback<List<PlaylistVO>> onQuery, final ErrorCallback onError);
        /**
         * Takes the position to continue from. canRequestMorePlaylists(position) is the matching
         * check.
         */
        void requestMorePlaylists(final int position, final GenericCallback<List<PlaylistVO>> onQuery, final ErrorCallback onError);
        void play(PlaylistVO playlistVO);
        void setIdentifiedPlaylistId(int playlistId);
        void removeIdentifiedSongsPlaylist(List<PlaylistVO> playlists, int currentPosition);
        void sendPlaylistAnalytic(PlaylistVO playlistVO, int position);
        String getResultsNotFoundText();
        boolean didCacheInstanceChange();
        /**
         * clearCache and clearApiCache are separate, so a caller can drop one cache without the
         * other.
         */
        void clearCache();
        void clearApiCache();
        boolean canRequestMorePlaylists(int position);
        int getExtraListCount();
        void addCountExtralist();
        void deletePlaylistFromDownloads(final int position, final CompleteCallback onComplete);
        void sendScreenPlaylist();
    }
    interface Presenter {
        void onViewCreated();
        void updatePlaylists();
        void onPlaylistClick(PlaylistVO playlistVO, List<PlaylistVO> playlistVOS, int position);
        void onPlayClick(PlaylistVO playlistVO, List<PlaylistVO> playlistVOS, int position);
        void onPlaylistLongClick(PlaylistVO playlistVO, List<PlaylistVO> playlistVOS, int position);
        void onScrolledToBottom(int lastVisbleItem);
        void onDestroy(boolean isChangin);
        /**
         * Receives the event object directly, so whatever delivers NewPlaylistCreatedEvent has to
         * call this method.
         */
        void onNewPlaylistEvent(NewPlaylistCreatedEvent newPlaylistCreatedEvent);
        void onNewPlaylistClick();
    }
}
