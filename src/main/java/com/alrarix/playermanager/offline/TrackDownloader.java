/*
 * Adds track-specific operations to MediaDownloader: starting and cancelling track downloads,
 * checking for duplicates, and finding phonogram ids by album or playlist.
 */
package com.alrarix.playermanager.offline;

import androidx.annotation.NonNull;

import com.alrarix.models.TrackVO;

import java.util.List;

public interface TrackDownloader extends MediaDownloader {

    void cancelDownload(int idPhonogram);

    void downloadTrack(@NonNull TrackVO trackVO, @NonNull DownloadListener listener);

    List<Long> getActiveDownloadIds();

    List<Integer> getPhonogramIdsByAlbumId(String idAlbum);

    List<Integer> getPhonogramIdsByPlaylistId(int idPlaylist);

    boolean isAlreadyEnqueued(@NonNull TrackVO track);

    void removeDownload(@NonNull TrackVO trackVO);
}
