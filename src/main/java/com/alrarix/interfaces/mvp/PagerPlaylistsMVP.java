/*
 * Declares a playlist pager contract. Deleting a downloaded playlist is addressed by position and
 * reports through a CompleteCallback, and the view exposes updatePlaylists for refreshing.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.CompleteCallback;

public interface PagerPlaylistsMVP {
    interface View extends BaseMVP.View {
        void updatePlaylists();
    }
    interface Model extends BaseMVP.Model {
        void clearCache();
        void deletePlaylistFromDownloads(final int position, final CompleteCallback onComplete);
    }
    interface Presenter {
        void onDestroy(boolean isChangin);
        void onDeletePlaylist(int position);
    }
}
