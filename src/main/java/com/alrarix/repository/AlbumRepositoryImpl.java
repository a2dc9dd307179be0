/*
 * Serves album details and track lists from the local download database when the instance is
 * offline, and from network request tasks otherwise, reporting through the caller's success/error
 * callback. A successful online track fetch also resynchronises an album that is already
 * downloaded: stored tracks missing from the fresh list lose their album link, and every fresh
 * track is handed to the player manager for download. It also deletes downloaded albums, reads
 * them back and clears the album favorites cache.
 */
package com.alrarix.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.tasks.AlbumDetailTask;
import com.alrarix.managers.request.tasks.AlbumTracksTask;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.RemoveCacheFavorite;
import com.draralor.imk.utils.Util;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Set;

public class AlbumRepositoryImpl extends BaseRepositoryImpl implements AlbumRepository {

    /**
     * Shared download database instance, used both for the offline reads and for the download
     * bookkeeping.
     */
    private final DbInterface downloadDB = DbInterfaceImpl.getInstance();

    /**
     * Fixed for the life of the instance: read from the connectivity offline mode at construction,
     * or forced by the second constructor.
     */
    private boolean isOffline;

    public AlbumRepositoryImpl(Context context) {
        super(context);
        isOffline = Connectivity.isOfflineMode(context);
    }

    private void enqueueDownloads(String albumId, List<TrackVO> namedTrackList) {
        //Las canciones descargadas que ya no estan en el album pierden su relacion,
        //y las canciones actuales del album se encolan para descarga
        int intAlbumId = Util.toInt(albumId, 0);
        // Does nothing unless the album is already stored as downloaded with at least one track,
        // so fetching an album that was never downloaded starts no downloads.
        downloadDB.getDownloadedAlbum(intAlbumId, albumVO -> {
            if (albumVO != null
                    && albumVO.getTrackList() != null
                    && albumVO.getTrackList().size() > 0) {
                // Runs on a new thread. contains relies on TrackVO equality, so a stored track
                // counts as still present only if it equals one in the fresh list; for example,
                // stored {A,B,C} against fresh {B,C,D} yields [A].
                Observable.fromIterable(albumVO.getTrackList())
                        .subscribeOn(Schedulers.newThread())
                        .filter(trackVO -> !namedTrackList.contains(trackVO))
                        .toList()
                        .subscribe(unnamedTracks -> updateAlbumDownload(intAlbumId, unnamedTracks, namedTrackList));
            }
        });
    }

    private void updateAlbumDownload(int albumId, List<TrackVO> unnamedTracks, List<TrackVO> namedTracks) {
        // Relation removal is skipped when the list is empty, but the download loop below always
        // runs over the full fresh list.
        if (unnamedTracks != null && unnamedTracks.size() > 0) {
            downloadDB.deleteRelationAlbum(albumId, unnamedTracks);
        }
        for (TrackVO trackToDownload : namedTracks) {
            PlayerMusicManager.getInstance().downloadTrack(trackToDownload);
        }
    }

    @Override
    public void getAlbumDetail(@NonNull String albumId, @NonNull BaseRepository.OnCallbackRepository<AlbumVO> onCallbackRepository) {

        // Offline mode reads the stored album; a missing album is reported as a bare Exception
        // with no message.
        if (isOffline) {

            downloadDB.getAlbum(Util.toInt(albumId, 0), albumVO -> {
                if (albumVO == null) {
                    onCallbackRepository.onError(new Exception());
                } else {
                    onCallbackRepository.onSuccess(albumVO);
                }
            });

        } else {

            // Online requests go through sendRequest, so they carry this instance's tag and can be
            // cancelled together.
            AlbumDetailTask task = new AlbumDetailTask(context, albumId);
            task.setOnRequestSuccess(onCallbackRepository::onSuccess);
            task.setOnRequestFailed(onCallbackRepository::onError);
            sendRequest(task);
        }
    }

    @Override
    public void getAlbumTracks(@NonNull String albumId, @NonNull BaseRepository.OnCallbackRepository<List<TrackVO>> onCallbackRepository) {

        if (isOffline) {

            downloadDB.getTracksByAlbumId(Util.toInt(albumId, 0), list -> {
                if (list == null) {
                    onCallbackRepository.onError(new Throwable("Track list is null"));
                } else {
                    onCallbackRepository.onSuccess(list);
                }
            });

        } else {

            AlbumTracksTask task = new AlbumTracksTask(context, albumId);
            // The download resync starts before the caller's success callback runs; the offline
            // branch never resyncs.
            task.setOnRequestSuccess(tracks -> {
                enqueueDownloads(albumId, tracks);
                onCallbackRepository.onSuccess(tracks);
            });
            task.setOnRequestFailed(onCallbackRepository::onError);
            sendRequest(task);
        }
    }

    public AlbumRepositoryImpl(Context context, boolean isForcedOffline) {
        super(context);
        isOffline = isForcedOffline;
    }

    @Override
    public void getAlbumTracks(@NonNull AlbumVO albumVO, @NonNull BaseRepository.OnCallbackRepository<AlbumVO> onCallbackRepository) {
        getAlbumTracks(albumVO.getAlbumId(), new BaseRepository.OnCallbackRepository<List<TrackVO>>() {
            @Override
            public void onSuccess(List<TrackVO> trackList) {
                // Mutates the album that was passed in and hands that same object back.
                albumVO.setTrackList(trackList);
                onCallbackRepository.onSuccess(albumVO);
            }

            @Override
            public void onError(Throwable error) {
                onCallbackRepository.onError(error);
            }
        });
    }

    @Override
    public void cleaFavoriteCache() {
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.ALBUM, context);
    }

    @Override
    public void deleteDownloadedAlbum(@NonNull int albumId, CompleteCallback completeCallback) {

        // The track ids returned by the removal are processed in the background, and the
        // completion callback is posted to the UI thread only after every track has been removed.
        downloadDB.removeAlbum(albumId, tracksIds -> BackgroundUtil.executeLongTaskInBackground(() -> {

            for (Integer trackId : tracksIds) {
                PlayerMusicManager.getInstance().removeDownloadedTrack(trackId);
            }

            BackgroundUtil.runOnUiThread(completeCallback::onComplete);
        }));
    }

    @Override
    public void getDownloadedAlbum(@NonNull int albumId, @NonNull GenericCallback<AlbumVO> callback) {
        downloadDB.getDownloadedAlbum(albumId, callback);
    }

    @Override
    public void getDownloadedAlbums(@NonNull BaseRepository.OnCallbackRepository<List<AlbumVO>> callback) {
        // Only the success path is forwarded; the callback's error method is never invoked here.
        downloadDB.getDownloadedAlbums(callback::onSuccess);
    }


}
