/*
 * Contract for a user's playlist list with infinite scroll. The Presenter loads the first batch by
 * user id, then, on scroll to bottom, asks the Model for the next page after lastPlaylistId. The
 * Model keeps a flag saying whether more pages may be requested. The View shows lists, appends
 * ranges, toggles loading and offers retry or empty states.
 */
package com.alrarix.profile.contract;

import android.content.Context;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistVO;
import com.draralor.imk.customviews.dialogs.DialogCustom;

import java.util.List;

public interface UserPlaylistContract {

    interface Model {
        void fetchUserPlaylist(String userId, GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback);

        /**
         * Pages by pageSize items after lastPlaylistId rather than by numeric offset.
         */
        void fetchMorePlaylists(int pageSize, String lastPlaylistId,
                                GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback);

        boolean isOwner();

        /**
         * Guard read before paging; changeRequestMore sets it, so the presenter can stop requests
         * once no more playlists arrive.
         */
        boolean canRequestMorePlaylists();

        void changeRequestMore(boolean canRequest);
    }

    interface Presenter {
        void loadUserPlaylist(String userId);

        /**
         * Called with the list's page size and last item id, which are passed on to
         * fetchMorePlaylists.
         */
        void onScrolledToBottom(int pageSize, String lastPlaylistId);

        void playPlaylist(PlaylistVO playlistVO);
    }

    interface View {
        void showUserPlaylist(List<PlaylistVO> playlists);

        /**
         * Signals that items were appended starting at lastPosition, with total giving the new
         * count.
         */
        void notifyPlaylistAdded(int lastPosition, int total);

        void hideLoadingImmediately();

        void showOrHideLoadingLabel(boolean visible);

        /**
         * The retry dialog receives the failure so it can describe it, plus confirm and cancel
         * callbacks.
         */
        void showRetryDialog(DialogCustom.CallbackConnection connection,
                             DialogCustom.CallbackDialogCancel dialogCallback, Throwable error);

        void showEmptyPlaylist(String message, String subMessage);

        void showLoading();

        Context getContext();
    }
}
