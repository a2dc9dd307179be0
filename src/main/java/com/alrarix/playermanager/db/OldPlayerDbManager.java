/*
 * Declares persistence for downloaded tracks and for a queue of tracks waiting to download, with
 * lookups by playlist or album and removal by phonogram id or all at once.
 */
package com.alrarix.playermanager.db;

import com.alrarix.models.TrackVO;

import java.util.List;

public interface OldPlayerDbManager {

    void saveDownloadedTrack(TrackVO trackVO);

    List<TrackVO> getDownloadedTracksByPlaylistId(String playlistId);

    List<TrackVO> getDownloadedTracksByAlbumId(String albumId);

    void saveEnqueuedDownloadTrack(TrackVO trackVO);

    List<TrackVO> getEnqueuedDownloads();

    void removeEnqueuedDownloadTrack(final int phonogramId);

    void removeTrack(final int phonogramId);

    void removeAllDownloads();
}
