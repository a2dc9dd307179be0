/*
 * Contract for album detail and track lookups that report through BaseRepository's callback, plus
 * access to downloaded albums. Implementations also provide cancelPendingRequests.
 */
package com.alrarix.repository.interfaces;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;

import java.util.List;

public interface AlbumRepository extends BaseRepository {
    void getAlbumDetail(@NonNull String id, @NonNull OnCallbackRepository<AlbumVO> callback);

    void getAlbumTracks(@NonNull String albumId, @NonNull OnCallbackRepository<List<TrackVO>> callback);

    /**
     * This overload reports an AlbumVO rather than a bare track list.
     */
    void getAlbumTracks(@NonNull AlbumVO album, @NonNull OnCallbackRepository<AlbumVO> callback);

    void cleaFavoriteCache();

    //Downloads Methods
    void getDownloadedAlbums(@NonNull OnCallbackRepository<List<AlbumVO>> callback);
    void getDownloadedAlbum(@NonNull int albumId, @NonNull GenericCallback<AlbumVO> callback);
    /**
     * Deletion signals completion through a CompleteCallback, unlike the other methods' callback
     * types.
     */
    void deleteDownloadedAlbum(@NonNull int albumId, CompleteCallback callback);

}
