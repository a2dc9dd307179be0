/*
 * Model for editing one user playlist. It loads tracks, reorders, renames, removes tracks from or
 * deletes the playlist through request tasks, and reports through the caller's callbacks. Loaded
 * tracks, the playlist id and a reorder flag live in a static Cache shared by all instances, so
 * they survive a new model for the same playlist. Building a model for a different playlist drops
 * the old cache first. Order updates send the cached tracks, so requestTracks must have filled the
 * cache before requestOrderUpdate is called.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.EditPlaylistMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.tasks.CreateOrUpdatePlaylistTask;
import com.alrarix.managers.request.tasks.RemovePlaylistItemTask;
import com.alrarix.managers.request.tasks.UpdateMusicOrderTask;
import com.alrarix.managers.request.tasks.UserPlaylistDeleteListTask;
import com.alrarix.managers.request.tasks.UserPlaylistTracksTask;
import com.alrarix.models.TrackVO;
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl;
import com.alrarix.repository.UserPlaylistRepositoryImpl;
import com.alrarix.utils.UserPlaylistsCacheHelper;
import com.draralor.imk.utils.Util;

import java.util.List;
import java.util.Objects;

public class EditPlaylistModel extends BaseModel implements EditPlaylistMVP.Model {

    private final String playlistId;
    private final String playlistName;

    public EditPlaylistModel(Context context, @NonNull String playlistId, String playlistName) {
        super(context);
        this.playlistId = playlistId;
        this.playlistName = playlistName;

        // Must run before the id is stored below. If it ran after, the cached id would always
        // equal the new one and a stale cache would never be cleared.
        clearCacheIfNecessary();

        // Remember which playlist the cache belongs to
        Cache.getInstance().playlistId = playlistId;
    }

    private void clearCacheIfNecessary() {
        // Example: the cache holds playlist "12" and a model for "15" is built, so the old tracks
        // and reorder flag are discarded. A new model for "12" keeps them.
        if (Cache.instance != null && !playlistId.equals(Cache.instance.playlistId)) {
            clearCache();
        }
    }

    @Override
    public void clearCache() {
        // Dropping the instance clears tracks, id and flag at once, and the next getInstance
        // creates an empty cache.
        Cache.instance = null;
    }

    @Override
    public boolean didPlaylistNameChange(String newName) {
        // Empty names are rejected with an exception rather than compared. Any other name counts
        // as changed when it differs, case-sensitively, from the name given at construction.
        if (Util.isEmpty(newName)) throw new IllegalArgumentException("New playlist name should not be empty");
        return !newName.equals(playlistName);
    }

    /**
     * Clears three caches: the my-playlists API cache, the user playlists cache helper and the
     * repository's user playlist cache.
     */
    private void clearPlaylistCaches() {
        MyPlaylistsModel myPlaylistsModel = new MyPlaylistsModel(context);
        myPlaylistsModel.clearApiCache();
        UserPlaylistsCacheHelper.remove();
        new UserPlaylistRepositoryImpl(context).clearCacheUserPlaylists();
    }

    @Override
    public void requestOrderUpdate(GenericCallback<Boolean> successCallback, ErrorCallback errorCallback) {
        // requireNonNull throws if no tracks are cached, for example after clearCache or before
        // requestTracks has succeeded.
        UpdateMusicOrderTask updateMusicOrderTask = new UpdateMusicOrderTask(context, playlistId, Objects.requireNonNull(Cache.getInstance().tracks));
        updateMusicOrderTask.setOnRequestSuccess(successCallback::onSuccess);
        updateMusicOrderTask.setOnRequestFailed(errorCallback::onError);
        sendRequest(updateMusicOrderTask);
    }

    @Override
    public void requestPlaylistDeletion(GenericCallback<String> successCallback, ErrorCallback errorCallback) {
        // Local cleanup runs before the request is sent, so the download, recently played entry
        // and player state are removed whatever the server answers. A non-numeric id makes
        // parseInt throw before anything is removed.
        PlayerMusicManager.getInstance().removeDownloadedPlaylist(Integer.parseInt(playlistId), null);
        new RecentlyPlayedRepositoryImpl(context).deleteEntityInfoById(playlistId);
        PlayerMusicManager.getInstance().onPlaylistDeletedFromApi(Integer.parseInt(playlistId));
        UserPlaylistDeleteListTask userPlaylistDeleteListTask = new UserPlaylistDeleteListTask(context, playlistId);
        userPlaylistDeleteListTask.setOnRequestSuccess(successCallback::onSuccess);
        userPlaylistDeleteListTask.setOnRequestFailed(errorCallback::onError);
        // Caches are cleared before sending, so they stay cleared even when the request later
        // fails.
        clearPlaylistCaches();
        sendRequest(userPlaylistDeleteListTask);
    }

    @Override
    public void requestTitleUpdate(String newTitle, GenericCallback<String> successCallback, ErrorCallback errorCallback) {
        CreateOrUpdatePlaylistTask createOrUpdatePlaylistTask = new CreateOrUpdatePlaylistTask(context, newTitle);
        createOrUpdatePlaylistTask.setPlaylistId(playlistId);
        createOrUpdatePlaylistTask.setOnRequestSuccess(successCallback::onSuccess);
        createOrUpdatePlaylistTask.setOnRequestFailed(errorCallback::onError);
        clearPlaylistCaches();
        sendRequest(createOrUpdatePlaylistTask);
    }

    @Override
    public void requestTrackRemoval(TrackVO track, GenericCallback<Boolean> successCallback, ErrorCallback errorCallback) {
        // Removal is keyed by the track's item id.
        RemovePlaylistItemTask removePlaylistItemTask = new RemovePlaylistItemTask(context, playlistId, String.valueOf(track.getItemId()));
        removePlaylistItemTask.setOnRequestSuccess(successCallback::onSuccess);
        removePlaylistItemTask.setOnRequestFailed(errorCallback::onError);
        sendRequest(removePlaylistItemTask);
    }

    @Override
    public void requestTracks(GenericCallback<List<TrackVO>> successCallback, ErrorCallback errorCallback) {
        List<TrackVO> cacheTracks = Cache.getInstance().tracks;
        // A cached list, even an empty one, is returned at once and synchronously, with no
        // request.
        if (cacheTracks != null) {
            successCallback.onSuccess(cacheTracks);
        } else {
            UserPlaylistTracksTask userPlaylistTracksTask = new UserPlaylistTracksTask(context, playlistId, getUserId());
            userPlaylistTracksTask.setOnRequestSuccess(tracks -> {
                // Only a successful fetch fills the cache. A failure leaves it null, so the next
                // call asks the server again.
                Cache.getInstance().tracks = tracks;
                successCallback.onSuccess(tracks);
            });
            userPlaylistTracksTask.setOnRequestFailed(errorCallback::onError);
            sendRequest(userPlaylistTracksTask);
        }
    }

    @Override
    public boolean getPlaylistOrderChanged() {
        return Cache.getInstance().playlistOrderChanged;
    }

    @Override
    public void setPlaylistOrderChanged(boolean playlistOrderChanged) {
        Cache.getInstance().playlistOrderChanged = playlistOrderChanged;
    }

    /**
     * Single process-wide holder with public fields. A fresh instance has a null id and null
     * tracks and a false flag.
     */
    public static class Cache {

        @Nullable public static Cache instance;
        @Nullable public String playlistId;
        @Nullable public List<TrackVO> tracks;
        public boolean playlistOrderChanged;

        private Cache() {
            // Only used internally
        }

        @NonNull
        public static Cache getInstance() {
            // Created lazily on first access, and again after clearCache.
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }
    }
}
