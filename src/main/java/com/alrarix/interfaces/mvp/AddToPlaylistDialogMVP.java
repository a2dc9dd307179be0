/*
 * Declares the contract for a dialog that lists the user's playlists and adds content to one of
 * them. The Model pages playlists by offset and limit, checks whether the content already exists
 * in a chosen playlist and adds it, all through callbacks. The Presenter drives loading, item
 * clicks, the already-exists confirmation and the new-playlist path.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistVO;

import java.util.List;

public interface AddToPlaylistDialogMVP {

    /**
     * Unlike most views in this package it does not extend BaseMVP.View, so implementers only
     * provide the members declared here.
     */
    interface View {
        void showAddToNewPlaylistAlert(int type, String id, String userId);

        void showLoading(Boolean loading);

        void showGenericError();

        void addUserPlaylists(List<PlaylistVO> playlists);

        void showAlreadyExistsAlert(String playlistName);

        void dismiss();

        void showAddedToYourPlaylistAlert();
    }

    interface Model {
        /**
         * query and errorCallback are nullable, so implementations must accept a call with no
         * search filter and no error handler.
         */
        void requestUserPlaylists(int offset, int limit, @Nullable String query, GenericCallback<List<PlaylistVO>> listener, @Nullable ErrorCallback errorCallback);

        String getUserId();

        String getJustId();

        String getId();

        void existsInPlaylist(String name, GenericCallback<Boolean> listener, ErrorCallback errorCallback);

        void addToPlaylist(String name, GenericCallback<Boolean> listener, ErrorCallback errorCallback);

        void sendEventSuccessAddToList();

        int getType();

        void cancelPendingRequests();
    }

    interface Presenter {
        void onCancelClick();

        void onAddToNewPlaylistClick();

        void loadPlaylist(int offset, int limit);

        void onItemClick(PlaylistVO item, List<PlaylistVO> list, int position);

        void onAlreadyExistsAcceptClick(String type);

        void onDestroy();
    }
}
