/*
 * Offline PlaylistDataRepository that answers playlist and album queries from the DbInterfaceImpl
 * singleton's downloaded data. Every detail overload funnels into getPlaylistDetail, which parses
 * the string id to an int and ignores paging and refresh parameters. Top lists are reported as an
 * error in offline mode. User playlist queries return every downloaded playlist whatever the user
 * id.
 */
package com.alrarix.repository.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PlaylistVO;

import java.util.ArrayList;
import java.util.List;

/**
 * PURPOSE:       This class is for getting data when there is not network connection available.
 */
public class DbPlaylistRepository implements PlaylistDataRepository {


    @Override
    public void deleteDownloadedPlaylist(@NonNull Integer playlistId, CompleteCallback callback) {

    }

    @Override
    public void getDownloadedAlbums(@NonNull GenericCallback<List<AlbumVO>> callback) {
        DbInterfaceImpl.getInstance().getDownloadedAlbums(callback);
    }

    @Override
    public void getDownloadedPlaylistById(int id, @NonNull OnPlaylistCallback callback) {
        // Only onSuccessPlaylist is wired through, so this path never calls callback.onError.
        DbInterfaceImpl.getInstance().getDownloadedPlaylist(id, callback::onSuccessPlaylist);
    }

    @Override
    public void getDownloadedPlaylists(@NonNull GenericCallback<List<PlaylistVO>> callback) {
        DbInterfaceImpl.getInstance().getDownloadedPlaylists(callback);
    }

    @Override
    public void getPlaylistDetail(@NonNull String id, @NonNull OnPlaylistCallback callback) {
        // Integer.parseInt throws NumberFormatException for an id such as "abc". That exception
        // reaches the caller directly instead of going through the callback.
        DbInterfaceImpl.getInstance().getDownloadedPlaylist(Integer.parseInt(id), callback::onSuccessPlaylist);
    }

    @Override
    public void getPlaylistDetailSmart(@NonNull String id, int maxtracks, @NonNull OnPlaylistCallback callback) {
        // maxtracks is ignored, so the result is the same as the two-argument getPlaylistDetail.
        getPlaylistDetail(id, callback);
    }

    @Override
    public void getPlaylistDetail(@NonNull String id, int maxtracks, boolean createOffintTracks, @NonNull OnPlaylistCallback callback) {
        // Both the count and the boolean flag are ignored.
        getPlaylistDetail(id, callback);
    }

    @Override
    public void getAppTopsPlaylists(@NonNull String id, @NonNull OnGetAppTopsCallback callback) {
        // Fails at once through the callback without touching the database.
        callback.onError(new Exception("Not available in offline mode"));
    }

    @Override
    public void getTracksByPlaylistId(@Nullable PlaylistVO playlist, @NonNull OnPlaylistCallback callback) {
        if (playlist != null) {
            // The int id is turned into a string and parsed back to an int. For example, id 42
            // becomes "42" and then 42 again.
            getPlaylistDetail(String.valueOf(playlist.getId()), new OnPlaylistCallback() {
                @Override
                public void onError(Throwable e) {
                    callback.onError(e);
                }

                @Override
                public void onSuccessPlaylist(PlaylistVO playlist) {
                    callback.onSuccessPlaylist(playlist);
                }
            });
        } else {
            // A null playlist is reported through onError rather than thrown.
            callback.onError(new Exception("null playlistVO"));
        }
    }

    @Override
    public void getTracksByPlaylistId(@Nullable PlaylistVO playlist, boolean returnOldData, @NonNull OnPlaylistCallback callback) {
        // returnOldData is ignored, so this behaves exactly like the two-argument overload.
        if (playlist != null) {
            getPlaylistDetail(String.valueOf(playlist.getId()), new OnPlaylistCallback() {
                @Override
                public void onError(Throwable e) {
                    callback.onError(e);
                }

                @Override
                public void onSuccessPlaylist(PlaylistVO playlist) {
                    callback.onSuccessPlaylist(playlist);
                }
            });
        } else {
            callback.onError(new Exception("null playlistVO"));
        }
    }

    @Override
    public void getUserPlaylists(@NonNull String userId, @NonNull OnPlaylistsCallback callback) {
        // userId is ignored. The downloaded list is copied into a new ArrayList before being
        // handed to the callback.
        DbInterfaceImpl.getInstance().getDownloadedPlaylists(list -> callback.onSuccessPlaylists(new ArrayList<>(list)));
    }

    @Override
    public void getUserPlaylists(@NonNull String userId, @NonNull int maxPlaylists, @NonNull int offset, @NonNull OnPlaylistsCallback callback) {
        // Offset and limit are ignored, so the whole downloaded list is returned.
        getUserPlaylists(userId, callback);
    }

    @Override
    public void cancelPendingRequests() {

    }
}
