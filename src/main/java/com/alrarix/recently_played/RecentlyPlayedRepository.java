/*
 * Declares the recently played store, which loads the list locally or from the network, inserts
 * entries, refreshes, clears and deletes entries, and updates a playlist entry. Results come back
 * through the nested callbacks.
 */
package com.alrarix.recently_played;

import androidx.annotation.NonNull;

import com.alrarix.databasemanager.recently_played.EntityInfo;

import java.util.List;

public interface RecentlyPlayedRepository {

    /**
     * When fromNetwork is true, the implementation refreshes the local store from the server
     * before answering. When it is false, it reads local data only.
     */
    void getAllRecentlyPlayed(String socialId,
                              @NonNull RecentlyPlayedCallback<List<EntityInfo>> callback,
                              boolean fromNetwork);

    List<EntityInfo> getEntityInfoWithMetadataList();

    void insertRecentlyPlayed(EntityInfo entityInfo,
                              @NonNull InsertRecentlyPlayedCallback callback);

    void requestRecentlyPlayed(String socialId);

    void clearCache(String socialId);

    void deleteAllEntities();

    void deleteEntityInfoById(String id);

    void queryAndUpdatePlaylist(String telCelUserId, String playlistId);

    void updateEntity(EntityInfo entityInfo, SuccessRecentlyPlayedCallback<Void> callback);

    interface RecentlyPlayedCallback<T> {

        void onSuccess(T body);

        void onError(Throwable throwable);
    }

    interface InsertRecentlyPlayedCallback<T> {

        /**
         * Called instead of onSuccess when the inserted entry's status is incomplete, and hands
         * that entry back to the caller.
         */
        void onIncompleteData(EntityInfo entityInfo);

        void onSuccess();

        void onError(Throwable throwable);
    }

    interface SuccessRecentlyPlayedCallback<T> {

        void onSuccess();
    }
}
