/*
 * Base model for paged playlist lists. Subclasses supply the request task for an offset, the
 * lookup of downloaded playlists and a shared Cache. This class chooses between that cache, the
 * network and the downloads. The first page comes from the cache when online and the cache is
 * non-empty, from downloads when offline, and otherwise from an offset-0 request. Later pages are
 * requested by offset and appended to the cached list. The constructor checks the cache against
 * the current offline state, then records the cache's identity so callers can tell when
 * `getCache()` starts returning another object.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.PlaylistsMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.exceptions.UserDoesntHavePlaylistException;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

abstract class AbstractPlaylistsModel extends BaseModel implements PlaylistsMVP.Model {

    /**
     * Marks the accessor of the shared singleton cache.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Singleton {}

    /**
     * Holds the playlist list shared across model instances; `playlists` may be null until a first
     * load stores one.
     */
    public static class Cache {

        @Nullable
        List<PlaylistVO> playlists;

        /**
         * Captured once, when the Cache is created, so it records the connectivity mode the cached
         * list was loaded under rather than the current one.
         */
        boolean isOffline = Connectivity.isOfflineMode(MyApplication.getAppContext());
    }

    /**
     * Set to false while a page request is in flight and after an empty page, so
     * `canRequestMorePlaylists` reports false in both cases.
     */
    private boolean canRequestMorePlaylists = true;
    private int identifiedPlaylistId = 0;
    /**
     * Counter raised by `addCountExtralist` and lowered each time `removeIdentifiedSongsPlaylist`
     * actually removes a playlist.
     */
    private int extraList = 0;
    private String EVENT_SELECT_CONTENT = "select_content";
    private String VALUE_PLAYLISTS = "top playlists";
    /**
     * Identity hash of the cache object that was in place right after construction, compared later
     * by `didCacheInstanceChange`.
     */
    private final long cacheId;

    public AbstractPlaylistsModel(Context context, @Nullable List<PlaylistVO> playlistsSingleton) {
        super(context);
        // Runs before `cacheId` is taken and before the cache's list is set, so the identity and
        // the list both refer to the cache left after any clearing; the passed list, even null,
        // then overwrites the cached one.
        clearCacheIfNecessary();
        cacheId = System.identityHashCode(getCache());

        getCache().playlists = playlistsSingleton;
    }

    @NonNull
    public abstract void getPlaylistDownloaded(GenericCallback<List<PlaylistVO>> callBack);

    /**
     * @param offset The number of playlists already loaded. That means the next response to load
     *               should use this value as offset and the next playlist would be the one
     *               at position {@code offset}.
     */
    @NonNull
    public abstract AbstractRequestTask<List<PlaylistVO>> getPlaylistsTask(int offset);

    @Singleton
    @NonNull
    public abstract Cache getCache();

    /**
     * Clears only when the current offline state differs from the one the cache was built under;
     * for example, a cache filled online is cleared once the app is offline.
     */
    private void clearCacheIfNecessary() {
        if (isOffline() != getCache().isOffline) {
            clearCache();
        }
    }

    private String getUserId(PlaylistVO playlistVO) {
        if (playlistVO.getUser() == null) {
            return null;
        } else {
            return playlistVO.getUser().getId();
        }
    }

    @Override
    public boolean canRequestMorePlaylists(int currentPlaylistsCount) {
        // Paging continues only when the count is a non-zero multiple of 100, or one more than
        // one; for example 100 and 201 pass, but 150 (a short last page) and 0 do not.
        return canRequestMorePlaylists
            && currentPlaylistsCount != 0
            && (currentPlaylistsCount % 100 == 0 || currentPlaylistsCount % 100 == 1)
            && !isOffline();
    }

    /**
     * False when the playlist has no user or an empty user id, so an empty id never matches an
     * empty current id.
     */
    public boolean isOwner(PlaylistVO playlistVO) {
        String currentUserId = getUserId();
        String playlistUserId = getUserId(playlistVO);
        return !TextUtils.isEmpty(playlistUserId) && playlistUserId.equals(currentUserId);
    }

    @Override
    public void removeIdentifiedSongsPlaylist(List<PlaylistVO> playlists, int playlistId) {
        // Removes only the first playlist with that id; the `break` also stops the for-each right
        // after the removal, which would otherwise throw ConcurrentModificationException.
        for (PlaylistVO playlist : playlists) {
            if (playlist.getId() == playlistId) {
                playlists.remove(playlist);
                extraList--;
                break;
            }
        }
    }

    @Override
    public void requestInitialPlaylists(
        GenericCallback<List<PlaylistVO>> callback,
        ErrorCallback errorCallback
    ) {
        List<PlaylistVO> playlistsFromCache = getCache().playlists;
        // Cached playlists are used only online; offline always reloads from downloads, even if
        // the cache holds an online list.
        if (Util.isNotEmpty(playlistsFromCache) && !isOffline()) {
            callback.onSuccess(playlistsFromCache);
        } else if (isOffline()) {
            requestPlaylistsOffline(callback);
        } else {
            requestPlaylistsOnline(callback, errorCallback);
        }
    }


    @Override
    public void requestMorePlaylists(
        int currentPlaylistsCount,
        GenericCallback<List<PlaylistVO>> callback,
        ErrorCallback errorCallback
    ) {
        // Callers are expected to check `canRequestMorePlaylists` first, which already returns
        // false offline.
        if (isOffline()) {
            throw new IllegalStateException("Can't request more playlists in offline mode");
        }

        AbstractRequestTask<List<PlaylistVO>> newPlaylistsTask =
            getPlaylistsTask(currentPlaylistsCount);
        newPlaylistsTask.setOnRequestSuccess((List<PlaylistVO> newPlaylists) -> {
            List<PlaylistVO> cachedPlaylists = getCache().playlists;

            // The identified playlist is stripped from each new page before it is appended, so the
            // cached list and the callback both omit it.
            removeIdentifiedSongsPlaylist(newPlaylists, identifiedPlaylistId);

            if (cachedPlaylists == null) {
                GeneralLog.e("No cached playlists loaded");
            } else {
                cachedPlaylists.addAll(newPlaylists);
            }
            // An empty page ends paging; a non-empty one re-enables it.
            canRequestMorePlaylists = !newPlaylists.isEmpty();
            callback.onSuccess(newPlaylists);
        });

        // The "user has no playlist" error marks the end of the list, so it is turned into an
        // empty success, which also sets the flag to false.
        newPlaylistsTask.setOnRequestFailed((Throwable error) -> {
            if (error instanceof UserDoesntHavePlaylistException) {
                // This is the expected response at the end of the list.
                newPlaylistsTask.onSuccess(new ArrayList<PlaylistVO>());
            } else {
                errorCallback.onError(error);
            }
        });

        // Cleared before sending so repeated scroll checks can't issue the same page twice; only
        // the success handler sets it again.
        canRequestMorePlaylists = false;
        sendRequest(newPlaylistsTask);
    }

    public void requestPlaylistsOnline(
        GenericCallback<List<PlaylistVO>> callback,
        ErrorCallback errorCallback
    ) {
        AbstractRequestTask<List<PlaylistVO>> task = getPlaylistsTask(0);
        task.setOnRequestSuccess((List<PlaylistVO> playlists) -> {
            // The first page replaces the cached list outright, with no identified-playlist
            // removal, unlike later pages.
            getCache().playlists = playlists;
            onSuccessPlaylistsRequest(playlists, callback);
        });

        task.setOnRequestFailed((Throwable error) -> {
            if (error instanceof UserDoesntHavePlaylistException) {
                // This is not an actual error.
                task.onSuccess(new ArrayList<>());
            } else {
                errorCallback.onError(error);
            }
        });
        sendRequest(task);
    }

    public void onSuccessPlaylistsRequest(List<PlaylistVO> models, GenericCallback<List<PlaylistVO>> genericCallback) {
        genericCallback.onSuccess(models);
    }

    @Override
    public void sendPlaylistAnalytic (PlaylistVO playlistVO, int index) {
        Bundle mBundle = new Bundle();
        mBundle.putString("content_section", VALUE_PLAYLISTS);
        mBundle.putInt("content_id", playlistVO.getId());
        mBundle.putString("content_type", "playlist");
        if(playlistVO.getTitle() != null){
            mBundle.putString("content_title", playlistVO.getTitle().toLowerCase(Locale.ROOT));
        }
        mBundle.putInt("content_position", index);
        mBundle.putString("content_author", "claro musica");

        FirebaseEngagement.sendEvent(context, EVENT_SELECT_CONTENT, mBundle);
    }

    private void getPlaylistsFromDb(GenericCallback<List<PlaylistVO>> callback) {
        getPlaylistDownloaded(callback);
    }

    /**
     * The downloaded list is stored in the shared cache before the callback runs, so the cache
     * matches what the caller displays.
     */
    private void requestPlaylistsOffline(GenericCallback<List<PlaylistVO>> callback) {
        getPlaylistsFromDb((playlistVOS -> {
            getCache().playlists = playlistVOS;
            callback.onSuccess(playlistVOS);
        }));
    }

    @Override
    public void addCountExtralist() {
        extraList++;
    }

    @Override
    public void clearApiCache() {
        // The offset-0 task is passed as the key whose cached response the request manager drops.
        RequestMusicManager.getInstance().clearCache(getPlaylistsTask(0));
    }

    @Override
    public void deletePlaylistFromDownloads(
        int playlistId,
        CompleteCallback callback
    ) {
        new PlaylistsRepository(context).deleteDownloadedPlaylist(playlistId, callback);
    }

    @Override
    public boolean didCacheInstanceChange() {
        // Compares identity hashes, so it reports a change only when `getCache()` now returns a
        // different object than at construction.
        return cacheId != System.identityHashCode(getCache());
    }


    @Override
    public int getExtraListCount() {
        return extraList;
    }

    @Override
    public void play(PlaylistVO playlistVO) {
        new MyPlaylistsModel(context).play(playlistVO);
    }

    @Override
    public void sendScreenPlaylist() {
        FirebaseEngagement.sendScreen(context, "top_playlists");
    }

    @Override
    public void setIdentifiedPlaylistId(int playlistId) {
        identifiedPlaylistId = playlistId;
    }
}
