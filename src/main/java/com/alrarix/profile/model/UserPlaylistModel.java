/*
 * Loads a user's playlists through a repository and keeps them in a process-wide Cache keyed by
 * user id. A repeat request for the same user is served from the cache. Later pages of PAGE_SIZE
 * items are appended to that cached list. The canRequestMorePlaylists flag decides whether more
 * pages are worth asking for, and after each non-empty page it is recomputed from the cached size.
 */
package com.alrarix.profile.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistVO;
import com.alrarix.profile.contract.UserPlaylistContract;
import com.alrarix.repository.UserPlaylistRepositoryImpl;
import com.alrarix.repository.interfaces.UserPlaylistRepository;
import com.draralor.imk.utils.Util;

import java.util.List;

public class UserPlaylistModel implements UserPlaylistContract.Model {
    private static final int PAGE_SIZE = 50;
    protected Bundle bundle;
    private UserPlaylistRepository repository;
    /**
     * Starts true, goes back to true on a non-empty first load, and can be set by
     * changeRequestMore; the recomputed value is ANDed with its current value, so once false it
     * stays false until one of those resets it.
     */
    private boolean canRequestMorePlaylists = true;

    public UserPlaylistModel(Bundle bundle, Context context) {
        this.bundle = bundle;
        repository = new UserPlaylistRepositoryImpl(context);
    }

    @Override
    public boolean canRequestMorePlaylists() {
        int libraryPlaylistSize = Util.isEmpty(Cache.getInstance().playlists) ? 0 : Cache.getInstance().playlists.size();
        // Requires at least 100 cached playlists and a size that is a multiple of PAGE_SIZE or one more.
        // 100, 101, 150 and 200 qualify; 0, 1 and 50 do not.
        return canRequestMorePlaylists && (libraryPlaylistSize % PAGE_SIZE == 0 || libraryPlaylistSize % PAGE_SIZE == 1) && libraryPlaylistSize >= 100;
    }

    private List<PlaylistVO> getPlaylistFromCache(String userId) {
        // A cached id that is not empty requires a non-null userId, since equals is called on it;
        // a different user returns null.
        if (!Util.isEmpty(Cache.getInstance().userId) && userId.equals(Cache.getInstance().userId)) {
            return Cache.getInstance().playlists;
        }
        return null;
    }

    @Override
    public void fetchUserPlaylist(String userId, GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback) {
        List<PlaylistVO> cachePlaylist = getPlaylistFromCache(userId);
        // An empty cached list counts as a miss, so a user with no playlists is fetched again on
        // every call.
        if (Util.isEmpty(cachePlaylist)) {
            repository.getPlaylists(userId, new UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO>>() {
                @Override
                public void onSuccess(List<PlaylistVO> result) {
                    // The cache is overwritten even with an empty result, and tied to the userId
                    // this call was given.
                    Cache.getInstance().playlists = result;
                    Cache.getInstance().userId = userId;
                    // An empty result leaves the flag unchanged.
                    if (!result.isEmpty()) {
                        canRequestMorePlaylists = true;
                    }
                    callback.onSuccess(result);
                }

                @Override
                public void onError(Throwable throwable) {
                    errorCallback.onError(throwable);
                }

                @Override
                public void onRefresh(List<PlaylistVO> result) {

                }
            });
        } else {
            callback.onSuccess(cachePlaylist);
        }
    }

    @Override
    public void changeRequestMore(boolean newValue) {
        this.canRequestMorePlaylists = newValue;
    }

    @Override
    public void fetchMorePlaylists(int page, String userId, GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback) {
        // The page number is passed through unchanged; its numbering is up to the repository.
        repository.getPlaylists(userId, page, PAGE_SIZE, new UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO>>() {
            @Override
            public void onSuccess(List<PlaylistVO> result) {
                if (!result.isEmpty()) {
                    // Requires a cached list from fetchUserPlaylist, since addAll is called on it;
                    // 100 cached plus a page of 50 gives 150, which qualifies, while a page of 20
                    // gives 120 and disables further requests.
                    Cache.getInstance().playlists.addAll(result);
                    canRequestMorePlaylists = canRequestMorePlaylists();
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable throwable) {
                errorCallback.onError(throwable);
            }

            @Override
            public void onRefresh(List<PlaylistVO> result) {
                //**Do nothing
            }
        });
    }

    @Override
    public boolean isOwner() {
        return bundle != null && bundle.containsKey("isOwner") && bundle.getBoolean("isOwner");
    }

    /**
     * One shared instance, created on the first getInstance call and kept for the life of the
     * process, so every UserPlaylistModel sees the same user id and list.
     */
    public static class Cache {
        public String userId;
        @Nullable
        static Cache instance;
        @Nullable List<PlaylistVO> playlists;

        private Cache() {
        }

        @NonNull
        public static Cache getInstance() {
            if (instance == null)
                instance = new Cache();
            return instance;
        }
    }
}
