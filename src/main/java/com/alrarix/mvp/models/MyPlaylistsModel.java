/*
 * Backs the user's playlists screen. The playlist list comes from the static Cache, from
 * downloaded playlists when offline, or page by page from the server. A playlist is played once
 * its tracks are at hand. The Cache holds the loaded list, the identified songs playlist id and
 * that playlist itself, while canRequestMoreData gates paging. The identified songs id must be
 * stored, through requestIdentifiedPlaylist or setIdentifiedSongsPlayListIdOffline, before
 * preparePlaylists can separate that playlist from the rest. Results come back through callbacks,
 * some from background work handed to the UI thread.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.MyPlaylistsMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.tasks.IdentifiedPlaylistTask;
import com.alrarix.managers.request.tasks.UserPlaylistTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.exceptions.UserDoesntHavePlaylistException;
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

import java.util.ArrayList;
import java.util.List;

public class MyPlaylistsModel extends BaseModel implements MyPlaylistsMVP.Model {

    private final UserPlaylistRepository userPlaylistRepository;
    private final PlaylistsRepository playlistsRepository;
    /**
     * True until a page ends the list; set false while a page request runs and when the list comes
     * from downloads.
     */
    private boolean canRequestMoreData = true;

    public MyPlaylistsModel(Context context) {
        super(context);
        this.playlistsRepository = new PlaylistsRepository(context);
        this.userPlaylistRepository = new UserPlaylistRepositoryImpl(context);
        clearCacheIfNeeded();
    }

    /**
     * Drops the Cache when the offline mode has changed since it was built, so playlists from the
     * other mode are not shown.
     */
    private void clearCacheIfNeeded() {
        if (Cache.instance == null) {
            return;
        }

        if (isOffline() != Cache.instance.isOffline) {
            clearCache();
        }
    }

    /**
     * The player gets a copy from UtilModel.clonePlaylistForFreshPlay, not the object the screen
     * holds.
     */
    private static void cloneAndPlay(PlaylistVO playlist) {
        PlaylistVO playlistClon = UtilModel.clonePlaylistForFreshPlay(playlist);
        PlayerMusicManager.getInstance().playPlaylist(playlistClon);
    }

    /**
     * Owner id of the playlist, or null when it has no user; the argument-free getUserId() belongs
     * to the base model.
     */
    private String getUserId(PlaylistVO playlist) {
        if (playlist.getUser() == null) {
            return null;
        }

        return playlist.getUser().getId();
    }

    /**
     * Offline, the tracks come from the local database; online, they come from the server with no
     * error callback, so a failed request answers nothing.
     */
    private void requestTracks(PlaylistVO playlist, GenericCallback<List<TrackVO>> callback) {
        if (isOffline()) {
            requestTracksOffline(playlist, callback);
        } else {
            requestTracksOnline(playlist, callback, null);
        }
    }

    @Override
    public void clearCache() {
        // No-op when there is no Cache; otherwise its fields are cleared before the instance is
        // dropped.
        if (Cache.instance == null) {
            return;
        }

        Cache.instance.playlists = null;
        Cache.instance.identifiedSongsPlayListId = null;
        Cache.instance.identifiedSongsPlayList = null;
        Cache.instance = null;
    }

    /**
     * False when the playlist has no user or an empty user id; otherwise the two ids must match
     * exactly.
     */
    public boolean isOwner(PlaylistVO playlistVO) {
        String userId = getUserId();
        String playlistUserId = getUserId(playlistVO);
        return !TextUtils.isEmpty(playlistUserId) && playlistUserId.equals(userId);
    }

    @Override
    public void play(@NonNull PlaylistVO playlistVO) {
        // A playlist that already carries tracks plays at once; one with an empty or missing track
        // list is loaded first.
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
            // A missing response, or an absent or empty id, is treated as an error, and nothing is
            // cached.
            if (identifiedPlaylist == null || identifiedPlaylist.getPlaylistId() == null || identifiedPlaylist.getPlaylistId().isEmpty()) {
                errorCallback.onError(new Throwable("Bad response"));
                return;
            }

            // Stored before the callback runs, so preparePlaylists can already use it.
            Cache.getInstance().identifiedSongsPlayListId = identifiedPlaylist.getPlaylistId();
            callback.onSuccess(identifiedPlaylist.getPlaylistId());
        });
        identifiedPlaylistTask.setOnRequestFailed(errorCallback::onError);

        sendRequest(identifiedPlaylistTask);
    }

    private void requestTracksAndPlay(PlaylistVO playlistVO) {
        // Playback starts only when the load succeeds; a failed online load never plays.
        requestTracks(playlistVO, tracks -> cloneAndPlay(playlistVO));
    }

    private void requestTracksOffline(PlaylistVO playlist, GenericCallback<List<TrackVO>> callback) {
        // The database read runs off the UI thread, and the result is delivered back on it.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            List<TrackVO> tracks = PlaylistUtils.getTracksFromDb(playlist);
            BackgroundUtil.runOnUiThread(() -> callback.onSuccess(tracks));
        });
    }

    private void requestTracksOnline(PlaylistVO playlist, GenericCallback<List<TrackVO>> callback, @Nullable ErrorCallback errorCallback) {
        this.playlistsRepository.getTracksByPlaylistId(playlist, new PlaylistDataRepository.OnPlaylistCallback() {
            @Override
            public void onSuccessPlaylist(PlaylistVO playlist) {
                callback.onSuccess(playlist.getTrackList());
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are dropped when no error callback is given.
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
        // The player compares by the playlist id turned into text.
        return PlayerMusicManager.getInstance().isAlreadyPlayingThisList(
                String.valueOf(currentSelectedPlaylist.getId())
        );
    }

    @Nullable
    @Override
    public String getIdentifiedSongsPlayListId() {
        return Cache.getInstance().identifiedSongsPlayListId;
    }

    @Nullable
    @Override
    public PlaylistVO getIdentifiedSongsPlayList() {
        return Cache.getInstance().identifiedSongsPlayList;
    }

    /**
     * Offline the server can't be asked for the identified songs playlist: there is none, "0".
     */
    @Override
    public void setIdentifiedSongsPlayListIdOffline() {
        Cache.getInstance().identifiedSongsPlayListId = "0";
    }

    /**
     * The cached list first; offline the user's own downloaded playlists, else the first page
     * from the server.
     */
    @Override
    public void requestPlaylists(GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback) {
        List<PlaylistVO> playlists = Cache.getInstance().playlists;
        if (playlists != null) {
            callback.onSuccess(playlists);
        } else if (isOffline()) {
            // Downloads come as one list, so there is nothing to page.
            canRequestMoreData = false;
            // Only playlists whose owner matches the user are kept; other downloads are left out
            // of the list.
            DbInterfaceImpl.getInstance().getDownloadedPlaylistsByType(4, downloaded -> {
                List<PlaylistVO> ownPlaylists = new ArrayList<>();
                for (PlaylistVO playlist : downloaded) {
                    if (isOwner(playlist)) {
                        ownPlaylists.add(playlist);
                    }
                }
                Cache.getInstance().playlists = ownPlaylists;
                callback.onSuccess(ownPlaylists);
            });
        } else {
            UserPlaylistTask task = new UserPlaylistTask(context, getUserId());
            task.setOnRequestSuccess(response -> {
                // The first page becomes the cached list that requestMoreData later extends.
                Cache.getInstance().playlists = response;
                // A page shorter than the paging size is the last one.
                canRequestMoreData = response.size() >= UserPlaylistTask.PAGING_SIZE;
                callback.onSuccess(response);
            });
            task.setOnRequestFailed(errorCallback::onError);
            sendRequest(task);
        }
    }

    @Override
    public boolean canRequestMoreData() {
        // Never while offline, whatever the flag says.
        return canRequestMoreData && !isOffline();
    }

    /**
     * The next page starts after the playlists already loaded; offset is the list position the
     * view counts, its option rows included.
     */
    @Override
    public void requestMoreData(int offset, GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback) {
        List<PlaylistVO> cachedPlaylists = Cache.getInstance().playlists;
        UserPlaylistTask task = new UserPlaylistTask(context, getUserId());
        // The cached list's size wins over offset: with 20 playlists cached, the next page starts
        // at 20, whatever offset the view passes.
        task.setStart(cachedPlaylists != null ? cachedPlaylists.size() : offset);
        task.setOnRequestSuccess(newPlaylists -> {
            // Only an empty page ends paging here; for the first page, a short page already does.
            canRequestMoreData = !newPlaylists.isEmpty();
            if (cachedPlaylists != null) {
                // cachedPlaylists is the Cache's own list, captured when the call began, so the
                // new page is appended to it in place.
                cachedPlaylists.addAll(newPlaylists);
            }
            // Only the new page goes back to the caller, after preparePlaylists takes out the
            // identified songs playlist.
            callback.onSuccess(preparePlaylists(newPlaylists, errorCallback));
        });
        task.setOnRequestFailed(error -> {
            // A user without more playlists is the end of the list.
            if (error instanceof UserDoesntHavePlaylistException) {
                canRequestMoreData = false;
                callback.onSuccess(new ArrayList<>());
            } else {
                errorCallback.onError(error);
            }
        });
        // No second request while this one runs.
        canRequestMoreData = false;
        sendRequest(task);
    }

    /**
     * Takes the identified songs playlist out of the list (its own row shows it); when the list
     * lacks it, it is built from its id. An id that is no number is reported to errorCallback.
     */
    @Override
    public List<PlaylistVO> preparePlaylists(List<PlaylistVO> playlists, ErrorCallback errorCallback) {
        String identifiedId = Cache.getInstance().identifiedSongsPlayListId;
        // No id yet, or the offline "0": there is nothing to take out, so the list comes back as
        // given.
        if (identifiedId == null || "0".equals(identifiedId)) {
            return playlists;
        }

        int playlistId;
        try {
            playlistId = Integer.parseInt(identifiedId);
        } catch (NumberFormatException e) {
            GeneralLog.e(e);
            errorCallback.onError(e);
            return playlists;
        }

        List<PlaylistVO> prepared = new ArrayList<>();
        // The other playlists keep their order; a match is stored in the Cache instead of being
        // returned.
        for (PlaylistVO playlist : playlists) {
            if (playlist.getId() == playlistId) {
                Cache.getInstance().identifiedSongsPlayList = playlist;
            } else {
                prepared.add(playlist);
            }
        }
        // A playlist stored from an earlier page is kept; only when none is stored is one built
        // from the id.
        if (Cache.getInstance().identifiedSongsPlayList == null) {
            Cache.getInstance().identifiedSongsPlayList = PlaylistUtils.getIdentifiedSongsPlaylist(context, playlistId);
        }
        return prepared;
    }

    @Override
    public List<Integer> getPlaylistsIdsByTrackId(int trackId) {
        return DbInterfaceImpl.getInstance().getPlaylistsIdsByTrackId(trackId);
    }

    /**
     * Deletes every downloaded playlist of the user (releasing the player when it plays one),
     * then drops the cache; completeCallback runs once all are deleted.
     */
    @Override
    public void deleteAllDownloadedPlaylists(CompleteCallback completeCallback) {
        DbInterfaceImpl.getInstance().getDownloadedPlaylistsByType(4, downloaded -> {
            // Nothing downloaded: the cache is dropped and completion is reported at once.
            if (downloaded.isEmpty()) {
                clearCache();
                completeCallback.onComplete();
                return;
            }

            // Counts finished deletions; completion fires when the count reaches the number of
            // downloads, for example after the third callback of three.
            List<PlaylistVO> deleted = new ArrayList<>();
            for (PlaylistVO playlist : downloaded) {
                // The player is released before the playlist it plays is deleted.
                if (isAlreadyPlayingThisList(playlist)) {
                    PlayerMusicManager.getInstance().release();
                }
                playlistsRepository.deleteDownloadedPlaylist(playlist.getId(), () -> {
                    deleted.add(playlist);
                    if (deleted.size() == downloaded.size()) {
                        clearCache();
                        completeCallback.onComplete();
                    }
                });
            }
        });
    }

    @Override
    public void sendOptionAnalytics(String option) {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_MY_LISTS", "ANALYTICS_ACTION_CLICK", option);
    }

    @Override
    public void sendAnalytics(String... kind) {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_MY_MUSIC", "ANALYTICS_KEY_MY_LISTS", kind);
    }

    /**
     * Process-wide state shared by all model instances; isOffline is read once, when the instance
     * is built, and clearCacheIfNeeded compares it with the current mode.
     */
    public static class Cache {
        @Nullable
        static Cache instance;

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
