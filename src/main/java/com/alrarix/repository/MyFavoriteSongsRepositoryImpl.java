/*
 * Loads the user's favorite tracks from the server, or from the local downloads database when
 * offline, and keeps the last loaded list in tracks. Online results are flagged as favorites and
 * sorted by name before the callback gets them, and requestTracks also starts downloading
 * everything when the toggle is on and the user is not on a preview subscription. Bulk downloads
 * go through a virtual playlist with id -12, which is inserted before downloading and removed when
 * cancelling. The static volatile isEnqueueing flag is shared by all instances: downloadAllTracks
 * sets it, cancelAllTracksDownload clears it, and each background loop checks it on every track so
 * that one run stops the other.
 */
package com.alrarix.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.DownloadStateProvider;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.player.TrackDownloadStateProvider;
import com.alrarix.managers.player.TrackListDownloadStateProvider;
import com.alrarix.managers.request.tasks.FavoriteTracksTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.alrarix.utils.BackgroundUtil;
import com.fenrofen.data.tasks.ProfileStatisticsTask;
import com.fenrofen.utils.AppEventBus;
import com.fenrofen.utils.AppEventBusController;
import com.fenrofen.utils.AppEventType;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFavoriteSongsRepositoryImpl extends BaseRepositoryImpl implements MyFavoriteSongsRepository {
    private static final String TAG = MyFavoriteSongsRepositoryImpl.class.getName();
    /**
     * Static and volatile so background loops in any instance see changes made by the caller's
     * thread; true only while a download-all run is wanted.
     */
    private static volatile boolean isEnqueueing;
    /**
     * Boxed so that null means the toggle has not yet been read from disk.
     */
    private Boolean downloadAll;
    /**
     * The last list delivered to a callback; it stays null until a request succeeds.
     */
    private List<TrackVO> tracks;

    public MyFavoriteSongsRepositoryImpl(Context context) {
        super(context);
    }

    /**
     * Removes the virtual playlist, then goes over a copy of tracks and removes each downloaded
     * track that is not tied to another album or playlist. It stops early if a new download-all
     * sets isEnqueueing. DeletePhonogram(-1) is posted even after an early stop.
     */
    private synchronized void cancelAllBackground() {
        if (Util.isEmpty(tracks)) {
            return;
        }
        // Remove the favorites virtual playlist.
        DbInterfaceImpl.getInstance().removePlaylist(Integer.parseInt("-12"), tracksToRemove -> {
            DownloadStateProvider<TrackVO> downloadStateProvider = new TrackDownloadStateProvider();
            List<TrackVO> tracksLeft = new ArrayList<>(tracks);
            for (TrackVO trackVO : tracksLeft) {
                if (isEnqueueing) {
                    break;
                }
                if (downloadStateProvider.getDownloadState(trackVO) == 0
                        || DbInterfaceImpl.getInstance().isRelatedToAlbumOrPlaylist(trackVO)) {
                    // Track is not downloaded or is related to an album or playlist.
                    continue;
                }
                GeneralLog.d(TAG, "Canceling " + trackVO.getName());
                removeDownload(trackVO);
            }
            BusProvider.getInstance().post(new DeletePhonogram(-1));
            GeneralLog.d(TAG, "Canceling in background complete");
        });
    }

    /**
     * Inserts the virtual playlist first. If the list is empty or already fully downloaded, it
     * clears the flag, posts FinishDownload and the FAVORITE_DOWNLOAD_STATE event, and returns.
     * Otherwise it queues every track whose state is 0 until a cancel clears isEnqueueing. It
     * locks the list itself so no other code synchronized on it can run during the loop.
     */
    private synchronized void downloadAllBackground() {
        if (Util.isEmpty(tracks)) {
            GeneralLog.w(TAG, "No tracks to download");
            return;
        }
        // Insert the virtual favorites playlist before downloading its tracks.
        DbInterfaceImpl.getInstance().insertPlaylist(getVirtualFavoritesPlaylist(tracks));
        synchronized (tracks) {
            if (Util.isEmpty(tracks) || isTrackListDownloaded(tracks)) {
                isEnqueueing = false;
                BusProvider.getInstance().post(new FinishDownload(-1L, -1, null));
                AppEventBusController.publishEvent(new AppEventBus(AppEventType.FAVORITE_DOWNLOAD_STATE, null));
                return;
            } else {
                DownloadStateProvider<TrackVO> downloadStateProvider = new TrackDownloadStateProvider();
                for (TrackVO trackVO : tracks) {
                    if (!isEnqueueing) {
                        break;
                    }
                    if (downloadStateProvider.getDownloadState(trackVO) == 0) {
                        GeneralLog.d(TAG, "Downloading " + trackVO.getName());
                        download(trackVO);
                    }
                }
            }
        }
        GeneralLog.d(TAG, "Downloading in background complete");
        isEnqueueing = false;
    }

    /**
     * Uses id -12, the same id that cancelAllBackground removes, with type favorite_list, an APA
     * title and the stored user as owner.
     */
    private PlaylistVO getVirtualFavoritesPlaylist(List<TrackVO> tracks) {
        PlaylistVO virtualFavorites = new PlaylistVO();
        virtualFavorites.setEntityType("favorite_list");
        virtualFavorites.setTrackList(tracks);
        virtualFavorites.setId(Integer.parseInt("-12"));
        virtualFavorites.setTitle(ApaManager.getInstance().getMetadata().getString("my_favorite_songs"));
        User user = User.loadSharedPreference(context);
        UserVO userVO = new UserVO();
        userVO.setId(user.getUserId());
        userVO.setFirstName(user.getName());
        userVO.setLastName(user.getSecName());
        virtualFavorites.setUser(userVO);
        return virtualFavorites;
    }

    /**
     * Static synchronized, so removals from any instance run one at a time on the class lock.
     */
    private static synchronized void removeDownload(TrackVO trackVO) {
        PlayerMusicManager.getInstance().removeDownloadedTrack(trackVO.getPhonogramId());
    }

    private void requestMyFavoriteSongsOnline(GenericCallback<List<TrackVO>> callback, ErrorCallback errorCallback) {
        FavoriteTracksTask task = new FavoriteTracksTask(context);
        task.setOnRequestSuccess(tracks -> markFavoriteTracks(tracks, () -> {
            this.tracks = tracks;
            sortByName(tracks);
            callback.onSuccess(this.tracks);
        }));
        task.setOnRequestFailed(errorCallback::onError);
        sendRequest(task);
    }

    /**
     * Same as requestMyFavoriteSongsOnline, but after the callback it may start a bulk download.
     * For example, with the toggle on and no preview it calls downloadAllTracks; with a preview
     * subscription it does not.
     */
    private void requestTracksOnline(GenericCallback<List<TrackVO>> callback, ErrorCallback errorCallback) {
        FavoriteTracksTask task = new FavoriteTracksTask(context);
        task.setOnRequestSuccess(tracks -> markFavoriteTracks(tracks, () -> {
            this.tracks = tracks;
            sortByName(tracks);
            callback.onSuccess(this.tracks);
            boolean isDownloadAll = this.isDownloadAll() && !this.isPreview();
            if (isDownloadAll) {
                downloadAllTracks();
            }
        }));
        task.setOnRequestFailed(errorCallback::onError);
        sendRequest(task);
    }

    @Override
    public void cancelAllTracksDownload() {
        isEnqueueing = false;
        BackgroundUtil.executeLongTaskInBackground(this::cancelAllBackground);
    }

    @Override
    public void downloadAllTracks() {
        isEnqueueing = true;
        BackgroundUtil.executeLongTaskInBackground(this::downloadAllBackground);
    }

    /**
     * The first call reads "toggleChecked" from disk and later calls return the cached value;
     * setDownloadAll updates both disk and cache.
     */
    @Override
    public boolean isDownloadAll() {
        if (downloadAll == null) {
            downloadAll = DiskUtility.getInstance().getBooleanValueDataStorage(context, "toggleChecked");
        }
        return this.downloadAll;
    }

    @Override
    public void requestMyTracks(GenericCallback<List<TrackVO>> callback, ErrorCallback errorCallback) {
        if (isOffline()) {
            requestTracksOffline(callback);
        } else {
            requestMyFavoriteSongsOnline(callback, errorCallback);
        }
    }

    /**
     * Offline, the count is the size of the local favorites list, which is 0 when no playlist is
     * stored; online, it is the favorites track count from the profile statistics.
     */
    @Override
    public void requestProfileTracks(GenericCallback<Integer> callback, ErrorCallback errorCallback) {
        if (isOffline()) {
            this.requestTracksOffline(tracks -> callback.onSuccess(tracks.size()));
        } else {
            ProfileStatisticsTask task = new ProfileStatisticsTask(context);
            task.setOnRequestFailed(errorCallback::onError);
            task.setOnRequestSuccess(profile -> callback.onSuccess(profile.getFavorites().getTracks()));
            sendRequest(task);
        }
    }

    @Override
    public void requestTracks(GenericCallback<List<TrackVO>> callback, ErrorCallback errorCallback) {
        if (isOffline()) {
            requestTracksOffline(callback);
        } else {
            requestTracksOnline(callback, errorCallback);
        }
    }

    @Override
    public void setDownloadAll(boolean downloadAll) {
        DiskUtility.getInstance().setValueDataStorage(context, "toggleChecked", downloadAll);
        this.downloadAll = downloadAll;
    }

    private void download(TrackVO trackVO) {
        PlayerMusicManager.getInstance().downloadTrack(trackVO);
    }

    private boolean isOffline() {
        return Connectivity.isOfflineMode(context);
    }

    private boolean isPreview() {
        return MySubscription.isPreview(context);
    }

    /**
     * A list state of 1 counts as fully downloaded; any other value lets the download loop run.
     */
    private static boolean isTrackListDownloaded(List<TrackVO> tracks) {
        return new TrackListDownloadStateProvider().getDownloadState(tracks) == 1;
    }

    /**
     * Flags every track as a favorite on the UI thread, then hands the callback to runOnUiThread
     * only after the loop ends.
     */
    private static void markFavoriteTracks(@NonNull List<TrackVO> tracks, CompleteCallback callback) {
        BackgroundUtil.runOnUiThread(() -> {
            for (TrackVO trackVO : tracks) {
                trackVO.setFavorite(true);
            }
            BackgroundUtil.runOnUiThread(callback::onComplete);
        });
    }

    /**
     * Uses the first stored favorites playlist. With none it returns an empty list and leaves
     * tracks as it was.
     */
    private void requestTracksOffline(GenericCallback<List<TrackVO>> callback) {
        DbInterfaceImpl.getInstance().getDownloadedFavoritePlaylist(playlists -> {
            if (playlists.size() > 0) {
                tracks = playlists.get(0).getTrackList();
                sortByName(tracks);
                callback.onSuccess(tracks);
            } else {
                callback.onSuccess(Collections.emptyList());
            }
        });
    }

    /**
     * Sorts in place, so the list kept in tracks is the same sorted list. Null names go first and
     * the rest follow String.compareTo, which is case-sensitive: [null, "b", "a", "Z"] becomes
     * [null, "Z", "a", "b"].
     */
    private static void sortByName(@NonNull List<TrackVO> tracks) {
        Collections.sort(tracks, (item1, item2) -> {
            if (item1.getName() == null && item2.getName() == null) {
                return 0;
            } else if (item1.getName() == null) {
                return -1;
            } else if (item2.getName() == null) {
                return 1;
            } else {
                return item1.getName().compareTo(item2.getName());
            }
        });
    }

    @Override
    public boolean isEnqueueing() {
        return isEnqueueing;
    }
}
