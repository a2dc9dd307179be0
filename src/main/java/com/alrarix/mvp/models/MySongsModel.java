/*
 * Favourite tracks are loaded from the local downloads database when offline, or from a network
 * request when online. The result is stored both in the instance field tracks and in a static
 * Cache that remembers which connectivity mode it was filled in. The same list object is shared by
 * play, find, insert, remove and the bulk download and cancel operations, which lock on it where
 * they change it. Bulk download and bulk cancel run on background threads and steer each other
 * through the static volatile isEnqueueing flag: each loop stops when the other operation flips
 * it. The download-all preference is read lazily from disk storage and kept in downloadAll.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.DownloadStateProvider;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.MySongsMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.player.TrackDownloadStateProvider;
import com.alrarix.managers.player.TrackListDownloadStateProvider;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoriteTracksTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MySongsModel extends BaseModel implements MySongsMVP.Model {

    private static final String TAG = "com.alrarix.mvp.models.MySongsModel";
    /**
     * Shared across all instances and true while a bulk enqueue is requested or running.
     * downloadAllTracks sets it and cancelAllTracksDownload clears it, and each background loop
     * checks it on every track so it can stop early.
     */
    private static volatile boolean isEnqueueing;
    private final DbInterface db = DbInterfaceImpl.getInstance();
    private List<TrackVO> tracks;
    /**
     * Null until first read, so disk storage is consulted at most once per instance unless
     * setDownloadAll replaces the value.
     */
    private Boolean downloadAll = null;

    public MySongsModel(Context context) {
        super(context);
        // Drops a cache filled in the other connectivity mode, so a list loaded online is not
        // reused offline or the reverse.
        clearCacheIfNeeded();
    }

    @Override
    public void play(int selectedPosition, boolean isAutoPlay) {
        // Does nothing until tracks have been loaded, because the static play returns on a null
        // list.
        play(tracks, selectedPosition, false, isAutoPlay);
    }

    @Override
    public void playShuffle() {
        // Starts from position 0 with shuffle status 1.
        play(tracks, 0, true, false);
    }

    @Override
    public void requestTracks(GenericCallback<List<TrackVO>> callback, ErrorCallback errorCallback) {
        // A cached list is returned without any request, and that same list object is what this
        // instance later edits.
        List<TrackVO> cached = Cache.getInstance().tracks;
        if (cached != null) {
            tracks = cached;
            callback.onSuccess(tracks);
            return;
        }

        if (isOffline()) {
            requestTracksOffline(callback, errorCallback);
        } else {
            requestTracksOnline(callback, errorCallback);
        }
    }

    @Override
    public void clearCache() {
        Cache instance = Cache.instance;
        if (instance == null) {
            return;
        }

        instance.tracks = null;
        Cache.instance = null;
    }

    @Override
    public void clearApiCache() {
        FavoriteTracksTask tracksTask = new FavoriteTracksTask(context);
        RequestMusicManager.getInstance().clearCache(tracksTask);
    }

    @Override
    public void findTrack(final int phonogramId, final MySongsMVP.FindTrackCallback callback) {
        // The search runs in the background over the shared list. Exactly one onTrackFound call is
        // posted to the UI thread, carrying either the first matching track and its index, or null
        // and -1.
        if (tracks == null) {
            callback.onTrackFound(null, -1);
            return;
        }

        BackgroundUtil.executeLongTaskInBackground(() -> {
            boolean found = false;

            for (int position = 0; position < tracks.size(); position++) {
                if (tracks.get(position).getPhonogramId() == phonogramId) {
                    TrackVO track = tracks.get(position);

                    int finalPosition = position;
                    BackgroundUtil.runOnUiThread(() -> callback.onTrackFound(track, finalPosition));

                    found = true;
                    break;
                }
            }

            if (!found) {
                BackgroundUtil.runOnUiThread(() -> callback.onTrackFound(null, -1));
            }
        });
    }

    @Override
    public void getDownloadStateText(GenericCallback<String> callback) {
        // Three cases, in priority order. A bulk enqueue in progress shows the downloading text.
        // With download-all enabled, the text depends on whether the whole list is already
        // downloaded, which is worked out in the background. Otherwise the plain toggle text is
        // shown.
        if (isEnqueueing) {
            callback.onSuccess(getApaText("mi_musica_toogle_download"));
        } else if (isDownloadAll()) {
            getTrackListDownloadStateText(callback);
        } else {
            callback.onSuccess(getApaText("mi_musica_toogle_text"));
        }
    }


    @Override
    public int getPlayingPhonogramId() {
        // Only TrackVO media yields a phonogram id; any other current media, or none, gives -1.
        if (PlayerMusicManager.getInstance().getCurrentMediaInfo() instanceof TrackVO) {
            return ((TrackVO) PlayerMusicManager.getInstance().getCurrentMediaInfo()).getPhonogramId();
        }

        return -1;
    }

    @Override
    public boolean removeTrack(int position) {
        // Out-of-range positions are rejected up front; for three tracks the valid positions are 0
        // to 2. The downloaded copy is removed before the list entry. Any exception from either
        // step is logged and reported as false.
        if (tracks == null || (position < 0 || position >= tracks.size())) {
            return false;
        }

        try {
            PlayerMusicManager.getInstance().safeRemoveDownloadedTrack(tracks.get(position).getPhonogramId());
            synchronized (tracks) {
                tracks.remove(position);
            }
            return true;

        } catch (Exception e) {
            GeneralLog.e(TAG, e);
            return false;
        }
    }

    @Override
    public void insertTrack(@NonNull final TrackVO track, final GenericCallback<Integer> callback) {
        if (tracks == null) {
            callback.onSuccess(-1);
            return;
        }

        // Duplicates are detected by phonogram id. A new track is appended and the list is
        // re-sorted by name under the list lock. The callback then gets the position
        // Util.findPosition reports in the sorted list, or -1 for a duplicate or an out-of-bounds
        // exception.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            boolean containsTrack = hasPhonogramWithSameId(tracks, track);
            if (containsTrack) {
                BackgroundUtil.runOnUiThread(() -> callback.onSuccess(-1));
                return;
            }

            synchronized (tracks) {
                tracks.add(track);
                sortByName(tracks);
            }

            try {
                int trackPosition = Util.findPosition(track, tracks);

                BackgroundUtil.runOnUiThread(() -> callback.onSuccess(trackPosition));

            } catch (ArrayIndexOutOfBoundsException e) {
                GeneralLog.e(e);
                BackgroundUtil.runOnUiThread(() -> callback.onSuccess(-1));
            }
        });
    }

    @Override
    public void deleteAllDownloadedTracks(CompleteCallback callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            // The list is copied before clearing so that each former track's download can still be
            // removed. The emptied list object stays shared with the cache, and the completion
            // callback runs on the UI thread afterwards.
            synchronized (tracks) {
                List<TrackVO> toDeleteList = new ArrayList<>(tracks);
                tracks.clear();

                for (TrackVO trackToRemove : toDeleteList) {
                    removeDownload(trackToRemove);
                }

                MySongsModel.Cache.getInstance().tracks = tracks;
            }
            BackgroundUtil.runOnUiThread(callback::onComplete);
        });
    }

    @Override
    public boolean isDownloadAll() {
        if (downloadAll == null) {
            downloadAll = DiskUtility.getInstance().getBooleanValueDataStorage(context, "toggleChecked");
        }
        return downloadAll;
    }

    @Override
    public void setDownloadAll(boolean value) {
        // Persists the value and caches it together, so isDownloadAll in this instance reflects
        // the new setting without another disk read.
        DiskUtility.getInstance().setValueDataStorage(context, "toggleChecked", value);
        downloadAll = value;
    }

    @Override
    public boolean canDownload() {
        return ConfigNetworkHelper.canNetworkDownload(context);
    }

    @Override
    public void downloadAllTracks() {
        // Set before the background task starts, so a cancel loop that is already running sees it
        // on its next track and stops.
        isEnqueueing = true;
        BackgroundUtil.executeLongTaskInBackground(this::downloadAllBackground);
    }

    @Override
    public void sendDownloadAnalytics() {
        ClickAnalitcs.MY_MUSIC_DOWNLOAD.setLabel("Música").doAnalitics(context);
    }

    @Override
    public void download(TrackVO track) {
        PlayerMusicManager.getInstance().downloadTrack(track);
    }

    @Override
    public void cancelAllTracksDownload() {
        // Cleared first, so a running downloadAllBackground stops at its next track before the
        // cancel pass begins.
        isEnqueueing = false;
        BackgroundUtil.executeLongTaskInBackground(this::cancelAllBackground);
    }

    @Override
    public int getDownloadState(TrackVO track) {
        return new TrackDownloadStateProvider().getDownloadState(track);
    }

    @Override
    public synchronized void removeDownload(TrackVO track) {
        PlayerMusicManager.getInstance().removeDownloadedTrack(track.getPhonogramId());
    }

    private static boolean hasPhonogramWithSameId(List<TrackVO> tracks, TrackVO track) {
        for (TrackVO foundTrack : tracks) {
            if (foundTrack.getPhonogramId() == track.getPhonogramId()) {
                return true;
            }
        }

        return false;
    }

    private static void sortByName(@NonNull List<TrackVO> tracks) {
        // Ascending order by name, using String.compareTo, which is case-sensitive.
        Collections.sort(tracks, (t2, t1) -> t2.getName().compareTo(t1.getName()));
    }

    /**
     * The track list and the origin list each receive their own copy, so later edits to tracks do
     * not change a playlist already handed to the player. Autoplay ignores the shuffle flag and
     * goes through playShuffleFromCurrentPosition. Otherwise the shuffle status is set to 1 or 0
     * before playPlaylist.
     */
    private static void play(List<TrackVO> tracks, int selectedPosition, boolean shuffle, boolean isAutoPlay) {
        if (tracks == null) {
            return;
        }

        PlaylistVO playlist = new PlaylistVO();
        playlist.setPosition(selectedPosition);
        playlist.setTrackList(new ArrayList<>(tracks));
        playlist.setEntityType("tracks");
        playlist.setOriginTrackList(new ArrayList<>(tracks));

        if (isAutoPlay) {
            PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playlist);
        } else {
            if (shuffle) {
                PlayerMusicManager.getInstance().setShuffleStatus(1);
            } else {
                PlayerMusicManager.getInstance().setShuffleStatus(0);
            }
            PlayerMusicManager.getInstance().playPlaylist(playlist);
        }
    }

    private void requestTracksOffline(GenericCallback<List<TrackVO>> callback, ErrorCallback errorCallback) {
        // Offline, the downloaded tracks from the database become both this.tracks and the cached
        // list, as one shared object.
        db.getDownloadedTracks(tracks -> {
            this.tracks = tracks;
            List<TrackVO> cachedTracks = Cache.getInstance().tracks = this.tracks;
            callback.onSuccess(cachedTracks);
        });
    }

    private void requestTracksOnline(GenericCallback<List<TrackVO>> callback, ErrorCallback errorCallback) {
        FavoriteTracksTask task = new FavoriteTracksTask(context);
        // Every online result is marked favourite before it is stored, and the list is cached and
        // returned only after that marking completes.
        task.setOnRequestSuccess(tracks -> {
            markFavoriteTracks(tracks, () -> {
                this.tracks = tracks;
                List<TrackVO> cachedTracks = MySongsModel.Cache.getInstance().tracks = this.tracks;
                callback.onSuccess(cachedTracks);
            });
        });
        task.setOnRequestFailed(errorCallback::onError);
        sendRequest(task);
    }

    private static void markFavoriteTracks(@NonNull List<TrackVO> tracks, CompleteCallback callback) {
        // The marking and the completion callback both run on the UI thread, with the callback
        // posted after the marking loop finishes.
        BackgroundUtil.runOnUiThread(() -> {
            for (TrackVO track : tracks) {
                track.setFavorite(true);
            }
            BackgroundUtil.runOnUiThread(callback::onComplete);
        });
    }

    private void getTrackListDownloadStateText(GenericCallback<String> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            final String stateText = getApaText(isTrackListDownloaded(tracks) ? "mi_musica_toogle_finish_download_music" : "mi_musica_toogle_download");
            BackgroundUtil.runOnUiThread(() -> callback.onSuccess(stateText));
        });
    }

    private static boolean isTrackListDownloaded(List<TrackVO> tracks) {
        // Only a provider state of exactly 1 counts as the whole list being downloaded; any other
        // value counts as not yet.
        return new TrackListDownloadStateProvider().getDownloadState(tracks) == 1;
    }

    private void clearCacheIfNeeded() {
        if (Cache.instance == null) {
            return;
        }

        // Cache.isOffline was captured when the cache was created, so a mismatch with the current
        // mode clears the cache.
        if (isOffline() != Cache.instance.isOffline) {
            clearCache();
        }
    }

    private synchronized void cancelAllBackground() {
        // Throws IllegalStateException when called on the main thread.
        checkNotMain();

        if (Util.isEmpty(tracks)) {
            return;
        }

        DownloadStateProvider<TrackVO> downloadStateProvider = new TrackDownloadStateProvider();

        // Iterates over a copy, so changes made to the shared list elsewhere do not disturb this
        // loop.
        List<TrackVO> tracksCopy = new ArrayList<>(tracks);
        for (TrackVO track : tracksCopy) {
            // A new "download all" request stops the cancelling
            if (isEnqueueing) {
                break;
            }

            // Removes only tracks whose download state is non-zero and that are not related to an
            // album or playlist, so downloads belonging to those collections are kept.
            if (downloadStateProvider.getDownloadState(track) != 0 && !DbInterfaceImpl.getInstance().isRelatedToAlbumOrPlaylist(track)) {
                GeneralLog.d(TAG, "Canceling " + track.getName());
                removeDownload(track);
            }
        }

        GeneralLog.d(TAG, "Canceling in background complete");
    }

    /**
     * Holds both the instance lock and the list lock. It therefore cannot overlap
     * cancelAllBackground on this instance, nor the locked list edits in insertTrack, removeTrack
     * and deleteAllDownloadedTracks.
     */
    private synchronized void downloadAllBackground() {
        checkNotMain();

        synchronized (tracks) {
            // An empty list, or one already fully downloaded, ends the run at once: the flag is
            // cleared and a FinishDownload event with -1 values is posted on the bus, so listeners
            // still learn the run finished.
            if (Util.isEmpty(tracks) || isTrackListDownloaded(tracks)) {
                isEnqueueing = false;
                BusProvider.getInstance().post(new FinishDownload(-1L, -1, null));
                return;
            }

            DownloadStateProvider<TrackVO> downloadStateProvider = new TrackDownloadStateProvider();

            for (TrackVO track : tracks) {
                if (!isEnqueueing) {
                    break;
                }

                // Only tracks in state 0 are queued; tracks in any other state are skipped.
                if (downloadStateProvider.getDownloadState(track) == 0) {
                    GeneralLog.d(TAG, "Downloading " + track.getName());
                    download(track);
                }
            }

            GeneralLog.d(TAG, "Downloading in background complete");
            isEnqueueing = false;
        }
    }

    private static void checkNotMain() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("Don't run in main thread");
        }
    }

    /**
     * Static singleton shared by all MySongsModel instances. clearCache nulls both the list and
     * the instance, so a later getInstance records the connectivity mode afresh.
     */
    public static class Cache {

        @Nullable
        static Cache instance;

        /**
         * Captured once when the cache is created; clearCacheIfNeeded compares it with the current
         * mode.
         */
        boolean isOffline = Connectivity.isOfflineMode(MyApplication.getAppContext());

        @Nullable
        List<TrackVO> tracks;

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }
    }
}
