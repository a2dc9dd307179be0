/*
 * Backs an album detail screen. It resolves one album by id, from a process-wide static Cache or
 * from the album repository, and then drives playback, downloads, favorite state, Linkfire
 * attributions and analytics for that album through the PlayerMusicManager singleton and
 * per-request repositories. The Cache holds a single album plus the offline flag it was created
 * under, and the constructor drops it when either the album id or the offline state no longer
 * matches this model. Many methods read the albumVO field, which only requestAlbumInfo sets, so
 * that call has to complete before play, download, favorite or track requests act on the album.
 * Slow work runs through BackgroundUtil, and download-state results are posted back to the UI
 * thread.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.adapters.MenuOptions;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.AlbumDetailMVP;
import com.alrarix.linkfire.contract.LinkfireContract;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.AlbumDownloadStateProvider;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.player.TrackDownloadStateProvider;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.repository.AlbumRepositoryImpl;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailModel extends BaseModel implements AlbumDetailMVP.Model {
    /**
     * Id this model was created for. It is compared against the cached album's id, and it is
     * passed to the player, the repository and the favorites calls without needing the album to be
     * loaded.
     */
    private final String albumId;
    // Tracks handed in by the caller; used instead of requesting them again
    private final List<TrackVO> albumTracks;
    /**
     * Album set by requestAlbumInfo, either from Cache or from the repository. It stays null until
     * then, and the null checks in play, download state, favorite and analytics methods guard on
     * it.
     */
    private AlbumVO albumVO;
    /**
     * Receives the offline flag as it was read at construction time.
     */
    private final AlbumRepository albumRepository;
    private final AlbumDownloadStateProvider albumDownloadStateProvider;
    /**
     * Shared by the background attribution tasks of this model, which synchronize on it so that
     * validations run one at a time.
     */
    private final LinkfireContract.Presenter linkfirePresenter;

    public AlbumDetailModel(Context context, String albumId, @Nullable List<TrackVO> albumTracks) {
        super(context);

        this.albumId = albumId;
        this.albumTracks = albumTracks;

        albumDownloadStateProvider = new AlbumDownloadStateProvider();
        linkfirePresenter = new LinkfirePresenter(context);
        albumRepository = new AlbumRepositoryImpl(context, isOffline());

        // Runs after albumId is assigned, because the check compares albumId against the cached
        // album.
        deleteCacheIfNecessary();
    }

    private void clearFavoriteCache() {
        if (albumRepository != null) {
            albumRepository.cleaFavoriteCache();
        }
    }

    /**
     * Function that deletes the Cache if the current albumId is different to the albumId
     * stored in the cache, or if the offline state differs from the one the cache was created with.
     */
    private void deleteCacheIfNecessary() {
        // With no Cache yet there is nothing to invalidate, and getInstance creates a fresh one
        // later.
        if (Cache.instance == null) {
            return;
        }

        // Stays null when a Cache exists but holds no album, so the equals below is false and the
        // Cache is cleared.
        String albumIdInCache = null;
        if (Cache.instance.albumVO != null) {
            albumIdInCache = Cache.instance.albumVO.getAlbumId();
        }

        final boolean isOfflineInCache = Cache.instance.isOffline;
        final boolean isOffline = isOffline();

        // For example, a Cache holding album "12" built while online is dropped when this model is
        // for "34", or for "12" while now offline. Only a matching id and a matching offline flag
        // keep it.
        if (!albumId.equals(albumIdInCache) || isOffline != isOfflineInCache) {
            deleteCache();
        }
    }

    /**
     * Function that searches the position of the phonogram current playing,
     * if the current playing phonogram is this album, otherwise the position is 0.
     *
     * @param currentPhonogram string of phonogram current playing on app
     * @return the position of the phonogram current playing
     */
    private int getPhonogramPosition(@Nullable String currentPhonogram) {
        // Defaults to 0, so a missing or unmatched phonogram starts playback at the first track.
        int phonogramPosition = 0;
        if (currentPhonogram == null) {
            return phonogramPosition;
        }
        if (albumVO != null && albumVO.getTrackList() != null) {
            for (int i = 0; i < albumVO.getTrackList().size(); i++) {
                // Phonogram ids are ints while the argument is a string, so each id is turned into
                // a string before comparing. The first match wins.
                if (currentPhonogram.equals(String.valueOf(albumVO.getTrackList().get(i).getPhonogramId()))) {
                    phonogramPosition = i;
                    break;
                }
            }
        }
        return phonogramPosition;
    }

    /**
     * Builds a playlist that starts at the first track and sets the player's shuffle status to 1
     * for shuffle or 0 otherwise. It then starts the playlist.
     */
    private void play(boolean shuffle) {
        // Returns without touching the player when the album or its tracks are not loaded, or when
        // the list is empty.
        if (albumVO == null || albumVO.getTrackList() == null || albumVO.getTrackList().size() <= 0) {
            return;
        }
        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setPosition(0);
        playlistVO.setEntityType("album");
        // Both the working list and the origin list are new ArrayList copies, so changes the
        // player makes to either list do not alter albumVO's own list.
        playlistVO.setTrackList(new ArrayList<>(albumVO.getTrackList()));
        playlistVO.setOriginTrackList(new ArrayList<>(albumVO.getTrackList()));
        PlayerMusicManager.getInstance().setShuffleStatus(shuffle ? 1 : 0);
        PlayerMusicManager.getInstance().playPlaylist(playlistVO);
    }

    /**
     * Runs the Linkfire validation on a background thread. The lock on linkfirePresenter keeps two
     * attribution tasks from this model from using the presenter at the same time.
     */
    private void saveAttributions(String albumId, String albumTitle, String albumType, String actionType) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            synchronized (linkfirePresenter) {
                Linkfire linkfire = new Linkfire(albumId, albumTitle, albumType, actionType);
                linkfirePresenter.validateIsLinkfireEnabled(linkfire);

            }
        });
    }

    private void sendFavoriteAnalytics() {
        String category = getApaText("ANALYTICS_KEY_FAVORITOS");
        String label = (Util.isNotEmpty(albumVO.getArtistId()) ? albumVO.getArtistId().get(0) : "") + " - " +
                (Util.isNotEmpty(albumVO.getArtistName()) ? albumVO.getArtistName().get(0) : "") +
                ".//*" + albumVO.getAlbumName();
        AnalyticsManager.getInstance(context).sendEvent(category, "ANALYTICS_ACTION_CLICK", label);
    }


    @Override
    public void cancelPendingRequests() {
        if (albumRepository != null) {
            albumRepository.cancelPendingRequests();
        }
    }

    @Override
    public void deleteAlbumFromDownloads(CompleteCallback completeCallback) {
        // Release the current player instance if the user is in offline mode and deletes an album which he's currently playing.
        if (isOffline() && isAlreadyPlayingThisAlbum()) {
            PlayerMusicManager.getInstance().release();
        }

        // The album id is parsed as an int for the repository, and albumVO must already be loaded.
        albumRepository.deleteDownloadedAlbum(Integer.parseInt(albumVO.getAlbumId()), completeCallback);
    }

    @Override
    public void deleteCache() {
        // Clears the stored album before dropping the singleton, so any holder of the old Cache
        // object also sees no album. The next getInstance builds a new Cache with the current
        // offline flag.
        if (Cache.instance == null) {
            return;
        }
        Cache.instance.albumVO = null;
        Cache.instance = null;
    }

    @Override
    public void deleteDownloadedAlbum() {
        // Uses the constructor's albumId, so it does not depend on the album having been loaded.
        PlayerMusicManager.getInstance().removeDownloadedAlbum(albumId);
    }

    // region Player integration region.

    @Override
    public void download(TrackVO trackVO) {
        PlayerMusicManager.getInstance().downloadTrack(trackVO);
        // Attribution values come from remote metadata keys. The track's own id and name are sent
        // together with the album type value and the download action value.
        String albumType = ApaManager.getInstance().getMetadata().getString("linkfire_type_album");
        String actionType = ApaManager.getInstance().getMetadata().getString("linkfire_action_download");
        saveAttributions(trackVO.getId(), trackVO.getName(), albumType, actionType);
    }

    @Override
    public void downloadAlbum() {
        // Passes the loaded album, so requestAlbumInfo must have succeeded first.
        PlayerMusicManager.getInstance().downloadAlbum(albumVO);
    }

    @Nullable
    @Override
    public AlbumVO getAlbum() {
        return albumVO;
    }

    @Override
    public void getAlbumDownloadState(GenericCallback<Integer> callback) {
        // Download state isn't requested in offline mode or if the album isn't set.
        if (isOffline() || albumVO == null) {
            return;
        }

        // The state is computed on a background thread and the callback is posted to the UI
        // thread. When offline or not loaded, the callback is never invoked.
        BackgroundUtil.executeLongTaskInBackground(() -> albumDownloadStateProvider.getDownloadStateCallback(albumVO, downloadState -> BackgroundUtil.runOnUiThread(() -> callback.onSuccess(downloadState))));
    }

    @Override
    public int getCurrentPlayingPhonogram() {
        // -1 is returned when nothing is playing or when the current media is not a TrackVO.
        int phonogramId = -1;
        if (PlayerMusicManager.getInstance().getCurrentMediaInfo() instanceof TrackVO) {
            phonogramId = ((TrackVO) PlayerMusicManager.getInstance().getCurrentMediaInfo()).getPhonogramId();
        }
        return phonogramId;
    }

    @Override
    public int getDownloadState(TrackVO trackVO) {
        // A new provider is created on each call, unlike the album provider kept in a field.
        TrackDownloadStateProvider trackDownloadStateProvider = new TrackDownloadStateProvider();
        return trackDownloadStateProvider.getDownloadState(trackVO);
    }

    @Override
    public MenuOptions getMenuOptions() {
        // The checks run in order: offline wins, then new free experience users, then preview
        // users. Only the remaining users get the default menu. For example, an offline preview
        // user gets the offline menu.
        return isOffline()
                ? MenuOptions.forOffline()
                : isNewFreeExperienceUser()
                ? MenuOptions.forNewFreeExperienceUsers()
                : isPreview()
                ? MenuOptions.forFreeUsers()
                : MenuOptions.getDefault();

    }

    @Override
    public boolean isAlreadyPlayingThisAlbum() {
        // The match is by albumId, so it works before the album has been loaded.
        return PlayerMusicManager.getInstance().isAlreadyPlayingThisList(albumId);
    }

    @Override
    public boolean isNewFreeExperienceUser() {
        return Util.isNewFreeExperienceUser(context);
    }

    @Override
    public boolean isOffline() {
        return Connectivity.isOfflineMode(context);
    }

    @Override
    public boolean isPreview() {
        return MySubscription.isPreview(context);
    }

    @Override
    public void playAll() {
        play(false);
    }

    @Override
    public void playFromPhonogramId(@Nullable String currentPhonogram) {
        // A null or unmatched phonogram resolves to position 0, so playback then starts from the
        // first track in order.
        int phonogramPosition = getPhonogramPosition(currentPhonogram);
        playFromPosition(phonogramPosition, false);
    }

    @Override
    public void playFromPosition(int position, boolean isShuffleFromPosition) {
        // Only checks that the album is loaded. Unlike play, it does not check for an empty list.
        if (albumVO != null) {
            PlaylistVO playlistVO = new PlaylistVO();
            playlistVO.setPosition(position);
            playlistVO.setEntityType("album");
            playlistVO.setTrackList(new ArrayList<>(albumVO.getTrackList()));
            playlistVO.setOriginTrackList(new ArrayList<>(albumVO.getTrackList()));
            // Shuffle-from-position hands the playlist to the player's own shuffle routine.
            // Otherwise shuffle is switched off and the list plays in order from the given
            // position.
            if (isShuffleFromPosition) {
                PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playlistVO);
            } else {
                PlayerMusicManager.getInstance().setShuffleStatus(0);
                PlayerMusicManager.getInstance().playPlaylist(playlistVO);
            }
        }
    }

    @Override
    public void playShuffle() {
        play(true);
    }

    @Override
    public void removeDownload(TrackVO track) {
        // Downloads are keyed by phonogram id, not by track id.
        PlayerMusicManager.getInstance().removeDownloadedTrack(track.getPhonogramId());
    }

    @Override
    public void removePendingDownloads() {
        if (albumVO == null || albumVO.getTrackList() == null) {
            return;
        }
        // Collects every track's phonogram id, so the player cancels all pending downloads of the
        // album in one call.
        List<Integer> phonogramTrackList = new ArrayList<>();
        for (TrackVO trackVO : albumVO.getTrackList()) {
            phonogramTrackList.add(trackVO.getPhonogramId());
        }

        PlayerMusicManager.getInstance().cancelDownloads(phonogramTrackList);
    }

    @Override
    public void requestAlbumInfo(GenericCallback<AlbumVO> successCallback, ErrorCallback errorCallback) {
        // A cached album is reused without a repository request. The constructor has already
        // dropped the Cache if it belonged to another album id or to another offline state.
        AlbumVO albumVO = Cache.getInstance().albumVO;

        if (albumVO != null) { // Album loaded in Cache
            this.albumVO = albumVO;
            // In the cached case the callback runs synchronously on the caller's thread.
            successCallback.onSuccess(albumVO);

        } else { // Get album data
            albumRepository.getAlbumDetail(albumId, new BaseRepository.OnCallbackRepository<AlbumVO>() {
                @Override
                public void onSuccess(AlbumVO data) {
                    AlbumDetailModel.this.albumVO = data;
                    // Storing the loaded album lets later models for the same id, in the same
                    // offline state, skip the repository request.
                    Cache.getInstance().albumVO = AlbumDetailModel.this.albumVO;
                    successCallback.onSuccess(AlbumDetailModel.this.albumVO);
                }

                @Override
                public void onError(Throwable error) {
                    errorCallback.onError(error);
                }
            });
        }
    }

    @Override
    public void requestIsFavorite(GenericCallback<Boolean> successCallback, @Nullable ErrorCallback errorCallback) {
        // Requires a loaded album. The error callback is optional here, and with a null one,
        // failures reach no callback.
        if (albumVO == null) {
            if (errorCallback != null)
                errorCallback.onError(new NullPointerException("Null album"));
            return;
        }

        // A new repository is built for each request and tagged with the inherited requestTag.
        UserInteractionsRepository userInteractionsRepository = new UserInteractionsRepositoryImpl(context, requestTag);

        userInteractionsRepository.isAlbumFavorite(albumId, new UserInteractionsRepository.IsFavoriteCallback() {
            @Override
            public void onSuccess(boolean isFavorite) {
                // The result is also written onto the album, because requestToggleFavorite flips
                // this stored value.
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
        // Unlike requestIsFavorite, errorCallback must be non-null here.
        if (albumVO == null) {
            errorCallback.onError(new NullPointerException("Null album"));
            return;
        }

        clearFavoriteCache();

        // The requested state is the inverse of the stored one. For example, a favorite album
        // sends false.
        final boolean expectedResult = !albumVO.isFavorite();

        UserInteractionsRepository userInteractionsRepository = new UserInteractionsRepositoryImpl(context, requestTag);

        userInteractionsRepository.updateFavoriteAlbum(albumId, expectedResult, new UserInteractionsRepository.SetFavoriteCallback() {
            @Override
            public void onSuccess() {
                albumVO.setFavorite(expectedResult);
                successCallback.onSuccess(expectedResult);

                // Track analytics when user adds album to favorites
                if (expectedResult) {
                    sendFavoriteAnalytics();
                }
            }

            @Override
            public void onError(Throwable error) {
                // On any error the album keeps its previous state. A DifferentExpectedResponse
                // goes to successCallback with that previous state instead of to errorCallback.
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
    public void requestTracks(GenericCallback<List<TrackVO>> successCallback, ErrorCallback errorCallback) {
        // Tracks are taken, in this order, from the cached album when its list is non-empty, then
        // from the list given to the constructor, and only then from the repository.
        AlbumVO albumVO = Cache.getInstance().albumVO;

        List<TrackVO> trackVOList = albumVO != null ? albumVO.getTrackList() : null;

        if (trackVOList != null && !trackVOList.isEmpty()) {
            successCallback.onSuccess(trackVOList);
            return;
        }

        if (albumTracks != null) {
            // The given list is also stored on this.albumVO so that play and download methods see
            // it. This requires this.albumVO to be loaded.
            this.albumVO.setTrackList(albumTracks);
            successCallback.onSuccess(this.albumTracks);
            return;
        }

        // The repository result is passed on but is not stored on this.albumVO.
        albumRepository.getAlbumTracks(this.albumVO, new BaseRepository.OnCallbackRepository<AlbumVO>() {
            @Override
            public void onSuccess(AlbumVO data) {
                successCallback.onSuccess(data.getTrackList());
            }

            @Override
            public void onError(Throwable error) {
                errorCallback.onError(error);
            }
        });
    }

    @Override
    public void saveAlbumAttributions(String actionType) {
        // actionType is a metadata key, not the action value. It is looked up alongside the album
        // type key.
        if (albumVO != null) {
            String albumType = ApaManager.getInstance().getMetadata().getString("linkfire_type_album");
            String action = ApaManager.getInstance().getMetadata().getString(actionType);
            saveAttributions(albumVO.getAlbumId(), albumVO.getAlbumName(), albumType, action);
        }
    }

    @Override
    public void sendClickActionAnalytics(String... actions) {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_CATEGORY_ALBUM", "ANALYTICS_ACTION_CLICK", actions);
    }

    @Override
    public void sendScreenAnalytics() {
        if (albumVO == null || albumVO.getArtistName() == null || albumVO.getArtistId() == null) {
            return;
        }

        final String artistName = (albumVO.getArtistName()).size() > 0 ? (albumVO.getArtistName().get(0)) : "";
        final String artistId = (albumVO.getArtistId()).size() > 0 ? (albumVO.getArtistId().get(0)) : "";
        // The screen name is the metadata prefix, a slash, then the album name, first artist name
        // and first artist id joined by " - ". For example, prefix P, album "Sol", artist "Ana"
        // and id "7" give "P/Sol - Ana - 7". Null lists skip the event, while empty lists give
        // empty parts.
        String screenValue = ApaManager.getInstance().getMetadata().getString("ANALYTICS_KEY_ARTIST_ALBUMES_SCREEN") + "/" + albumVO.getAlbumName() + " - " + artistName + " - " + artistId;
        AnalyticsManager.getInstance(context).sendScreen(screenValue);
    }

    // endregion

    // region Cache region.

    /**
     * Save and manage the Album View Cache
     */
    public static class Cache {
        /**
         * One Cache shared by every AlbumDetailModel in the process. getInstance creates it lazily
         * and deleteCache sets it to null.
         */
        @Nullable
        private static Cache instance;

        @Nullable
        private AlbumVO albumVO;

        /**
         * Offline mode captured once at creation. deleteCacheIfNecessary uses it to detect a
         * change of mode.
         */
        private final boolean isOffline;

        private Cache() {
            // Uses the application context, since the Cache is created without a model context.
            isOffline = Connectivity.isOfflineMode(MyApplication.getAppContext());
        }

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }
    }
}
