/*
 * Keeps the user's favorite tracks for the favorites screen. It loads them once, shares the list
 * through the static Cache, and hands copies of it to PlayerMusicManager to play, queue or
 * shuffle. The loaded list is the same object the Cache holds, so insertTrack and removeTrack
 * change the cached list too. Lookups, inserts and download-state checks run on a background
 * thread and answer on the UI thread. Before requestTracks has loaded a list, those calls answer
 * with null, -1 or 0. A new model drops the Cache when the offline mode has changed since the
 * Cache was built.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.MyFavoriteSongsMVP;
import com.alrarix.interfaces.mvp.MySongsMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.player.TrackListDownloadStateProvider;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoriteTracksTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.repository.MyFavoriteSongsRepositoryImpl;
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyFavoriteSongsModel extends BaseModel implements MyFavoriteSongsMVP.Model {
    private static final String TAG = MyFavoriteSongsModel.class.getCanonicalName();

    private final MyFavoriteSongsRepository repository;
    private List<TrackVO> tracks;
    /**
     * The pending download-state check of this model; a new request cancels it, so calls less than
     * 500 ms apart get only one answer.
     */
    private TimerTask downloadStateTask;
    /**
     * One daemon timer shared by all instances, so waiting checks do not keep the process alive.
     */
    private static final Timer DOWNLOAD_STATE_TIMER = new Timer(true);

    public MyFavoriteSongsModel(Context context) {
        super(context);
        this.repository = new MyFavoriteSongsRepositoryImpl(context);
        clearCacheIfNeeded();
    }

    /**
     * Cache.isOffline records the mode when the Cache was built; a switch between online and
     * offline since then drops it, so tracks cached in the other mode are not shown.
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
     * Linear scan; two tracks count as the same when their phonogram ids match, whatever their
     * other fields are.
     */
    private static boolean hasPhonogramWithSameId(List<TrackVO> tracks, TrackVO track) {
        for (TrackVO trackVO : tracks) {
            if (trackVO.getPhonogramId() == track.getPhonogramId()) {
                return true;
            }
        }
        return false;
    }

    private static synchronized void removeDownload(TrackVO trackVO) {
        PlayerMusicManager.getInstance().removeDownloadedTrack(trackVO.getPhonogramId());
    }

    /**
     * With no player controls yet, the favorites start playing as a new playlist; otherwise copies
     * of them are appended to the queue. Does nothing when no tracks are loaded.
     */
    @Override
    public void addLast() {
        if (Util.isEmpty(tracks)) {
            return;
        }

        if (PlayerMusicManager.getInstance().getControls() == null) {
            PlaylistVO playlistVO = new PlaylistVO();
            playlistVO.setTrackList(new ArrayList<>(tracks));
            playlistVO.setEntityType("album");
            playlistVO.setOriginTrackList(new ArrayList<>(tracks));
            PlayerMusicManager.getInstance().playPlaylist(playlistVO);
        } else {
            PlayerMusicManager.getInstance().addLast(new ArrayList<>(tracks));
        }
    }

    /**
     * Same as addLast, except that an existing queue takes the tracks through addNext.
     */
    @Override
    public void addNext() {
        if (Util.isEmpty(tracks)) {
            return;
        }

        if (PlayerMusicManager.getInstance().getControls() == null) {
            PlaylistVO playlistVO = new PlaylistVO();
            playlistVO.setTrackList(new ArrayList<>(tracks));
            playlistVO.setEntityType("album");
            playlistVO.setOriginTrackList(new ArrayList<>(tracks));
            PlayerMusicManager.getInstance().playPlaylist(playlistVO);
        } else {
            PlayerMusicManager.getInstance().addNext(new ArrayList<>(tracks));
        }
    }

    @Override
    public void cancelPendingRequests() {
        super.cancelPendingRequests();
        repository.cancelPendingRequests();
    }

    @Override
    public void clearApiCache() {
        FavoriteTracksTask favoriteTracksTask = new FavoriteTracksTask(context);
        RequestMusicManager.getInstance().clearCache(favoriteTracksTask);
    }

    @Override
    public void deleteAllDownloadedTracks(CompleteCallback callback) {
        repository.cancelAllTracksDownload();
        callback.onComplete();
    }

    @Override
    public void findTrack(int phonogramId, MySongsMVP.FindTrackCallback callback) {
        // With no list loaded, the answer comes at once on the caller's thread; otherwise it comes
        // later on the UI thread.
        if (tracks == null) {
            callback.onTrackFound(null, -1);
            return;
        }

        BackgroundUtil.executeLongTaskInBackground(() -> {
            boolean isTrackFound = false;

            // Stops at the first match, so with duplicate ids the lowest position wins.
            for (int i = 0; i < tracks.size(); ++i) {
                if (tracks.get(i).getPhonogramId() != phonogramId) {
                    continue;
                }

                TrackVO trackVO = tracks.get(i);
                final int position = i;
                BackgroundUtil.runOnUiThread(() -> callback.onTrackFound(trackVO, position));
                isTrackFound = true;
                break;
            }

            if (!isTrackFound) {
                BackgroundUtil.runOnUiThread(() -> callback.onTrackFound(null, -1));
            }
        });
    }

    @Override
    public int getPlayingPhonogramId() {
        if (PlayerMusicManager.getInstance().getCurrentMediaInfo() instanceof TrackVO) {
            return ((TrackVO) PlayerMusicManager.getInstance().getCurrentMediaInfo()).getPhonogramId();
        }
        // -1 when nothing plays or the current media is not a track.
        return -1;
    }

    @Override
    public void getTracksDownloadState(GenericCallback<Integer> callback) {
        // While the repository is still enqueueing downloads, the answer is 3 at once, without a
        // check.
        if (repository.isEnqueueing()) {
            callback.onSuccess(3);
            return;
        }

        if (tracks == null) {
            callback.onSuccess(0);
            return;
        }

        // Debounce: a check that is still waiting is cancelled, and the new one runs 500 ms after
        // the last call.
        if (downloadStateTask != null) {
            downloadStateTask.cancel();
        }

        downloadStateTask = new TimerTask() {
            @Override
            public void run() {
                BackgroundUtil.executeLongTaskInBackground(() -> {
                    // Reads the tracks field when it runs, so it sees inserts and removals made
                    // during the delay.
                    int state = new TrackListDownloadStateProvider().getDownloadState(tracks);

                    // State 4 is reported as 0
                    if (state != 1) {
                        state = state == 4 ? 0 : state;
                    }

                    final int finalState = state;
                    BackgroundUtil.runOnUiThread(() -> callback.onSuccess(finalState));
                });
                // Cleared once the work is handed off, so a later call has nothing to cancel.
                downloadStateTask = null;
            }
        };

        DOWNLOAD_STATE_TIMER.schedule(downloadStateTask, 500);
    }

    @Override
    public void insertTrack(@NonNull TrackVO track, GenericCallback<Integer> callback) {
        if (tracks == null) {
            callback.onSuccess(-1);
            return;
        }

        BackgroundUtil.executeLongTaskInBackground(() -> {
            // A track whose phonogram id is already listed is not added again; the answer is -1.
            if (hasPhonogramWithSameId(tracks, track)) {
                BackgroundUtil.runOnUiThread(() -> {
                    callback.onSuccess(-1);
                });
            } else {
                // The lock covers only the add; the sort and the position search that follow run
                // without it.
                synchronized (tracks) {
                    tracks.add(track);
                }

                // Sorting by name puts the new track in place: with names A and C, an added B
                // lands between them.
                sortByName(tracks);

                try {
                    int position = Util.findPosition(track, tracks);
                    BackgroundUtil.runOnUiThread(() -> {
                        callback.onSuccess(position);
                    });
                } catch (ArrayIndexOutOfBoundsException e) {
                    GeneralLog.e(e);
                    BackgroundUtil.runOnUiThread(() -> {
                        callback.onSuccess(-1);
                    });
                }
            }
        });
    }

    @Override
    public void play(int position, boolean isShuffleActive) {
        // Keeps the saved order with shuffle off, unless shuffle is active; in that case the list
        // goes to playShuffleFromCurrentPosition.
        play(tracks, position, false, isShuffleActive);
    }

    @Override
    public void releasePlayerIfPlayingFavorites() {
        PlaylistVO playlistVO = PlayerMusicManager.getInstance().getPlaylist();
        // Only a playlist started by play or playShuffle carries the "favorite_list" type; one
        // started by addLast or addNext is typed "album" and keeps playing.
        if (playlistVO == null || !"favorite_list".equals(playlistVO.getEntityType())) {
            return;
        }

        PlayerMusicManager.getInstance().release();
    }

    @Override
    public boolean removeTrack(int position) {
        // Out of range, or no list loaded: the answer is false and nothing changes.
        if (tracks == null || position < 0 || position >= tracks.size()) {
            return false;
        }

        try {
            // The downloaded copy is removed first; if that throws, the track stays in the list
            // and the answer is false.
            PlayerMusicManager.getInstance().safeRemoveDownloadedTrack(tracks.get(position).getPhonogramId());
            tracks.remove(position);
            return true;
        } catch (Exception e) {
            GeneralLog.e(TAG, e);
            return false;
        }
    }


    @Override
    public void requestTracks(GenericCallback<List<TrackVO>> callback, ErrorCallback failCallback) {
        // A cached list answers at once, on the caller's thread; only without one is the
        // repository asked.
        List<TrackVO> localTracks = Cache.getInstance().tracks;
        if (localTracks != null) {
            this.tracks = localTracks;
            callback.onSuccess(localTracks);
            return;
        }

        repository.requestTracks(tracks -> {
            this.tracks = tracks;
            // Stored in the Cache so a later model, built in the same mode, reuses the list
            // without a request.
            Cache.getInstance().tracks = this.tracks;
            callback.onSuccess(this.tracks);
        }, failCallback);
    }

    /**
     * Copies trackList twice, as the playing list and as the origin list, so later inserts or
     * removals in the favorites do not reach the player. shuffle applies only when
     * shuffleFromCurrentPosition is false; it then sets the player's shuffle status to 1 or 0
     * before playing.
     */
    private static void play(List<TrackVO> trackList, int position, boolean shuffle, boolean shuffleFromCurrentPosition) {
        if (trackList == null) {
            return;
        }

        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setPosition(position);
        playlistVO.setTrackList(new ArrayList<>(trackList));
        playlistVO.setEntityType("favorite_list");
        playlistVO.setOriginTrackList(new ArrayList<>(trackList));

        if (shuffleFromCurrentPosition) {
            PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playlistVO);
        } else {
            PlayerMusicManager.getInstance().setShuffleStatus(shuffle ? 1 : 0);
            PlayerMusicManager.getInstance().playPlaylist(playlistVO);
        }
    }

    /**
     * Uses String.compareTo, so the order is case-sensitive: "Zeta" sorts before "alpha".
     */
    private static void sortByName(@NonNull List<TrackVO> tracks) {
        Collections.sort(tracks, (track1, track2) -> track1.getName().compareTo(track2.getName()));
    }

    @Override
    public boolean canDownload() {
        return ConfigNetworkHelper.canNetworkDownload(context);
    }

    @Override
    public void cancelAllTracksDownload() {
        repository.cancelAllTracksDownload();
    }

    @Override
    public void clearCache() {
        // Drops the whole shared Cache; the next getInstance builds a fresh one with the current
        // offline mode, while this model's tracks field keeps the old list.
        Cache.instance = null;
    }

    @Override
    public void downloadAllTracks() {
        repository.downloadAllTracks();
    }

    @Override
    public boolean isDownloadAll() {
        return repository.isDownloadAll();
    }

    @Override
    public boolean isTrackListEmpty() {
        return Util.isEmpty(tracks);
    }

    @Override
    public void playShuffle() {
        // Starts at the first track, with the player's shuffle status set to 1.
        play(tracks, 0, true, false);
    }

    @Override
    public void setDownloadAll(boolean isDownload) {
        repository.setDownloadAll(isDownload);
    }

    /**
     * Process-wide state shared by every model instance; isOffline is read once, when the instance
     * is built.
     */
    public static class Cache {
        @Nullable
        static Cache instance;
        @Nullable
        List<TrackVO> tracks;

        boolean isOffline = Connectivity.isOfflineMode(MyApplication.getAppContext());

        @NonNull
        public static Cache  getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }
    }
}
