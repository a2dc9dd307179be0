/*
 * Works out an album's download state and hands it to a callback as an integer code from 0 to 4,
 * logging each answer. It loads the downloaded copy from the downloads database. It then compares
 * that copy with the album being shown and with the download ids PlayerMusicManager reports as
 * active or queued. getDownloadState, the synchronous interface method, always answers 0.
 */
package com.alrarix.managers.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.DownloadStateProvider;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.utils.Util;

import java.util.List;

public class AlbumDownloadStateProvider implements DownloadStateProvider<AlbumVO> {

    private static final String TAG = AlbumDownloadStateProvider.class.getName();
    private final DbInterface downloadsDb;

    public AlbumDownloadStateProvider(){
        downloadsDb = DbInterfaceImpl.getInstance();
    }

    /**
     * Returns true as soon as any active download id, narrowed from Long to int, equals the
     * phonogram id of any track in the list. The cost grows with the number of downloads times the
     * number of tracks.
     */
    private static boolean isDownloading(List<TrackVO> trackList){
        final PlayerMusicManager playerManager = PlayerMusicManager.getInstance();
        for(Long downloadingId : playerManager.getDownloadingIds()){
            int currentDownloadingId = downloadingId.intValue();
            for(TrackVO track : trackList){
                if(currentDownloadingId == track.getPhonogramId()){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Runs the same check, but against the ids PlayerMusicManager keeps for this album, which
     * covers albums that arrive without a track list.
     */
    private static boolean isDownloadingByIds(AlbumVO album){
        final PlayerMusicManager playerManager = PlayerMusicManager.getInstance();
        List<Integer> phonogramsIds = playerManager.getDownloadingIdsByAlbumId(album.getAlbumId());

        for(Long downloadingId : playerManager.getDownloadingIds()){
            int currentDownloadingId = downloadingId.intValue();
            for(Integer phonogramId : phonogramsIds){
                if(currentDownloadingId == phonogramId){
                    return true;
                }
            }
        }

        return false;
    }



    private void logAndResponse(GenericCallback<Integer> callback, final int downloadState){
        GeneralLog.d(TAG, DownloadStateProvider.toString(downloadState));
        callback.onSuccess(downloadState);
    }

    public synchronized void getDownloadStateCallback(@Nullable AlbumVO album, @NonNull GenericCallback<Integer> callback) {
        // A null album gets 0 straight away, without touching the database.
        if (album == null) {
            logAndResponse(callback, 0);
            return;
        }

        // The album id must parse as an int; a non-numeric id throws NumberFormatException here,
        // and the callback is never called.
        downloadsDb.getDownloadedAlbum(Integer.parseInt(album.getAlbumId()), downloadedAlbum -> {
            if (downloadedAlbum == null) {
                logAndResponse(callback, 0);
            } else if (album.getTrackList() != null && Util.isNotEmpty(album.getTrackList())) {
                if (isDownloading(album.getTrackList())) {
                    logAndResponse(callback, 3);
                } else if (isDownloadingOrEnqueued(album)) {
                    logAndResponse(callback, 2);
                } else if (downloadedAlbum.getTrackList().size() > 0 && album.getTrackList().size() == downloadedAlbum.getTrackList().size()) {
                    logAndResponse(callback, 1);
                } else if (downloadedAlbum.getTrackList().size() > 0) {
                    List<Integer> takedownList = downloadsDb.getTakedownPhonogramsByPlaylist(Integer.parseInt(album.getAlbumId()));
                    if (downloadedAlbum.getTrackList().size() + takedownList.size() >= downloadedAlbum.getNumTracks()) {
                        logAndResponse(callback, 1);
                    } else {
                        logAndResponse(callback, 4);
                    }
                } else {
                    logAndResponse(callback, 0);
                }
            } else if (isDownloadingByIds(album)) {
                logAndResponse(callback, 3);
            } else if (isDownloadingOrEnqueued(album)) {
                logAndResponse(callback, 2);
            } else if (album.getNumTracks() == 0) {
                logAndResponse(callback, 0);
            } else if (downloadedAlbum.getTrackList().size() >= album.getNumTracks()) {
                logAndResponse(callback, 1);
            } else if (downloadedAlbum.getTrackList().size() > 0) {
                logAndResponse(callback, 4);
            } else {
                logAndResponse(callback, 0);
            }
        });
    }

    /**
     * Any id the manager lists for the album counts, whether it is downloading now or still
     * waiting.
     */
    private static boolean isDownloadingOrEnqueued(@NonNull AlbumVO album){
        return PlayerMusicManager.getInstance().getDownloadingIdsByAlbumId(album.getAlbumId()).size() > 0;
    }

    @Override
    public int getDownloadState(AlbumVO extra) {
        return 0;
    }
}
