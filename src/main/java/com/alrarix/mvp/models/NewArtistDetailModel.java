/*
 * Model behind the artist detail screen. It loads the artist detail, paged tracks and albums,
 * similar artists and playlists, and it hands each result to the caller through callbacks. Results
 * are kept in a static Cache that is shared by every instance and holds one artist at a time; the
 * constructor drops that cache when it belongs to another artist. Playback goes through
 * PlayerMusicManager, and favourites go through UserInteractionsRepositoryImpl. Several methods
 * read artistVO, which is filled only after requestArtistDetail succeeds, so they need that call
 * to finish first.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.NewArtistDetailMVP;
import com.alrarix.linkfire.contract.LinkfireContract;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ArtistAlbumsTask;
import com.alrarix.managers.request.tasks.ArtistDetailTask;
import com.alrarix.managers.request.tasks.ArtistTracksTask;
import com.alrarix.managers.request.tasks.FavoritesListArtistTask;
import com.alrarix.managers.request.tasks.PlaylistByArtistTask;
import com.alrarix.managers.request.tasks.SimilarArtistsTask;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistByArtist;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.repository.AlbumRepositoryImpl;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class NewArtistDetailModel extends BaseModel implements NewArtistDetailMVP.Model {

    /**
     * Besides setting the request size, this constant lets canRequestMoreAlbums treat a cached
     * album count that is a whole multiple of 50 as a sign that another full page may follow.
     */
    private static final int ALBUMS_PAGE_SIZE = 50;
    private static final int TRACKS_PAGE_SIZE = 50;

    private final ApaMetadata apaMetadata;
    private final LinkfireContract.Presenter linkfirePresenter;
    private final AlbumRepository albumRepository;

    @NonNull
    private final String artistId;
    /**
     * This stays null until requestArtistDetail succeeds, either from the cache or online.
     * getArtistIdAndNameLabel, and the methods that use it, dereference it without a null check.
     */
    private ArtistVO artistVO;
    /**
     * This flag is false while an album page request is in flight and after a page comes back
     * empty; a failed request sets it back to true.
     */
    private boolean canRequestMoreAlbums = true;

    /**
     * Static holder shared by every NewArtistDetailModel instance. Which artist it belongs to is
     * judged only from artistVO's id, so lists cached before the detail arrives carry no artist
     * identity.
     */
    public static class Cache {
        @Nullable
        public static Cache instance;

        @Nullable
        public ArtistVO artistVO;
        @Nullable
        public List<TrackVO> tracks;
        @Nullable
        public List<TrackVO> topTracks;
        @Nullable
        public List<AlbumVO> albums;
        @Nullable
        public List<ArtistVO> artists;
        @Nullable
        public List<PlaylistByArtist> playlists;

        /**
         * The holder is created lazily, so after clearCache sets the instance to null, the next
         * getter call returns a new, empty cache instead of null.
         */
        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }

            return instance;
        }
    }

    public NewArtistDetailModel(Context context,
                                @NonNull String artistId) {
        super(context);
        this.artistId = artistId;
        this.apaMetadata = ApaManager.getInstance().getMetadata();
        this.linkfirePresenter = new LinkfirePresenter(context);
        this.albumRepository = new AlbumRepositoryImpl(context);
        // Limpiamos el cache si los nuevos datos requeridos no coinciden con los actuales
        clearCacheIfNecessary();
    }

    /**
     * artistId is NonNull, so when the cache exists but holds no artistVO, the cached id is null
     * and the comparison fails. The cache is therefore cleared even if its lists belong to this
     * same artist.
     */
    private void clearCacheIfNecessary() {
        if (Cache.instance == null) {
            return;
        }

        String currentCachedArtistId = Cache.instance.artistVO != null ?
                Cache.instance.artistVO.getArtistId() :
                null;

        if (!artistId.equals(currentCachedArtistId)) {
            clearCache();
        }
    }

    /**
     * Only the static reference is dropped, and Cache.getInstance rebuilds an empty holder on its
     * next call.
     */
    @Override
    public void clearCache() {
        if (Cache.instance == null) {
            return;
        }
        Cache.instance = null;
    }

    /**
     * Cached responses are cleared for the favourites request in two forms, once with its default
     * parameters and once with start 0 and size 2000, so later favourites reads are not served
     * from the cache.
     */
    private void clearFavoriteCache() {
        FavoritesListArtistTask request = new FavoritesListArtistTask(context);
        RequestMusicManager.getInstance().clearCache(request);

        request.setStart(0);
        request.setSize(2000);
        RequestMusicManager.getInstance().clearCache(request);
    }

    /**
     * With 50 or 100 albums cached and the flag set, this returns true; with 73 it returns false.
     * Before the first album page has loaded, albums is null and the result is false.
     */
    @Override
    public boolean canRequestMoreAlbums() {
        List<AlbumVO> currentAlbums = Cache.getInstance().albums;

        return canRequestMoreAlbums &&
                currentAlbums != null &&
                currentAlbums.size() % ALBUMS_PAGE_SIZE == 0;
    }

    @Nullable
    @Override
    public ArtistVO getArtist() {
        return artistVO;
    }

    @Nullable
    @Override
    public List<AlbumVO> getArtistAlbums() {
        return Cache.getInstance().albums;
    }

    @Nullable
    @Override
    public List<TrackVO> getArtistTopTracks() {
        return Cache.getInstance().topTracks;
    }

    @Nullable
    @Override
    public List<TrackVO> getArtistTracks() {
        return Cache.getInstance().tracks;
    }

    @Override
    public String getHDCovePath(String apiPathImage) {
        return ImageManager.getHDImageUrl(apiPathImage);
    }

    /**
     * This returns -1 when nothing is loaded in the player or when the current item is not a
     * TrackVO.
     */
    @Override
    public int getPlayingPhonogram() {
        MediaInfo mediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();

        if (mediaInfo instanceof TrackVO) {
            return ((TrackVO) mediaInfo).getPhonogramId();
        }

        return -1;
    }

    @Override
    public int getRadioPredictiveStatus() {
        return PlayerMusicManager.getInstance().getRadioPredictiveStatus();
    }

    @Nullable
    @Override
    public List<ArtistVO> getRelatedArtist() {
        return Cache.getInstance().artists;
    }

    @Override
    public boolean getShuffleDialogShowed() {
        // The flag is read through the current activity rather than through this model's context.
        return DiskUtility
                .getInstance()
                .getBooleanValueDataStorage(MyApplication.currentActivity(), "shuffleDialogShowed");
    }

    /**
     * The player's radio artist id is turned into a string before it is compared with artistId, so
     * both values must use the same textual form.
     */
    @Override
    public boolean isPlayingArtistRadio() {
        return PlayerMusicManager.getInstance().isRadioPredictive() &&
                String.valueOf(PlayerMusicManager.getInstance().getIdRadioArtist()).equals(artistId);
    }

    @Override
    public void play(int startPosition, boolean isShuffle) {
        // This plays the full cached track page, up to 50 tracks, not the top five. It does
        // nothing if tracks have not loaded or the list is empty, and it always passes isPreview
        // as false.
        if (Util.isNotEmpty(getArtistTracks())) {
            play(getArtistTracks(), startPosition, false, isShuffle,
                    artistId, "artist");
        }
    }

    @Override
    public void playAlbum(AlbumVO albumVO) {
        String albumId = albumVO.getAlbumId();

        // If the player is already playing a list with this album id, the call returns early, so a
        // repeated tap does not restart playback.
        if (PlayerMusicManager.getInstance().isAlreadyPlayingThisList(albumId)) {
            return;
        }

        // Album tracks are fetched through the repository first, and playback starts from the
        // first track. isPreview is inherited and decides the shuffle status set in play.
        requestAlbumTracks(albumVO, albumWithTracks -> {
            boolean isPreview = isPreview();
            play(
                    albumVO.getTrackList(),
                    0,
                    isPreview,
                    false,
                    artistId,
                    "album"
            );
        });
    }

    /**
     * Both trackList and originTrackList get their own ArrayList copies, so later structural
     * changes in the player do not alter the lists held in Cache.
     */
    private static void play(@NonNull List<TrackVO> trackList,
                             int startPosition,
                             boolean isPreview,
                             boolean isShuffleAtStartPosition,
                             String artistId,
                             String entityType) {
        PlaylistVO playlistVO = new PlaylistVO();

        playlistVO.setPosition(startPosition);
        playlistVO.setEntityType(entityType);
        playlistVO.setArtistID(artistId);
        playlistVO.setTrackList(new ArrayList<>(trackList));
        playlistVO.setOriginTrackList(new ArrayList<>(trackList));

        // When shuffling from the start position, the shuffle status is left unchanged. Otherwise
        // it is set to 1 when isPreview is true and to 0 when it is false, before the playlist
        // starts.
        if (isShuffleAtStartPosition) {
            PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playlistVO);
        } else {
            PlayerMusicManager.getInstance().setShuffleStatus(isPreview ? 1 : 0);
            PlayerMusicManager.getInstance().playPlaylist(playlistVO);
        }
    }

    @Override
    public void playPlaylist(PlaylistVO playlistVO) {
        PlaylistsRepository playlistsRepository = new PlaylistsRepository(context);
        playlistsRepository.getTracksByPlaylistId(playlistVO, new PlaylistDataRepository.OnPlaylistCallback() {
            @Override
            public void onSuccessPlaylist(PlaylistVO playlistVO) {
                PlayerMusicManager.getInstance().playPlaylist(playlistVO);
            }

            @Override
            public void onError(Throwable response) {

            }
        });
    }

    @Override
    public void playShuffle(String artistId) {
        // Playback runs only when the requested id matches this model's artist and tracks are
        // cached. Passing true as isPreview makes play set shuffle status 1 and start from
        // position 0.
        if (this.artistId.equals(artistId) && getArtistTracks() != null) {
            play(getArtistTracks(), 0, true, false,
                    this.artistId, "artist");
        }
    }

    @Override
    public void requestArtistDetail(GenericCallback<ArtistVO> successCallback, ErrorCallback errorCallback) {
        // On a cache hit, artistVO is set and the callback fires synchronously. The screen
        // analytic is not sent on this path; only the online path sends it.
        ArtistVO localArtistVo = Cache.getInstance().artistVO;

        if (localArtistVo != null) {
            this.artistVO = localArtistVo;
            successCallback.onSuccess(localArtistVo);
        } else {
            requestArtistDetailOnline(successCallback, errorCallback);
        }
    }

    /**
     * Pide los tracks del artista paginados (50).
     */
    @Override
    public void requestArtistTracks(GenericCallback<List<TrackVO>> successCallback, ErrorCallback errorCallback) {
        // Only topTracks is checked in the cache. On success the full page is stored as tracks and
        // at most its first five as topTracks; for example, 12 tracks give a five-item subList
        // view backed by the full list.
        List<TrackVO> topTracks = Cache.getInstance().topTracks;

        if (Util.isNotEmpty(topTracks)) {
            successCallback.onSuccess(topTracks);
        } else {
            ArtistTracksTask tracksTask = new ArtistTracksTask(context, artistId, 0, TRACKS_PAGE_SIZE);
            tracksTask.setOnRequestSuccess(tracks -> {
                Cache.getInstance().tracks = tracks;
                Cache.getInstance().topTracks = tracks.size() > 5 ?
                        tracks.subList(0, 5) :
                        tracks;
                successCallback.onSuccess(Cache.getInstance().topTracks);
            });
            tracksTask.setOnRequestFailed(errorCallback::onError);
            sendRequest(tracksTask);
        }
    }

    @Override
    public void requestIsFavorite(GenericCallback<Boolean> succcessCallback) {
        // Nothing happens until the artist detail has loaded. On success, artistVO's favourite
        // flag is updated as well, and requestToggleFavorite later flips that flag.
        if (artistVO != null) {
            UserInteractionsRepositoryImpl repository = new UserInteractionsRepositoryImpl(context, requestTag);
            repository.isArtistFavorite(artistId, new UserInteractionsRepository.IsFavoriteCallback() {
                @Override
                public void onSuccess(boolean isFavorite) {
                    artistVO.setFavorite(isFavorite);
                    succcessCallback.onSuccess(isFavorite);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Pide los siguiente 50 albumes del artista.
     */
    @Override
    public void requestMoreAlbums(int currentAlbumSize,
                                  GenericCallback<List<AlbumVO>> successCallback,
                                  ErrorCallback errorCallback) {
        // The caller's currentAlbumSize is used as the offset; with 50 albums already cached, this
        // asks for the albums at offsets 50 to 99.
        ArtistAlbumsTask model = new ArtistAlbumsTask(
                context,
                artistId,
                currentAlbumSize,
                ALBUMS_PAGE_SIZE
        );

        model.setOnRequestSuccess(albums -> {
            List<AlbumVO> currentAlbums = Cache.getInstance().albums;

            if (currentAlbums != null) {
                // New albums are appended to the cached list in place, so getArtistAlbums and
                // later canRequestMoreAlbums checks see the combined count.
                currentAlbums.addAll(albums);
            } else {
                Cache.getInstance().albums = albums;
            }

            // Si no llegaron albumes no hay mas que mostrar
            canRequestMoreAlbums = !albums.isEmpty();
            successCallback.onSuccess(albums);
        });

        model.setOnRequestFailed(error -> {
            canRequestMoreAlbums = true;
            errorCallback.onError(error);
        });

        // The flag is cleared before the request is sent, so canRequestMoreAlbums answers false
        // while this page is pending, which blocks overlapping page requests.
        canRequestMoreAlbums = false;
        sendRequest(model);
    }

    @Override
    public void requestPlaylistsArtists(GenericCallback<List<PlaylistByArtist>> successCallback, ErrorCallback errorCallback) {
        List<PlaylistByArtist> currentPlaylists = Cache.getInstance().playlists;

        if (Util.isNotEmpty(currentPlaylists)) {
            successCallback.onSuccess(currentPlaylists);
        } else {
            PlaylistByArtistTask playlistByArtistTask = new PlaylistByArtistTask(context, artistId);
            playlistByArtistTask.setOnRequestSuccess(playlistByArtists -> {
                Cache.getInstance().playlists = playlistByArtists;

                successCallback.onSuccess(playlistByArtists);
            });
            playlistByArtistTask.setOnRequestFailed(errorCallback::onError);
            sendRequest(playlistByArtistTask);
        }
    }

    /**
     * Pide los artistas similares al artista actual (5 en tablet, todos
     * en celular).
     */
    @Override
    public void requestSimilarArtists(GenericCallback<List<ArtistVO>> successCallback, ErrorCallback errorCallback) {
        List<ArtistVO> currentArtists = Cache.getInstance().artists;

        if (Util.isNotEmpty(currentArtists)) {
            // For example, with 8 cached similar artists a tablet receives the first 5 and a phone
            // receives all 8; both the cache path and the network path apply the same rule.
            List<ArtistVO> recommendedArtists = currentArtists.size() > 5 ?
                    currentArtists.subList(0, 5) :
                    currentArtists;

            successCallback.onSuccess(MyApplication.isTablet() ? recommendedArtists : currentArtists);
        } else {
            SimilarArtistsTask similarArtistsTask = new SimilarArtistsTask(context, artistId);
            similarArtistsTask.setOnRequestSuccess(artists -> {
                Cache.getInstance().artists = artists;
                List<ArtistVO> recommendedArtists = artists.size() > 5 ?
                        artists.subList(0, 5) :
                        artists;

                successCallback.onSuccess(MyApplication.isTablet() ? recommendedArtists : artists);
            });
            similarArtistsTask.setOnRequestFailed(errorCallback::onError);
            sendRequest(similarArtistsTask);
        }
    }

    /**
     * Pide los albumes iniciales del artista (5 en celular, todos en tablet).
     */
    @Override
    public void requestStartingAlbums(GenericCallback<List<AlbumVO>> successCallback, ErrorCallback errorCallback) {
        List<AlbumVO> currentAlbums = Cache.getInstance().albums;

        if (Util.isNotEmpty(currentAlbums)) {
            // Because requestMoreAlbums appends pages to the same cached list, a tablet receives
            // every album loaded so far; for example, with 100 cached albums a phone receives 5.
            List<AlbumVO> startingAlbums = currentAlbums.size() > 5 ? currentAlbums.subList(0, 5) : currentAlbums;

            successCallback.onSuccess(MyApplication.isTablet() ? currentAlbums : startingAlbums);
        } else {
            requestAlbums(successCallback, errorCallback);
        }
    }

    /**
     * This requests the first page at offset 0 and replaces any cached album list with the result.
     */
    private void requestAlbums(GenericCallback<List<AlbumVO>> successCallback, ErrorCallback errorCallback) {
        ArtistAlbumsTask model = new ArtistAlbumsTask(context, artistId, 0, ALBUMS_PAGE_SIZE);

        model.setOnRequestSuccess(albums -> {
            Cache.getInstance().albums = albums;

            List<AlbumVO> startingAlbums = albums.size() > 5 ? albums.subList(0, 5) : albums;

            successCallback.onSuccess(MyApplication.isTablet() ? albums : startingAlbums);
        });
        model.setOnRequestFailed(errorCallback::onError);
        sendRequest(model);
    }

    private void requestAlbumTracks(AlbumVO albumVo, GenericCallback<AlbumVO> callback) {
        albumRepository.getAlbumTracks(albumVo, new BaseRepository.OnCallbackRepository<AlbumVO>() {
            @Override
            public void onSuccess(AlbumVO albumWithTracks) {
                callback.onSuccess(albumWithTracks);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void requestArtistDetailOnline(GenericCallback<ArtistVO> successCallback, ErrorCallback errorCallback) {
        ArtistDetailTask artistDetailModel = new ArtistDetailTask(context, artistId);
        // The artist is stored in the field before sendScreenAnalytics runs, because that method
        // reads artistVO and skips sending while it is null.
        artistDetailModel.setOnRequestSuccess(artistVO -> {
            this.artistVO = artistVO;
            Cache.getInstance().artistVO = this.artistVO;

            sendScreenAnalytics();
            successCallback.onSuccess(this.artistVO);
        });
        artistDetailModel.setOnRequestFailed(errorCallback::onError);
        sendRequest(artistDetailModel);
    }

    /**
     * Alterna el estado de favorito del artista.
     * @param successCallback Callback, boolean true si se marco como favorito o false si se desmarco.
     * @param errorCallback Callback.
     */
    @Override
    public void requestToggleFavorite(GenericCallback<Boolean> successCallback, ErrorCallback errorCallback) {
        // Toggling needs the loaded artist's current favourite flag, so without it the error
        // callback fires and no request is sent.
        if (artistVO == null) {
            errorCallback.onError(new NullPointerException("Null artist"));
            return;
        }

        // Cached favourites responses are cleared before the update is sent, so favourites lists
        // are reloaded after the change.
        clearFavoriteCache();

        // The requested state is the inverse of the flag currently held; for example, a flag of
        // false sends a follow request with true.
        final boolean expectedFavoriteState = !artistVO.isFavorite();
        UserInteractionsRepositoryImpl repository = new UserInteractionsRepositoryImpl(context, requestTag);
        repository.updateFavoriteArtist(this.artistId, expectedFavoriteState, new UserInteractionsRepository.SetFavoriteCallback() {
            @Override
            public void onSuccess() {
                // Attribution and the click analytic happen only when following; an unfollow just
                // updates the flag.
                if (expectedFavoriteState) {
                    saveArtistAttributions("linkfire_action_follow");
                    AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_FAVORITOS", "ANALYTICS_ACTION_CLICK", getArtistIdAndNameLabel());
                }

                artistVO.setFavorite(expectedFavoriteState);
                successCallback.onSuccess(expectedFavoriteState);
            }

            @Override
            public void onError(Throwable error) {
                // In this case success is reported with the opposite state, and artistVO's flag is
                // left as it was.
                if (error instanceof UserInteractionsRepositoryImpl.DifferentExpectedResponse) {
                    // Si la respuesta difiere de la esperada, se informa el estado contrario.
                    successCallback.onSuccess(!expectedFavoriteState);
                } else {
                    errorCallback.onError(error);
                }
            }
        });
    }

    @Override
    public void saveArtistAttributions(String apaActionString) {
        // This does nothing until the artist detail has loaded. The argument is a metadata key,
        // and the action text comes from looking that key up.
        if (artistVO != null) {
            String type = this.apaMetadata.getString("linkfire_type_artist");
            String action = this.apaMetadata.getString(apaActionString);
            this.saveAttributions(this.artistVO.getArtistId(), this.artistVO.getName(), type, action);
        }
    }

    private void saveAttributions(String id, String name, String type, String action) {
        // The work runs off the calling thread, and synchronizing on the shared presenter makes
        // concurrent attribution tasks run one at a time.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            synchronized (linkfirePresenter) {
                    Linkfire linkfire = new Linkfire(id, name, type, action);
                    linkfirePresenter.validateIsLinkfireEnabled(linkfire);
            }
        });
    }

    @Override
    public void sendActionAnalytics(String key_eventAction, String... key_eventLabel) {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_ARTIST_PROFILE", key_eventAction, key_eventLabel);
    }

    @Override
    public void sendAlbumAnalytics(String albumName) {
        // The label has the form "id - name/album", for example "123 - Name/Album"; artistVO must
        // already be loaded.
        String label = getArtistIdAndNameLabel() + "/" + albumName;
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_ARTIST_PROFILE", "ANALYTICS_KEY_ARTIST_ALBUM", label);
    }

    /**
     * The result is the artist id, then " - ", then the artist name; this throws if artistVO is
     * still null.
     */
    private String getArtistIdAndNameLabel() {
        return artistVO.getArtistId() + " - " + artistVO.getName();
    }

    @Override
    public void sendClickActionAnalytics(String... key_eventLabels) {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_ARTIST_PROFILE", "ANALYTICS_ACTION_CLICK", key_eventLabels);
    }

    private void sendScreenAnalytics() {
        if (artistVO != null) {
            // The screen name puts the name before the id, for example "Profile/Name - 123", which
            // is the reverse of the order in getArtistIdAndNameLabel.
            String screenName = apaMetadata.getString("ANALYTICS_KEY_ARTIST_PROFILE") +
                    "/" +
                    artistVO.getName() +
                    " - " +
                    artistVO.getArtistId();

            AnalyticsManager.getInstance(context).sendScreen(screenName);
        }
    }

    /**
     * Inicia la radio prediction con el id del artista.
     */
    @Override
    public void startRadioPredictive() {
        // The radio starts from artistId alone, but the analytic that follows reads artistVO, so
        // the artist detail must be loaded first.
        PlayerMusicManager.getInstance().playRadioPredictive(artistId);
        sendActionAnalytics("ANALYTICS_KEY_ARTIST_RADIO", getArtistIdAndNameLabel());
    }

    @Override
    public void disableRadioPredictive() {
        PlayerMusicManager.getInstance().disableRadioPredictive();
    }

    @Override
    public void cancelPendingRequests() {
        // The album repository used by playAlbum has its own pending requests, so they are
        // cancelled here in addition to the ones the base class cancels.
        super.cancelPendingRequests();

        if (albumRepository != null) {
            albumRepository.cancelPendingRequests();
        }
    }
}
