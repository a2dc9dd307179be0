package com.alrarix.mvp.models;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.MyPlaylistsMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.tasks.IdentifiedPlaylistTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.util.UtilModel;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.UserPlaylistRepositoryImpl;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.alrarix.repository.interfaces.UserPlaylistRepository;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.PlaylistUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.List;

/**
 * Model for the user's playlists. Cached data lives in the static Cache and is reset when the
 * offline mode changes.
 */
public class MyPlaylistsModel extends BaseModel implements MyPlaylistsMVP.Model {

    private final UserPlaylistRepository userPlaylistRepository;
    private final PlaylistsRepository playlistsRepository;

    public MyPlaylistsModel(Context context) {
        super(context);
        this.playlistsRepository = new PlaylistsRepository(context);
        this.userPlaylistRepository = new UserPlaylistRepositoryImpl(context);
        clearCacheIfNeeded();
    }

    private void clearCacheIfNeeded() {
        if (Cache.instance == null) {
            return;
        }

        // Playlists cached in one offline mode are not reused in the other.
        if (isOffline() != Cache.instance.isOffline) {
            clearCache();
        }
    }

    private static void cloneAndPlay(PlaylistVO playlist) {
        PlaylistVO playlistClon = UtilModel.clonePlaylistForFreshPlay(playlist);
        PlayerMusicManager.getInstance().playPlaylist(playlistClon);
    }

    private String getUserId(PlaylistVO playlist) {
        // Returns null for a playlist with no user.
        if (playlist.getUser() == null) {
            return null;
        }

        return playlist.getUser().getId();
    }

    private void requestTracks(PlaylistVO playlist, GenericCallback<List<TrackVO>> callback) {
        if (isOffline()) {
            requestTracksOffline(playlist, callback);
        } else {
            // No error callback is given, so a failed online request calls nothing back and
            // playback never starts.
            requestTracksOnline(playlist, callback, null);
        }
    }

    @Override
    public void clearCache() {
        if (Cache.instance == null) {
            return;
        }

        // Fields are nulled before the instance is dropped, so any holder of the old Cache also
        // sees no data.
        Cache.instance.playlists = null;
        Cache.instance.identifiedSongsPlayListId = null;
        Cache.instance.identifiedSongsPlayList = null;
        Cache.instance = null;
    }

    public boolean isOwner(PlaylistVO playlistVO) {
        String userId = getUserId();
        String playlistUserId = getUserId(playlistVO);
        // False when the playlist has no user id; otherwise it must equal the model's user id.
        return !TextUtils.isEmpty(playlistUserId) && playlistUserId.equals(userId);
    }

    @Override
    public void play(@NonNull PlaylistVO playlistVO) {
        // Tracks already present are played directly. Otherwise they are fetched first.
        if (Util.isNotEmpty(playlistVO.getTrackList())) {
            cloneAndPlay(playlistVO);
        } else {
            requestTracksAndPlay(playlistVO);
        }
    }

    @Override
    public void requestIdentifiedPlaylist(GenericCallback<String> callback, ErrorCallback errorCallback) {
        IdentifiedPlaylistTask identifiedPlaylistTask = new IdentifiedPlaylistTask(context);
        identifiedPlaylistTask.setOnRequestSuccess(identifiedPlaylist -> {
            // A null response, or a missing or empty id, is reported as an error. Only a usable id
            // is cached.
            if (identifiedPlaylist == null || identifiedPlaylist.getPlaylistId() == null || identifiedPlaylist.getPlaylistId().isEmpty()) {
                errorCallback.onError(new Throwable("Bad response"));
                return;
            }

            Cache.getInstance().identifiedSongsPlayListId = identifiedPlaylist.getPlaylistId();
            callback.onSuccess(identifiedPlaylist.getPlaylistId());
        });
        identifiedPlaylistTask.setOnRequestFailed(errorCallback::onError);

        sendRequest(identifiedPlaylistTask);
    }

    private void requestTracksAndPlay(PlaylistVO playlistVO) {
        // The fetched list is not passed on: playlistVO itself goes to cloneAndPlay.
        requestTracks(playlistVO, tracks -> cloneAndPlay(playlistVO));
    }

    private void requestTracksOffline(PlaylistVO playlist, GenericCallback<List<TrackVO>> callback) {
        // The database read runs in the background, and the result is delivered on the UI thread.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            List<TrackVO> tracks = PlaylistUtils.getTracksFromDb(playlist);
            BackgroundUtil.runOnUiThread(() -> callback.onSuccess(tracks));
        });
    }

    private void requestTracksOnline(PlaylistVO playlist, GenericCallback<List<TrackVO>> callback, @Nullable ErrorCallback errorCallback) {
        this.playlistsRepository.getTracksByPlaylistId(playlist, new PlaylistDataRepository.OnPlaylistCallback() {
            @Override
            public void onSuccessPlaylist(PlaylistVO playlist) {
                // Only the track list of the returned playlist is forwarded.
                callback.onSuccess(playlist.getTrackList());
            }

            @Override
            public void onError(Throwable throwable) {
                if (errorCallback != null) {
                    errorCallback.onError(throwable);
                }
            }
        });
    }

    @Override
    public void clearApiCache() {
        this.userPlaylistRepository.clearCacheUserPlaylists();
    }

    public boolean isAlreadyPlayingThisList(PlaylistVO currentSelectedPlaylist) {
        // The playlist id is compared as its String form.
        return PlayerMusicManager.getInstance().isAlreadyPlayingThisList(
                String.valueOf(currentSelectedPlaylist.getId())
        );
    }

    /**
     * Static, process-wide storage shared by every MyPlaylistsModel.
     */
    public static class Cache {
        @Nullable
        static Cache instance;

        /**
         * Captured once, on creation. clearCacheIfNeeded compares it with the current mode.
         */
        boolean isOffline = Connectivity.isOfflineMode(MyApplication.getAppContext());

        @Nullable
        List<PlaylistVO> playlists;
        @Nullable
        String identifiedSongsPlayListId;
        @Nullable
        PlaylistVO identifiedSongsPlayList;

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }
    }
}
