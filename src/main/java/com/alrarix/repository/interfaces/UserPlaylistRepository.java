/*
 * Asynchronous playlist lookup by language, with overloads that add paging, sorting or both; every
 * overload answers through OnCallbackMD5Repository, and a separate method clears the cached
 * playlists.
 */
package com.alrarix.repository.interfaces;

import androidx.annotation.NonNull;

import com.alrarix.models.PlaylistVO;

import java.util.List;

public interface UserPlaylistRepository extends BaseRepository {

    interface OnCallbackMD5Repository<T> {

        void onSuccess(T response);
        void onRefresh(T response);
        void onError(Throwable throwable);
    }

    void getPlaylists(String mLang, @NonNull OnCallbackMD5Repository<List<PlaylistVO>> callback);
    void getPlaylists(String mLang, int pageNumber, int pageSize, @NonNull OnCallbackMD5Repository<List<PlaylistVO>> callback);
    /**
     * This overload and the last one take the same parameters in a different order: paging before
     * sorting here, sorting before paging there.
     */
    void getPlaylists(String mLang, int pageNumber, int pageSize, String sortType, String orderType, @NonNull OnCallbackMD5Repository<List<PlaylistVO>> callback);
    void getPlaylists(String mLang, String sortType, String orderType, @NonNull OnCallbackMD5Repository<List<PlaylistVO>> callback);
    void getPlaylists(String mLang, String sortType, String orderType, int pageNumber, int pageSize, @NonNull OnCallbackMD5Repository<List<PlaylistVO>> callback);

    void clearCacheUserPlaylists();
}
