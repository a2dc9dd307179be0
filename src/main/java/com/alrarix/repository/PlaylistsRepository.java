/*
 * Serves playlist details, tracks and downloads, either from remote request tasks or, when
 * offline, from the local download database. The offline choice comes from the isOffline field set
 * by the two-argument constructor, or from an explicit parameter on the overloads that take one.
 * After tracks arrive online, each track is stamped with its playlist's data on a background
 * thread and the callback runs back on the UI thread. Meanwhile, enqueueDownloads compares the new
 * list with any downloaded copy; if one exists, it removes stale track relations and asks the
 * player manager to download the playlist again.
 */
package com.alrarix.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.GetAppTopsTask;
import com.alrarix.managers.request.tasks.PlaylistByIdGetTask;
import com.alrarix.managers.request.tasks.PlaylistByIdTask;
import com.alrarix.managers.request.tasks.TopCollectionsTask;
import com.alrarix.managers.request.tasks.UserPlaylistTask;
import com.alrarix.managers.request.tasks.UserPlaylistTracksTask;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.utils.Util;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PlaylistsRepository extends BaseRepositoryImpl implements PlaylistDataRepository {

    /**
     * Shared instance from DbInterfaceImpl, used for every offline read and for download
     * bookkeeping.
     */
    private final DbInterface db;

    /**
     * False unless the two-argument constructor sets it. Only getPlaylistDetailSmart and the
     * two-argument getTracksByPlaylistId read it.
     */
    private boolean isOffline;


    public PlaylistsRepository(Context context) {
        super(context);
        db = DbInterfaceImpl.getInstance();
    }

    /**
     * Template types 0, 3 and 5 get a PlaylistByIdGetTask and every other type gets the base
     * PlaylistByIdTask; for example, templateType 4 gives a PlaylistByIdTask.
     */
    public static PlaylistByIdTask getPlaylistTask(Context context, int playlistType, String id){
        switch (playlistType){
            case 0:
            case 3:
            case 5:
                return new PlaylistByIdGetTask(context, id);
            default:
                return new PlaylistByIdTask(context, id);
        }
    }

    @Override
    public void getAppTopsPlaylists(@NonNull String ct, @NonNull OnGetAppTopsCallback getAppTopsCallback) {
        // The ct value is set on the task before sending. Results and failures go straight to the
        // callback with no further handling.
        GetAppTopsTask topsTask = new GetAppTopsTask(context);
        topsTask.setCt(ct);
        topsTask.setOnRequestSuccess(getAppTopsCallback::onSuccess);
        topsTask.setOnRequestFailed(getAppTopsCallback::onError);
        sendRequest(topsTask);
    }

    @Override
    public void getPlaylistDetail(@NonNull String playlistId, @NonNull final OnPlaylistCallback onPlaylistCallback) {
        PlaylistByIdGetTask playlistByIdTask = new PlaylistByIdGetTask(context, playlistId);
        playlistByIdTask.setOnRequestSuccess(playlists -> {
            // Only the first playlist is passed on. An empty result is reported as an
            // IndexOutOfBoundsException instead of a success.
            if (playlists.size() > 0) {
                onPlaylistCallback.onSuccessPlaylist(playlists.get(0));
            }
            else {
                onPlaylistCallback.onError(new IndexOutOfBoundsException());
            }
        });
        playlistByIdTask.setOnRequestFailed(onPlaylistCallback::onError);
        sendRequest(playlistByIdTask);
    }

    @Override
    public void getPlaylistDetailSmart(@NonNull String playlistId, int templateType, @NonNull final OnPlaylistCallback onPlaylistCallback) {
        // Uses the constructor flag, while the four-argument getPlaylistDetail takes the flag on
        // each call.
        if (isOffline){
            db.getDownloadedPlaylist(Util.toInt(playlistId, 0), playlistVO -> {
                // A playlist missing from the database arrives as null and is reported as a plain
                // Exception.
                if (playlistVO == null) {
                    onPlaylistCallback.onError(new Exception());
                } else {
                    onPlaylistCallback.onSuccessPlaylist(playlistVO);
                }
            });
        }
        else{
            PlaylistByIdTask playlistTask = getPlaylistTask(context, templateType, playlistId);
            playlistTask.setOnRequestSuccess(playlistVOList -> {
                if (playlistVOList.size() > 0){
                    onPlaylistCallback.onSuccessPlaylist(playlistVOList.get(0));
                }
                else {
                    // An empty online result is also reported as a plain Exception, the same as a
                    // missing offline playlist.
                    onPlaylistCallback.onError(new Exception());
                }
            });
            playlistTask.setOnRequestFailed(onPlaylistCallback::onError);
            sendRequest(playlistTask);
        }
    }

    @Override
    public void getTracksByPlaylistId(@NonNull PlaylistVO playlistVO, @NonNull OnPlaylistCallback onPlaylistCallback) {
        // Offline tracks are not stamped with playlist data and no download sync starts; only the
        // online branch does both.
        if (isOffline){
            db.getTracksByPlaylistId(playlistVO.getId(), list -> {
                playlistVO.setTrackList(list);
                playlistVO.setOriginTrackList(list);
                onPlaylistCallback.onSuccessPlaylist(playlistVO);
            });
        } else {
            AbstractRequestTask<List<TrackVO>> tracksTask = getTracksTask(playlistVO);
            tracksTask.setOnRequestSuccess(tracks -> {
                playlistVO.setTrackList(tracks);
                playlistVO.setOriginTrackList(tracks);
                // Download sync starts before the tracks are stamped and runs through the database
                // callback and a new thread, without waiting for the callback below.
                enqueueDownloads(playlistVO);
                // Stamping runs off the UI thread, and onSuccessPlaylist is posted back to the UI
                // thread only after every track has been updated.
                BackgroundUtil.executeLongTaskInBackground(() -> {
                    for (TrackVO track : tracks){
                        track.setPlaylistType(playlistVO.getPlaylistType());
                        track.setPlaylistName(playlistVO.getTitle());
                        track.setPlaylistId(playlistVO.getId());
                        track.setPlaylistPath(playlistVO.getPlaylistCoverPath());
                        track.setPlaylistCovers(playlistVO.getCovers());
                    }
                    BackgroundUtil.runOnUiThread(() -> onPlaylistCallback.onSuccessPlaylist(playlistVO));
                });
            });
            tracksTask.setOnRequestFailed(onPlaylistCallback::onError);
            sendRequest(tracksTask);
        }
    }

    private AbstractRequestTask<List<TrackVO>> getTracksTask(PlaylistVO playlistVO) {
        String playlistId = String.valueOf(playlistVO.getId());
        // Type 4 uses UserPlaylistTracksTask with the owner's id, which is null when the playlist
        // has no user; every other type uses TopCollectionsTask.
        if(playlistVO.getPlaylistType() == 4){
            return new UserPlaylistTracksTask(context, playlistId, getUserId(playlistVO));
        }
        else {
            return new TopCollectionsTask(context, playlistId);
        }
    }

    private static String getUserId(PlaylistVO playlistVO){
        if (playlistVO.getUser() == null){
            return null;
        }
        else {
            return playlistVO.getUser().getId();
        }
    }

    @Override
    public void getUserPlaylists(@NonNull String userId, @NonNull OnPlaylistsCallback onPlaylistsCallback) {
        // Asks for the first page (start 0) with up to 100 playlists.
        getUserPlaylists(userId, 0, 100, onPlaylistsCallback);
    }

    @Override
    public void getUserPlaylists(@NonNull String userId, int pageIndex, int pageSize, @NonNull OnPlaylistsCallback onPlaylistsCallback) {
        UserPlaylistTask userPlaylistTask = new UserPlaylistTask(context, userId);
        userPlaylistTask.setStart(pageIndex);
        userPlaylistTask.setSize(pageSize);
        userPlaylistTask.setOnRequestSuccess(result -> {
            // The null checks stay despite @NonNull, because that annotation is not enforced at
            // run time.
            if (onPlaylistsCallback != null) {
                onPlaylistsCallback.onSuccessPlaylists(result);
            }
        });
        userPlaylistTask.setOnRequestFailed(exception -> {
            if (onPlaylistsCallback != null) {
                onPlaylistsCallback.onError(exception);
            }
        });
        sendRequest(userPlaylistTask);
    }

    /**
     * Offline-aware constructor. It fetches the shared DbInterfaceImpl instance as the other
     * constructor does, then stores the flag.
     */
    public PlaylistsRepository(Context context, boolean isOffline) {
        super(context);
        db = DbInterfaceImpl.getInstance();
        this.isOffline = isOffline;
    }


    @Override
    public void getPlaylistDetail(@NonNull String playlistId, int templateType, boolean isOffline, @NonNull final OnPlaylistCallback onPlaylistCallback) {
        if (isOffline){
            db.getDownloadedPlaylist(Util.toInt(playlistId, 0), playlistVO -> {
                if (playlistVO == null) {
                    onPlaylistCallback.onError(new Exception());
                } else {
                    onPlaylistCallback.onSuccessPlaylist(playlistVO);
                }
            });
        } else {
            PlaylistByIdTask playlistTask = getPlaylistTask(context, templateType, playlistId);
            playlistTask.setOnRequestSuccess(playlists -> {
                if (playlists.size() > 0){
                    onPlaylistCallback.onSuccessPlaylist(playlists.get(0));
                }
                else {
                    onPlaylistCallback.onError(new Exception());
                }
            });
            playlistTask.setOnRequestFailed(onPlaylistCallback::onError);
            sendRequest(playlistTask);
        }
    }

    @Override
    public void getTracksByPlaylistId(@NonNull PlaylistVO playlistVO, boolean isOffline, @NonNull OnPlaylistCallback onPlaylistCallback) {
        if (isOffline){
            db.getTracksByPlaylistId(playlistVO.getId(), tracks -> {
                playlistVO.setTrackList(tracks);
                playlistVO.setOriginTrackList(tracks);
                onPlaylistCallback.onSuccessPlaylist(playlistVO);
            });
        } else {
            AbstractRequestTask<List<TrackVO>> tracksTask = getTracksTask(playlistVO);
            tracksTask.setOnRequestSuccess(tracks -> {
                playlistVO.setTrackList(tracks);
                playlistVO.setOriginTrackList(tracks);
                enqueueDownloads(playlistVO);
                BackgroundUtil.executeLongTaskInBackground(() -> {
                    for (TrackVO track : tracks){
                        track.setPlaylistType(playlistVO.getPlaylistType());
                        track.setPlaylistName(playlistVO.getTitle());
                        track.setPlaylistId(playlistVO.getId());
                        track.setPlaylistPath(playlistVO.getPlaylistCoverPath());
                        track.setPlaylistCovers(playlistVO.getCovers());
                    }
                    BackgroundUtil.runOnUiThread(() -> onPlaylistCallback.onSuccessPlaylist(playlistVO));
                });
            });
            tracksTask.setOnRequestFailed(onPlaylistCallback::onError);
            sendRequest(tracksTask);
        }
    }

    private void enqueueDownloads(PlaylistVO playlist) {
        db.getDownloadedPlaylist(playlist.getId(), playlistVO -> {
            // Runs only when a downloaded copy exists with at least one track; that is also the
            // only case that marks the fresh playlist as downloaded.
            if (playlistVO != null && playlistVO.getTrackList() != null && playlistVO.getTrackList().size() > 0){
                playlist.setDownloaded(true);

                // Downloaded tracks that are no longer in the playlist lose their relation before re-downloading
                Observable.fromIterable(playlistVO.getTrackList()).subscribeOn(Schedulers.newThread()).filter(
                        track -> !playlist.getTrackList().contains(track)).toList().subscribe(tracks -> {
                    updatePlaylistDownload(tracks, playlist);
                });
            }
        });
    }

    private void updatePlaylistDownload(List<TrackVO> tracks, PlaylistVO playlist) {
        // Relations are deleted only for a non-empty stale list, but the whole playlist download
        // is requested in every case.
        if (tracks != null && tracks.size() > 0){
            db.deleteRelationPlaylist(playlist.getId(), tracks);
        }
        PlayerMusicManager.getInstance().downloadPlaylist(playlist);
    }

    @Override
    public void deleteDownloadedPlaylist(@NonNull Integer playlistId, CompleteCallback onComplete) {
        // Delegates to the player manager and passes onComplete along unchanged.
        PlayerMusicManager.getInstance().removeDownloadedPlaylist(playlistId, onComplete);
    }

    @Override
    public void getDownloadedAlbums(@NonNull GenericCallback<List<AlbumVO>> genericCallback) {
        db.getDownloadedAlbums(genericCallback);
    }

    @Override
    public void getDownloadedPlaylistById(int playlistId, @NonNull OnPlaylistCallback onPlaylistCallback) {
        // No null check is made, unlike the offline branch of getPlaylistDetailSmart; the database
        // result goes straight to onSuccessPlaylist.
        db.getDownloadedPlaylist(playlistId, onPlaylistCallback::onSuccessPlaylist);
    }

    @Override
    public void getDownloadedPlaylists(@NonNull GenericCallback<List<PlaylistVO>> playlistVOList) {
        // The database reports the list to the caller's callback directly; no request task is
        // involved.
        db.getDownloadedPlaylists(playlistVOList);
    }

}
