/*
 * Contract shared by playlist sources, including the offline DbPlaylistRepository. It covers
 * playlist detail, user playlists, app top lists, and downloaded albums and playlists. Each lookup
 * has its own callback type ending in onError(Throwable), while the downloaded list lookups use
 * GenericCallback. Implementations may ignore the paging and refresh parameters, as the offline
 * one does.
 */
package com.alrarix.repository.interfaces;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.PlaylistVO;

import java.util.List;

public interface PlaylistDataRepository extends BaseRepository {

    /**
     * Used for one playlist, both for detail and for track lookups.
     */
    interface OnPlaylistCallback {
        void onSuccessPlaylist(PlaylistVO playlist);

        void onError(Throwable ex);
    }

    /**
     * Used by the user playlist queries, which report a list.
     */
    interface OnPlaylistsCallback {
        void onSuccessPlaylists(List<PlaylistVO> playlists);

        void onError(Throwable ex);
    }

    /**
     * Carries a GetAppTopsVO response instead of playlists.
     */
    interface OnGetAppTopsCallback {
        void onSuccess(GetAppTopsVO getAppTopsResponse);

        void onError(Throwable ex);
    }

    void getPlaylistDetail(@NonNull String playlistId, @NonNull OnPlaylistCallback callback);

    /**
     * The offline implementation names the int parameter maxtracks and ignores both it and the
     * boolean.
     */
    void getPlaylistDetail(@NonNull String playlistId, int offset, boolean returnOldData,
                           @NonNull OnPlaylistCallback callback);

    /**
     * The offline implementation treats this the same as the two-argument getPlaylistDetail.
     */
    void getPlaylistDetailSmart(@NonNull String playlistId, int offset, @NonNull OnPlaylistCallback callback);

    void getUserPlaylists(@NonNull String userId,
                          @NonNull OnPlaylistsCallback callback);

    void getUserPlaylists(@NonNull String userId,
                          int offset, int limit,
                          @NonNull OnPlaylistsCallback callback);

    void getAppTopsPlaylists(@NonNull String memberId,
                             @NonNull OnGetAppTopsCallback callback);

    void getTracksByPlaylistId(@NonNull PlaylistVO playlistVO,
                               @NonNull OnPlaylistCallback callback);

    void getTracksByPlaylistId(@NonNull PlaylistVO playlistVO, boolean returnOldData,
                               @NonNull OnPlaylistCallback callback);


    //Downloads Methods
    void getDownloadedAlbums(@NonNull GenericCallback<List<AlbumVO>> callback);

    void getDownloadedPlaylists(@NonNull GenericCallback<List<PlaylistVO>> callback);

    /**
     * Takes a primitive int, while deleteDownloadedPlaylist takes a boxed Integer.
     */
    void getDownloadedPlaylistById(int id, @NonNull OnPlaylistCallback callback);

    void deleteDownloadedPlaylist(@NonNull Integer playlistId, CompleteCallback callback);
}
