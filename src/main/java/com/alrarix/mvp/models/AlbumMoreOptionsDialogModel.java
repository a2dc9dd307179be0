/*
 * Backs the more-options dialog for an album handed in by the caller. It queues the album at the
 * end or right after the current track, downloads it, removes its downloads or pending downloads,
 * reads or toggles its favorite state and saves Linkfire attributions. Queue and download actions
 * use the album's own track list first. When Util.isNotEmpty rejects that list, they fetch the
 * tracks from the album repository, store them on the album and then act. Player work goes through
 * the PlayerMusicManager singleton, and favorites go through a new UserInteractionsRepository for
 * each request.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.AlbumMoreOptionsDialogMVP;
import com.alrarix.linkfire.contract.LinkfireContract;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.AlbumDownloadStateProvider;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.repository.AlbumRepositoryImpl;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AlbumMoreOptionsDialogModel extends BaseModel implements AlbumMoreOptionsDialogMVP.Model {
    /**
     * Album given by the caller. Fetched tracks and favorite state are written back onto this same
     * object, so the caller sees them too.
     */
    private final AlbumVO albumVO;
    private final AlbumRepository albumRepository;
    private final AlbumDownloadStateProvider downloadStateProvider;
    private final LinkfireContract.Presenter linkfirePresenter;

    public AlbumMoreOptionsDialogModel(Context context, AlbumVO album) {
        super(context);
        this.albumVO = album;

        // Built without an offline flag, unlike the detail screen's repository.
        albumRepository = new AlbumRepositoryImpl(context);
        downloadStateProvider = new AlbumDownloadStateProvider();
        linkfirePresenter = new LinkfirePresenter(context);
    }

    private void clearFavoriteCache() {
        albumRepository.cleaFavoriteCache();
    }

    private static void download(AlbumVO album) {
        PlayerMusicManager.getInstance().downloadAlbum(album);
    }

    private static boolean isShowMoreOptions() {
        MediaInfo currentMediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();
        // True only when the player has current media whose type is one of the codes 1, 2 or 3.
        // Null media or any other type gives false, which hides the next/previous options.
        return currentMediaInfo != null && (
                currentMediaInfo.getMediaType() == 3
                        || currentMediaInfo.getMediaType() == 1
                        || currentMediaInfo.getMediaType() == 2
        );
    }

    @Override
    public void addLast() {
        if (Util.isNotEmpty(albumVO.getTrackList())) {
            addLast(albumVO);
        } else {
            // The queue action runs only after the fetched tracks have been stored on the album.
            requestTracks(rsAlbum -> {
                albumVO.setTrackList(rsAlbum);
                addLast(albumVO);
            });
        }
    }

    @Override
    public void addNext() {
        if (Util.isNotEmpty(albumVO.getTrackList())) {
            addNext(albumVO);
        } else {
            requestTracks(rsAlbum -> {
                albumVO.setTrackList(rsAlbum);
                addNext(albumVO);
            });
        }
    }

    @Override
    public void cancelPendingRequests() {
        // Cancels the base model's requests first, then the album repository's.
        super.cancelPendingRequests();
        if (albumRepository != null) {
            albumRepository.cancelPendingRequests();
        }
    }

    @Override
    public void deleteDownloadedAlbum() {
        // Removal is by album id. The offline release check runs only after it.
        PlayerMusicManager.getInstance().removeDownloadedAlbum(albumVO.getAlbumId());

        // Release the current player instance if the user is in offline mode and deletes an album which he's currently playing.
        if (isOffline() && PlayerMusicManager.getInstance().isAlreadyPlayingThisList(albumVO.getAlbumId())) {
            PlayerMusicManager.getInstance().release();
        }
    }

    @Override
    public void downloadAlbum() {
        if (Util.isNotEmpty(albumVO.getTrackList())) {
            download(albumVO);
        } else {
            requestTracks(rsAlbum -> {
                albumVO.setTrackList(rsAlbum);
                download(albumVO);
            });
        }
    }

    @NonNull
    @Override
    public AlbumVO getAlbum() {
        return albumVO;
    }

    @Override
    public void getDownloadState(GenericCallback<Integer> callback) {
        // Unlike the detail screen, the state is requested in offline mode too. The result is
        // posted to the UI thread.
        BackgroundUtil.executeLongTaskInBackground(() -> downloadStateProvider.getDownloadStateCallback(albumVO, downloadState -> BackgroundUtil.runOnUiThread(() -> callback.onSuccess(downloadState))));
    }

    @Override
    public boolean isShowNextPrev() {
        return isShowMoreOptions();
    }

    @Override
    public void removePendingDownloads() {
        PlayerMusicManager.getInstance().cancelAlbumDownload(albumVO.getAlbumId(), null);
    }

    @Override
    public void requestIsFavorite(GenericCallback<Boolean> successCallback, @Nullable ErrorCallback errorCallback) {
        if (albumVO == null) {
            if (errorCallback != null)
                errorCallback.onError(new NullPointerException("Null album"));
            return;
        }

        UserInteractionsRepository userInteractionsRepository = new UserInteractionsRepositoryImpl(context, requestTag);

        // The result is written onto the album, because requestToggleFavorite flips this stored
        // value.
        userInteractionsRepository.isAlbumFavorite(albumVO.getAlbumId(), new UserInteractionsRepository.IsFavoriteCallback() {
            @Override
            public void onSuccess(boolean isFavorite) {
                albumVO.setFavorite(isFavorite);
                successCallback.onSuccess(isFavorite);
            }

            @Override
            public void onError() {
                if (errorCallback != null) {
                    errorCallback.onError(new Exception("Repo error"));
                }
            }
        });
    }

    @Override
    public void requestToggleFavorite(GenericCallback<Boolean> successCallback, ErrorCallback errorCallback) {
        if (albumVO == null) {
            errorCallback.onError(new NullPointerException("Null album"));
            return;
        }

        clearFavoriteCache();

        // The requested state is the inverse of the stored one. For example, a non-favorite album
        // sends true.
        final boolean expectedResult = !albumVO.isFavorite();

        UserInteractionsRepository userInteractionsRepository = new UserInteractionsRepositoryImpl(context, requestTag);

        userInteractionsRepository.updateFavoriteAlbum(albumVO.getAlbumId(), expectedResult, new UserInteractionsRepository.SetFavoriteCallback() {
            @Override
            public void onSuccess() {
                albumVO.setFavorite(expectedResult);
                successCallback.onSuccess(expectedResult);
            }

            @Override
            public void onError(Throwable error) {
                // On any error the album keeps its previous state. A DifferentExpectedResponse
                // goes to successCallback with that state instead of to errorCallback.
                albumVO.setFavorite(!expectedResult);
                if (error instanceof UserInteractionsRepositoryImpl.DifferentExpectedResponse) {
                    successCallback.onSuccess(!expectedResult);

                } else {
                    errorCallback.onError(error);
                }
            }
        });
    }

    @Override
    public void saveAlbumAttributions(String actionType) {
        if (albumVO != null) {
            String albumType = ApaManager.getInstance().getMetadata().getString("linkfire_type_album");
            // actionType is a metadata key, looked up alongside the album type key.
            String action = ApaManager.getInstance().getMetadata().getString(actionType);
            saveAttributions(albumVO.getAlbumId(), albumVO.getAlbumName(), albumType, action);
        }
    }

    private void requestTracks(GenericCallback<List<TrackVO>> successCallback) {
        // Passes only the fetched track list on. Only the success path reaches the caller's
        // callback.
        albumRepository.getAlbumTracks(albumVO, new BaseRepository.OnCallbackRepository<AlbumVO>() {
            @Override
            public void onSuccess(AlbumVO data) {
                successCallback.onSuccess(data.getTrackList());
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    private void saveAttributions(String albumId, String albumTitle, String albumType, String actionType) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            // The lock keeps two attribution tasks from this model from using the presenter at the
            // same time.
            synchronized (linkfirePresenter) {
                Linkfire linkfire = new Linkfire(albumId, albumTitle, albumType, actionType);
                linkfirePresenter.validateIsLinkfireEnabled(linkfire);

            }
        });
    }

    private static void addLast(AlbumVO albumVO) {
        // With no player controls yet, a new album playlist is started from copies of the tracks
        // instead of queuing. Otherwise a copy is handed to the player's addLast.
        if (PlayerMusicManager.getInstance().getControls() == null) {
            PlaylistVO action = new PlaylistVO();
            action.setTrackList(new ArrayList<>(albumVO.getTrackList()));
            action.setEntityType("album");
            action.setOriginTrackList(new ArrayList<>(albumVO.getTrackList()));
            PlayerMusicManager.getInstance().playPlaylist(action);
        } else {
            PlayerMusicManager.getInstance().addLast(new ArrayList<>(albumVO.getTrackList()));
        }

    }

    private static void addNext(AlbumVO albumVO) {
        // With no player controls yet, a new album playlist is started, with no position set,
        // instead of queuing. Otherwise a copy is handed to the player's addNext.
        if (PlayerMusicManager.getInstance().getControls() == null) {
            PlaylistVO action = new PlaylistVO();
            action.setTrackList(new ArrayList<>(albumVO.getTrackList()));
            action.setEntityType("album");
            action.setOriginTrackList(new ArrayList<>(albumVO.getTrackList()));
            PlayerMusicManager.getInstance().playPlaylist(action);
        } else {
            PlayerMusicManager.getInstance().addNext(new ArrayList<>(albumVO.getTrackList()));
        }
    }
}
