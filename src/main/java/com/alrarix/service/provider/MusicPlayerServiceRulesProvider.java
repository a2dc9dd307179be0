/*
 * Supplies content and playback state for a media browser session. It fetches playlists, albums,
 * recent items, DJs, radios, tops and search results, and maps them into MediaBrowserCompat items.
 * It also builds MediaMetadataCompat and PlaybackStateCompat objects with their allowed actions.
 * Most data calls use the local database repository when Connectivity reports offline mode and the
 * HTTP repository otherwise, checking the mode again on each call, and they turn failures into a
 * null or empty callback result rather than an error. The home menu follows the online or offline
 * id list of the driving-mode config, matched against MediaIds, while actions and extras depend on
 * shared PlayerMusicManager or AddonStreamManager state, the media type, the subscription and the
 * offline flag.
 */
package com.alrarix.service.provider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.imagemanager.interfaces.ImageListener;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.AddonStreamManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ArtistTracksTask;
import com.alrarix.managers.request.tasks.NewSearchPredictiveTask;
import com.alrarix.managers.request.tasks.TopRadiosTask;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.DJ;
import com.alrarix.models.DjSong;
import com.alrarix.models.DrivingModeHomeConfig;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.ParamComerciales;
import com.alrarix.models.PlayerConfig;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.R;
import com.alrarix.models.TopRadios;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.recently_played.RecentlyPlayedRepository;
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl;
import com.alrarix.repository.AlbumRepositoryImpl;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.DbPlaylistRepository;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.PlaylistUtils;
import com.alrarix.utils.SearchUtil;
import com.alrarix.utils.UserDataPersistentUtility;
import com.alrarix.utils.WazeUtils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * MediaBrowserService rules provider.
 */
@Instrumented
public class MusicPlayerServiceRulesProvider implements MusicPlayerServiceProvider {

    /**
     * Serves as the log tag and is also handed to the recently played repository in the
     * constructor.
     */
    private static final String tag = MusicPlayerServiceRulesProvider.class.getSimpleName();

    /**
     * Seek step in seconds, published as the seekSecs extra in both the media and the addon
     * playback extras; the rewind and forward action labels also state 15 seconds, so a change
     * here should be matched there.
     */
    public static final int SEEK_15_SECOND = 15;
    /**
     * Custom action ids attached to the rewind and forward buttons in getPlaybackState; whatever
     * handles custom actions must compare against these same strings.
     */
    public static final String ACTION_SEEK_15_SECONDS_BACK = "SEEK_15_SECONDS_BACK";
    public static final String ACTION_SEEK_15_SECONDS_FORWARD = "SEEK_15_SECONDS_FORWARD";
    /**
     * Application context taken in the constructor, used for the mode, country, user and
     * subscription lookups and for decoding placeholder resources.
     */
    private final @NonNull Context context;
    /**
     * Repository used in offline mode; getRepository picks between this and httpRepo on each call,
     * and getDefaultPlaylist uses both directly after its own offline check.
     */
    private final @NonNull PlaylistDataRepository dbRepo;
    private final @NonNull PlaylistDataRepository httpRepo;
    /**
     * Only used to build SearchUtil instances in search, together with httpRepo.
     */
    private final @NonNull AlbumRepository albumRepository;
    /**
     * Source for getRecentlyListened, keyed by the current user id.
     */
    private final @NonNull RecentlyPlayedRepository recentlyPlayedRepository;
    /**
     * Builds the fixed menu entries added by getAllMediaBrowserItems.
     */
    private final @NonNull MediaHelper helper;
    /**
     * Holds the stored recently-played timestamp read by haveToMakeRequestRecently.
     */
    private final @NonNull UserDataPersistentUtility userDataPersistentUtility;
    /**
     * Placeholder artwork is decoded on first use by the getPlaceHolder methods and kept here for
     * reuse; each stays null until its getter runs.
     */
    private @Nullable Bitmap place_holder_playlists;
    private @Nullable Bitmap cm_placeholder_radio;
    private @Nullable Bitmap cm_placeholder_artist;

    /**
     * Only the application context is kept in the field, so the provider does not hold on to the
     * caller's component; the repositories receive the context as passed and are created once
     * here, for the lifetime of the provider.
     */
    public MusicPlayerServiceRulesProvider(@NonNull final Context context) {
        this.context = context.getApplicationContext();
        this.dbRepo = new DbPlaylistRepository();
        this.helper = new MediaHelper();
        this.httpRepo = new PlaylistsRepository(context);
        this.albumRepository = new AlbumRepositoryImpl(context);
        this.recentlyPlayedRepository = new RecentlyPlayedRepositoryImpl(context, tag);
        this.userDataPersistentUtility = new UserDataPersistentUtility(context);
    }

    /**
     * Loads the user's playlists with the fixed arguments 0 and 100 from the repository for the
     * current mode. An empty result or an error falls back to the app tops playlists, so the
     * callback gets the user's list, the tops playlists, or an empty list when that also fails.
     */
    @MainThread
    @Override
    public void getUserPlaylists(@NonNull final GetPlaylistsCallback callback) {
        GeneralLog.d(tag, "getUserPlaylists");
        getRepository().getUserPlaylists(getUserId(), 0, 100,
                new PlaylistDataRepository.OnPlaylistsCallback() {

                    @Override
                    public void onSuccessPlaylists(List<PlaylistVO> playlists) {
                        GeneralLog.d(tag, "onSuccess: playlists " + playlists);
                        // The repository must pass a non-null list here, since size() is called on
                        // it without a check.
                        if (playlists.size() > 0) {
                            // Sorting happens before filtering, so the playlists that remain reach
                            // the callback in title order.
                            PlaylistUtils.sortPlaylistsByTitle(playlists);
                            PlaylistUtils.filterRecognizedPlaylist(playlists, getUserId());
                            callback.getPlaylists(playlists);
                        } else {
                            getAppTopsPlaylists(callback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        GeneralLog.e(tag, "onSuccess: onError");
                        getAppTopsPlaylists(callback);
                    }
                });
    }

    /**
     * Fallback source for getUserPlaylists: it delivers the playlists section of the country's app
     * tops, and on error an empty list, so the error path never hands null to the callback.
     */
    private void getAppTopsPlaylists(@NonNull final GetPlaylistsCallback callback) {
        GeneralLog.d(tag, "getAppTopsPlaylists");
        getRepository().getAppTopsPlaylists(getCountry(),
                new PlaylistDataRepository.OnGetAppTopsCallback() {
                    @Override
                    public void onSuccess(GetAppTopsVO model) {
                        callback.getPlaylists(model.getPlaylists());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.getPlaylists(Collections.emptyList());
                    }
                });
    }

    /**
     * Makes two chained requests: the detail request yields a PlaylistVO, which is then passed to
     * getTracksByPlaylistId to fill its tracks. A failure at either step delivers null, and the
     * repository is chosen again for each step.
     */
    @MainThread
    @Override
    public void getPlaylistsById(@NonNull String id, @NonNull GetPlaylistCallback callback) {
        GeneralLog.d(tag, "getPlaylistsById");
        getRepository().getPlaylistDetail(id, new PlaylistDataRepository.OnPlaylistCallback() {
            @Override
            public void onSuccessPlaylist(PlaylistVO model) {
                getRepository().getTracksByPlaylistId(model, new PlaylistDataRepository.OnPlaylistCallback() {
                    @Override
                    public void onSuccessPlaylist(PlaylistVO model) {
                        callback.getPlaylist(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.getPlaylist(null);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                callback.getPlaylist(null);
            }
        });

    }

    /**
     * Delegates straight to the repository for the current mode; empty and error results follow
     * that repository's own callback contract.
     */
    @MainThread
    @Override
    public void getMyDownloadedAlbums(@NonNull final GenericCallback<List<AlbumVO>> callback) {
        GeneralLog.d(tag, "getMyDownloadedAlbums");
        getRepository().getDownloadedAlbums(callback);
    }

    /**
     * Same delegation as for albums, using the repository's downloaded playlists.
     */
    @MainThread
    @Override
    public void getMyDownloadedPlaylist(@NonNull final GenericCallback<List<PlaylistVO>> callback) {
        GeneralLog.d(tag, "getMyDownloadedPlaylist");
        getRepository().getDownloadedPlaylists(callback);
    }

    /**
     * Reads recently played entities for the current user; the last argument, from
     * haveToMakeRequestRecently, tells the repository whether a fresh request is needed. Errors
     * are passed on as a null success, so callers must handle null.
     */
    @MainThread
    @Override
    public void getRecentlyListened(@NonNull final GenericCallback<List<EntityInfo>> callback) {
        GeneralLog.d(tag, "getRecentlyListened");
        recentlyPlayedRepository.getAllRecentlyPlayed(getUserId(),
                new RecentlyPlayedRepository.RecentlyPlayedCallback<List<EntityInfo>>() {
                    @Override
                    public void onSuccess(List<EntityInfo> result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        callback.onSuccess(null);
                    }
                }, haveToMakeRequestRecently());
    }

    /**
     * Picks one playlist to start with. Offline, it is the first downloaded playlist, or null when
     * none exist. Online, it is the first top playlist of the country's app tops with its tracks
     * loaded by a second request; a missing or empty top list, or either request failing, delivers
     * null.
     */
    @MainThread
    @Override
    public void getDefaultPlaylist(@NonNull final GenericCallback<PlaylistVO> callback) {
        if (Connectivity.isOfflineMode(context)) {
            dbRepo.getDownloadedPlaylists(new GenericCallback<List<PlaylistVO>>() {
                @Override
                public void onSuccess(List<PlaylistVO> localPlaylists) {
                    PlaylistVO defaultPlaylist = localPlaylists == null || localPlaylists.isEmpty() ?
                            null : localPlaylists.get(0);
                    callback.onSuccess(defaultPlaylist);
                }
            });
        } else {
            httpRepo.getAppTopsPlaylists(getCountry(), new PlaylistDataRepository.OnGetAppTopsCallback() {
                @Override
                public void onSuccess(GetAppTopsVO getAppTopsVO) {
                    if (getAppTopsVO.getTopPlaylists() == null || getAppTopsVO.getTopPlaylists().isEmpty()) {
                        callback.onSuccess(null);
                    } else {
                        // Only the first top playlist is expanded; its tracks arrive as the
                        // PlaylistVO given to the nested callback.
                        httpRepo.getTracksByPlaylistId(getAppTopsVO.getTopPlaylists().get(0),
                                new PlaylistDataRepository.OnPlaylistCallback() {
                                    @Override
                                    public void onSuccessPlaylist(PlaylistVO model) {
                                        callback.onSuccess(model);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        callback.onSuccess(null);
                                    }
                                });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    callback.onSuccess(null);
                }
            });
        }
    }

    /**
     * Queues an ArtistTracksTask on the shared RequestMusicManager and returns at once. The raw
     * List from the task goes to the callback as is, and a failure is logged and delivered as
     * null.
     */
    @MainThread
    @Override
    public void getArtistTracks(@NonNull String id, @NonNull final GenericCallback<List<TrackVO>> callback) {
        GeneralLog.d(tag, "getArtistTracks");
        RequestTask task = new ArtistTracksTask(context, id);
        // The cast to the raw List listener type lets the callback's onSuccess be used directly as
        // the success listener.
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<List>) callback::onSuccess);
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) e -> {
            GeneralLog.w(tag, e);
            callback.onSuccess(null);
        });
        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Answers synchronously from the DJ found by Util.findDjInApa, and an unknown id yields null.
     * getMediaItemsDjsWithSong relies on this callback running before the call returns.
     */
    @MainThread
    @Override
    public void getDjSongs(@NonNull String id, @NonNull final GenericCallback<List<DjSong>> callback) {
        GeneralLog.d(tag, "getDjSongs");
        final DJ djFromApa = Util.findDjInApa(id);
        callback.onSuccess(djFromApa == null ? null : djFromApa.getSongList());
    }

    /**
     * Ordering and delivery of the DJs are left to Util.getOrderedTopDjs for the current country.
     */
    @MainThread
    @Override
    public void getTopDjs(@NonNull final GenericCallback<List<DJ>> callback) {
        GeneralLog.d(tag, "getTopDjs");
        Util.getOrderedTopDjs(getCountry(), callback);
    }

    /**
     * Queues a TopRadiosTask for the current country; the result list goes to the callback
     * unchanged and any failure becomes null.
     */
    @MainThread
    @Override
    public void getTopRadios(@NonNull final GenericCallback<List<TopRadios>> callback) {
        GeneralLog.d(tag, "getTopRadios");
        RequestTask task = new TopRadiosTask(context, getCountry());
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<List>) topRadiosVOS -> callback.onSuccess(topRadiosVOS));
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) e -> callback.onSuccess(null));
        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Returns the whole app tops model for the country, or null on error, from the repository for
     * the current mode.
     */
    @MainThread
    @Override
    public void getAppTops(@NonNull final GenericCallback<GetAppTopsVO> callback) {
        GeneralLog.d(tag, "getAppTops");
        getRepository().getAppTopsPlaylists(Store.getCountryCode(context),
                new PlaylistDataRepository.OnGetAppTopsCallback() {
                    @Override
                    public void onSuccess(GetAppTopsVO model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onSuccess(null);
                    }
                });
    }

    /**
     * Same request as getAppTops, delivered through GetAllCallback, with null on error; the result
     * can be passed to getAllMediaBrowserItems.
     */
    @MainThread
    @Override
    public void getAll(@NonNull final GetAllCallback callback) {
        GeneralLog.d(tag, "getAll");
        getRepository().getAppTopsPlaylists(getCountry(), new PlaylistDataRepository.OnGetAppTopsCallback() {
            @Override
            public void onSuccess(GetAppTopsVO getAppTopsVO) {
                callback.getAll(getAppTopsVO);
            }

            @Override
            public void onError(Throwable e) {
                callback.getAll(null);
            }
        });
    }

    /**
     * Offline, the query runs against the local database with the search config from the metadata;
     * online, a NewSearchPredictiveTask is queued. Both paths hand their results and the media
     * focus extra to a new SearchUtil, which decides what the callback receives. Only the online
     * path reports failure, through onNoResultsFound.
     */
    @MainThread
    @Override
    public void search(@NonNull String currentQuery, @NonNull Bundle extras,
                       @NonNull final SearchUtil.FindResultCallback callback) {
        if (Connectivity.isOfflineMode(context)) {
            DbInterfaceImpl.getInstance().getSearch(currentQuery,
                    ApaManager.getInstance().getMetadata().getSearchConfig(), searchResultVO -> {
                // Here focus is null when the extra is absent, whereas the online path uses an
                // empty string.
                String focus = extras.getString(MediaStore.EXTRA_MEDIA_FOCUS);
                SearchUtil searchUtil = new SearchUtil(context, albumRepository, httpRepo);
                searchUtil.findResult(searchResultVO, focus, callback);
            });
        } else {
            ParamComerciales paramComerciales = ApaManager.getInstance().getMetadata().getParamComerciales();
            // Radios are shown only when ParamComerciales exists and its show-radios value parses
            // as true, which Boolean.parseBoolean accepts in any letter case; any other value,
            // including null, hides them.
            boolean showRadiosMenu = paramComerciales != null && Boolean.parseBoolean(paramComerciales.getShowRadiosMenu());

            NewSearchPredictiveTask searchPredictiveTask = new NewSearchPredictiveTask(context);
            searchPredictiveTask.setQuery(currentQuery);
            // Track results are capped at 50; the radio cap keeps the task's own value unless
            // radios are hidden, where it is set to 0.
            searchPredictiveTask.setMaxResultsTracks(50);
            if (!showRadiosMenu) {
                searchPredictiveTask.setMaxResultsRadios(0);
            }

            // The focus extra is read when the results arrive, from the same Bundle passed to
            // search.
            searchPredictiveTask.setOnRequestSuccess(newSearchPredictiveResults -> {
                String focus = extras.containsKey(MediaStore.EXTRA_MEDIA_FOCUS) ?
                        extras.getString(MediaStore.EXTRA_MEDIA_FOCUS) : "";
                SearchUtil searchUtil = new SearchUtil(context, albumRepository, httpRepo);
                searchUtil.findResult(newSearchPredictiveResults, focus, callback);
            });
            searchPredictiveTask.setOnRequestFailed(e -> {
                GeneralLog.e(tag, "No Search Results", e);
                callback.onNoResultsFound();
            });
            RequestMusicManager.getInstance().addRequest(searchPredictiveTask);
        }
    }

    /**
     * Builds the root menu. Example: online, with tops loaded, parentId ROOT_ANDROID_AUTO and an
     * online list of MEDIA_ID_DJS, MEDIA_ID_TOP_TRACKS and MEDIA_ID_WAZE, the result is the
     * Android Auto item, the DJs item and the top tracks item, in that order. The same call with
     * null tops reads the offline list and drops every entry that needs tops.
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getAllMediaBrowserItems(@Nullable GetAppTopsVO getAppTopsVO, String parentId) {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        // The Android Auto entry goes ahead of the configured items, only online and only for that
        // root id.
        if (!isOffline() && MediaIds.ROOT_ANDROID_AUTO.equals(parentId)) {
            mediaItems.add(helper.addAndroidAutoMediaItem());
        }
        DrivingModeHomeConfig drivingModeHomeConfig = ApaManager.getInstance().getMetadata().getDrivingModeHomeConfig();
        // The offline list is used whenever tops are missing or the device is offline, even if
        // tops were passed in. The metadata and its driving-mode config are read without null
        // checks, so they must be present.
        String[] root = getAppTopsVO == null || isOffline() ? drivingModeHomeConfig.getOffline() : drivingModeHomeConfig.getOnline();
        // Ids are handled in config order, so the menu order follows the config, and ids matched
        // by neither switch add nothing.
        for (String rootMenu : root) {
            // The first switch covers ids that need no tops data, and each of its cases ends with
            // continue, so those ids never reach the tops switch.
            switch (rootMenu) {
                case MediaIds.MEDIA_ID_ANDROID_AUTO:
                case MediaIds.MEDIA_ID_WAZE:
                    //These ids add no item from the home config
                    continue;
                case MediaIds.MEDIA_ID_DOWNLOADED_PLAYLISTS:
                    mediaItems.add(helper.addMyPlaylistMediaItems());
                    continue;
                case MediaIds.MEDIA_ID_DOWNLOADED_ALBUMS:
                    mediaItems.add(helper.addMyAlbumsMediaItems());
                    continue;
                case MediaIds.MEDIA_ID_RECENTLY_LISTENED:
                    mediaItems.add(helper.addRecentlyListenedMediaItems());
                    continue;
                case MediaIds.MEDIA_ID_DJS:
                    mediaItems.add(helper.addDjsMediaItems());
                    continue;
                case MediaIds.MEDIA_ID_RADIOS:
                    mediaItems.add(helper.addTopRadiosMediaItems());
                    continue;
                case MediaIds.MEDIA_ID_PODCAST:
                    mediaItems.add(helper.addTopPodcast());
                    continue;
                case MediaIds.MEDIA_ID_DOWNLOADED_PODCAST:
                    mediaItems.add(helper.addDownloadedPodcast());
                    continue;
            }
            // Tops-based entries are built only when the model exists; each one passes the
            // matching section of the model to the helper.
            if (getAppTopsVO != null) {
                switch (rootMenu) {
                    case MediaIds.MEDIA_ID_HIGHLIGHTS:
                        mediaItems.add(helper.addHighlightsMediaItems(getAppTopsVO.getHighlights()));
                        break;
                    case MediaIds.MEDIA_ID_HINTS:
                        mediaItems.add(helper.addHintsMediaItems(getAppTopsVO.getHints()));
                        break;
                    case MediaIds.MEDIA_ID_MOODS:
                        mediaItems.add(helper.addMoodsMediaItems(getAppTopsVO.getMoods()));
                        break;
                    case MediaIds.MEDIA_ID_PLAYLISTS:
                        mediaItems.add(helper.addPlaylistsMediaItems(getAppTopsVO.getPlaylists()));
                        break;
                    case MediaIds.MEDIA_ID_RELEASES:
                        mediaItems.add(helper.addReleasesMediaItems(getAppTopsVO.getReleases()));
                        break;
                    case MediaIds.MEDIA_ID_SINGLES:
                        mediaItems.add(helper.addSinglesMediaItems(getAppTopsVO.getSingles()));
                        break;
                    case MediaIds.MEDIA_ID_TOP_ALBUMS:
                        mediaItems.add(helper.addTopAlbumsMediaItems(getAppTopsVO.getTopAlbums()));
                        break;
                    case MediaIds.MEDIA_ID_TOP_PLAYLISTS:
                        mediaItems.add(helper.addTopPlaylistsMediaItems(getAppTopsVO.getTopPlaylists()));
                        break;
                    case MediaIds.MEDIA_ID_TOP_TRACKS:
                        mediaItems.add(helper.addTracksMediaItems(getAppTopsVO.getTracks()));
                        break;
                }
            }
        }
        return mediaItems;
    }

    /**
     * Creates the {@link android.support.v4.media.MediaBrowserCompat.MediaItem} list for the playlists.
     *
     * @param list     to map to {@link MediaBrowserCompat.MediaItem}
     * @param numTrack when true all playlists are mapped, otherwise they are capped at the configured playlist size
     * @return list of media items
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsPlaylist(@Nullable List<PlaylistVO> list, boolean numTrack) {
        // Null or empty input returns the shared immutable empty list, so callers must not add to
        // the result in that case.
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        // Size stays 0 when there is no player config, and the next check treats that as no cap.
        int size = 0;
        PlayerConfig playerConfig = ApaManager.getInstance().getMetadata().getPlayerConfig();
        if (playerConfig != null) {
            size = playerConfig.getPlaylistSize();
        }
        // Example: with 25 playlists and a configured size of 10, numTrack false gives 10 items
        // and numTrack true gives all 25; a size of 0 or less also gives all 25.
        if (numTrack || size <= 0) {
            for (PlaylistVO playlistVO : list) {
                // Each playlist becomes a playable item whose description is built with the
                // current user id.
                mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getPlaylistDescription(playlistVO, getUserId()), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
        } else {
            for (int i = 0; i < list.size() && i < size; i++) {
                mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getPlaylistDescription(list.get(i), getUserId()), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
        }
        return mediaItems;
    }

    /**
     * Creates the {@link android.support.v4.media.MediaBrowserCompat.MediaItem} list for the albums.
     *
     * @param list to map to {@link MediaBrowserCompat.MediaItem}
     * @return list of media items
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsAlbums(@Nullable List<AlbumVO> list, boolean playableItem) {
        // Null or empty input returns the immutable empty list; otherwise the result has one
        // playable item per album, in input order.
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (AlbumVO albumVO : list) {
            mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getAlbumDescription(albumVO),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return mediaItems;
    }

    /**
     * Creates the {@link android.support.v4.media.MediaBrowserCompat.MediaItem} list for the highlights.
     *
     * @param list to map to {@link MediaBrowserCompat.MediaItem}
     * @return list of media items
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsHighlights(@Nullable GetAppTopsVO.HighlightsBean list) {
        // The bean itself may be null, but its inner list is read without a check and must not be
        // null.
        if (list == null || list.getList().isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (GetAppTopsVO.HighlightsBean.HighlightsType highlightsType : list.getList()) {
            MediaDescriptionCompat mediaDescription = MediaHelper.getHighlightsDescription(highlightsType);
            // Highlights whose description comes back null are skipped, so the result can be
            // shorter than the input.
            if (mediaDescription != null)
                mediaItems.add(new MediaBrowserCompat.MediaItem(mediaDescription, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return mediaItems;
    }

    /**
     * Creates a single playable top tracks item when the list has tracks.
     *
     * @param list        tracks to check
     * @param coverBitmap cover of the top tracks item
     * @return list of media items
     */

    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsTracks(@Nullable List<TrackVO> list, @Nullable Bitmap coverBitmap) {
        // The tracks only decide whether the entry exists: a non-empty list of any length yields
        // exactly one playable item, built from the cover bitmap alone.
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getTopTrackDescription(coverBitmap), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
        ));
        return mediaItems;
    }

    /**
     * One playable item per single, in input order; null or empty input gives the immutable empty
     * list.
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsSingles(@Nullable List<GetAppTopsVO.SinglesBean> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (GetAppTopsVO.SinglesBean singlesBean : list) {
            mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getSinglesDescription(singlesBean), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return mediaItems;
    }

    /**
     * One playable item per top album, in input order; null or empty input gives the immutable
     * empty list.
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsTopAlbums(@Nullable List<GetAppTopsVO.TopAlbumsBean> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (GetAppTopsVO.TopAlbumsBean topAlbumsBean : list) {
            mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getTopAlbumDescription(topAlbumsBean), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return mediaItems;
    }

    /**
     * One playable item per release, in input order; null or empty input gives the immutable empty
     * list.
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsReleases(@Nullable List<GetAppTopsVO.ReleasesBean> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (GetAppTopsVO.ReleasesBean releasesBean : list) {
            mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getReleaseDescription(releasesBean), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return mediaItems;
    }

    /**
     * One playable item per mood, in input order; null or empty input gives the immutable empty
     * list.
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsMoods(@Nullable List<GetAppTopsVO.MoodsBean> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (GetAppTopsVO.MoodsBean moodsBean : list) {
            mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getMoodDescription(moodsBean), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return mediaItems;
    }

    /**
     * One playable item per hint, in input order; null or empty input gives the immutable empty
     * list.
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsHints(@Nullable List<GetAppTopsVO.HintsBean> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (GetAppTopsVO.HintsBean hintsBean : list) {
            mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getHintDescription(hintsBean), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return mediaItems;
    }

    /**
     * Unlike the other mappers, this one returns a new mutable ArrayList even when the input is
     * null or empty.
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsPodcast(@Nullable List<Podcast> list) {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        if (list != null) {
            for (Podcast el : list) {
                mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getPodcastDescription(el), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
        }

        return mediaItems;
    }

    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsEntityInfo(@NonNull List<EntityInfo> list) {
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (EntityInfo entityInfo : list) {
            MediaDescriptionCompat mediaDescription = MediaHelper.getEntityInfoDescription(entityInfo);
            if (mediaDescription != null) {
                mediaItems.add(new MediaBrowserCompat.MediaItem(mediaDescription, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
        }
        return mediaItems;
    }

    /**
     * One playable item per radio, in input order; null or empty input gives the immutable empty
     * list.
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsRadios(@Nullable List<TopRadios> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (TopRadios topRadios : list) {
            mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getTopRadioDescription(topRadios), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return mediaItems;
    }

    /**
     * DJs are the only entries here marked browsable rather than playable, so a client opens a DJ
     * to list its songs, which getMediaItemsDjSong maps.
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsDjs(@Nullable List<DJ> list) {
        GeneralLog.d(tag, "getDj");
        if (list == null || list.isEmpty()) {
            GeneralLog.d(tag, "getDj is Empty");
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (DJ dj : list) {
            mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getDjDescription(dj), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
        }
        return mediaItems;
    }

    /**
     * Returns one playable item per DJ that has songs, pairing the DJ with its first song; DJs
     * with no songs or an unknown id are left out. The list is filled inside the callback, and it
     * is complete on return because getDjSongs calls back before it returns.
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsDjsWithSong(@NonNull List<DJ> list) {
        GeneralLog.d(tag, "getDj");
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (DJ dj : list) {
            getDjSongs(dj.getUserId(), new GenericCallback<List<DjSong>>() {
                @Override
                public void onSuccess(List<DjSong> djSongs) {
                    if (djSongs != null && !djSongs.isEmpty()) {
                        mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getDjDescriptionWithSong(dj, djSongs.get(0)), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                    }
                }
            });
        }
        return mediaItems;
    }

    /**
     * Each song item carries the given DJ user id in its description, in input order; null or
     * empty input gives the immutable empty list.
     */
    @NonNull
    @Override
    public List<MediaBrowserCompat.MediaItem> getMediaItemsDjSong(@NonNull String userId, @Nullable List<DjSong> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (DjSong djSong : list) {
            mediaItems.add(new MediaBrowserCompat.MediaItem(MediaHelper.getDjSongDescription(djSong, userId), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return mediaItems;
    }

    /**
     * Builds metadata for the given kind. Type 0 fills the text fields, duration, id and a heart
     * rating from the favorite flag, then loads the cover and delivers only once a bitmap or
     * placeholder is set. Type 3 does the same without album and rating, with the artist
     * placeholder on failure. Type 2 sets the title from the metadata string ad_title_banner with
     * the playlist placeholder. Any other type delivers empty metadata.
     */
    @Override
    public void getMediaCompact(int metaDataType, @NonNull MediaInfo mediaInfo, @NonNull GenericCallback<MediaMetadataCompat> callback) {
        if (callback != null) {
            // The builder is shared with the image listeners, so art loaded later is added to this
            // same builder before each build.
            final MediaMetadataCompat.Builder mediaBuilder = new MediaMetadataCompat.Builder();
            final Resources resources = MyApplication.getAppContext().getResources();
            switch (metaDataType) {
                case 0:
                    mediaBuilder.putLong(
                            MediaMetadataCompat.METADATA_KEY_DURATION, mediaInfo.getDuration());
                    mediaBuilder.putString(
                            MediaMetadataCompat.METADATA_KEY_ALBUM, mediaInfo.getAlbum());
                    mediaBuilder.putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mediaInfo.getTitle());
                    mediaBuilder.putString(
                            MediaMetadataCompat.METADATA_KEY_TITLE, mediaInfo.getTitle());
                    mediaBuilder.putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                            mediaInfo.getSubtitle());
                    mediaBuilder.putString(
                            MediaMetadataCompat.METADATA_KEY_ARTIST, mediaInfo.getSubtitle());
                    mediaBuilder.putLong(
                            MediaMetadataCompat.METADATA_KEY_DURATION, mediaInfo.getDuration());
                    mediaBuilder.putString(
                            MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaInfo.getId());
                    mediaBuilder.putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING,
                            RatingCompat.newHeartRating(mediaInfo.isFavorite()));
                    // onLoadPrepare and onLoadFailed each deliver a build with a placeholder, and
                    // onLoadSuccess delivers one with the loaded bitmap; every one of these
                    // listener calls reaches the callback.
                    final ImageListener listener = new ImageListener() {
                        @Override
                        public void onLoadSuccess(Bitmap bitmap) {
                            mediaBuilder.putBitmap(
                                    MediaMetadataCompat.METADATA_KEY_ART, bitmap);
                            callback.onSuccess(mediaBuilder.build());
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            putPlaceHoldersBitmaps(mediaInfo, mediaBuilder);
                        }

                        private void putPlaceHoldersBitmaps(
                                @NonNull MediaInfo mediaInfo, @NonNull MediaMetadataCompat.Builder mediaBuilder) {
                            // Media type 1 gets the radio placeholder, types 2 and 3 the artist
                            // placeholder, and every other type the playlist placeholder.
                            int typeMedia = mediaInfo.getMediaType();
                            Bitmap bitmap;
                            if (typeMedia == 1) {
                                bitmap = getPlaceHolderRadio();
                            } else if (typeMedia == 2 || typeMedia == 3) {
                                bitmap = getPlaceHolderArtista();
                            } else {
                                bitmap = getPlaceHolderPlaylist();
                            }
                            mediaBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap);
                            callback.onSuccess(mediaBuilder.build());
                        }

                        @Override
                        public void onLoadPrepare(@Nullable Drawable placeHolderDrawable) {
                            putPlaceHoldersBitmaps(mediaInfo, mediaBuilder);
                        }
                    };
                    // Type 3 covers are passed through proxyThisUrl and requested at the podcast
                    // small size; other types load the cover URL as given, at the default size.
                    if (mediaInfo.getMediaType() == 3) {
                        String picture_url = ImageManager.getInstance().proxyThisUrl(mediaInfo.getCoverPhoto());
                        ImageManager.getInstance().loadBitmapWithListener(ImageManager.getImageUrl(picture_url), ImageManager.PODCAST_IMAGE_SMALL_SIZE, listener);
                    } else {
                        final String coverPhoto = mediaInfo.getCoverPhoto();
                        ImageManager.getInstance().loadBitmapWithListener(ImageManager.getImageUrl(coverPhoto), listener);
                    }
                    break;
                // Text, duration and id as in type 0, without album or the heart rating; the cover
                // is always proxied and loaded at the podcast small size.
                case 3:
                    mediaBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mediaInfo.getDuration());
                    mediaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mediaInfo.getTitle());
                    mediaBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaInfo.getTitle());
                    mediaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, mediaInfo.getSubtitle());
                    mediaBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mediaInfo.getSubtitle());
                    mediaBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mediaInfo.getDuration());
                    mediaBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaInfo.getId());

                    final ImageListener podcastListener = new ImageListener() {
                        @Override
                        public void onLoadSuccess(Bitmap bitmap) {
                            mediaBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap);
                            callback.onSuccess(mediaBuilder.build());
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            putPlaceHoldersBitmaps(mediaBuilder);
                        }

                        // This listener always falls back to the artist placeholder, whatever the
                        // media type.
                        private void putPlaceHoldersBitmaps(@NonNull MediaMetadataCompat.Builder mediaBuilder) {
                            mediaBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, getPlaceHolderArtista());
                            callback.onSuccess(mediaBuilder.build());
                        }

                        @Override
                        public void onLoadPrepare(@Nullable Drawable placeHolderDrawable) {
                            putPlaceHoldersBitmaps(mediaBuilder);
                        }
                    };
                    String coverPA = ImageManager.getInstance().proxyThisUrl(mediaInfo.getCoverPhoto());
                    ImageManager.getInstance().loadBitmapWithListener(ImageManager.getImageUrl(coverPA), ImageManager.PODCAST_IMAGE_SMALL_SIZE, podcastListener);
                    break;
                // No cover is loaded here: the art is decoded from resources on each call, and the
                // case then falls into default, which delivers the build.
                case 2:
                    final ApaMetadata apaMetadata = ApaManager.getInstance().getMetadata();
                    mediaBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, apaMetadata.getString("ad_title_banner"));
                    mediaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, apaMetadata.getString("ad_title_banner"));
                    mediaBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, BitmapFactoryInstrumentation.decodeResource(resources, R.drawable.cm_placeholder_playlist));
                    // falls through to deliver the addon metadata
                default:
                    callback.onSuccess(mediaBuilder.build());
                    break;
            }
        }
    }

    /**
     * Builds the playback state. Position 0 is reported as -1, an unknown position: position 0
     * becomes -1, while 42000 passes through unchanged. Type 0 needs currentMedia; when it is
     * null, the exception is logged and the code falls into the type 3 addon branch.
     */
    @MainThread
    @NonNull
    @Override
    public PlaybackStateCompat.Builder getPlaybackState(
            int metaDataType, int playbackState, @Nullable MediaInfo currentMedia, long position) {

        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
        long pos = (position != 0) ? position : -1;
        switch (metaDataType) {
            case 0:
                if (currentMedia != null) {
                    // Both the action set and the extras read the shared PlayerMusicManager state
                    // as well as the given media.
                    playbackStateBuilder.setActions(getActions(currentMedia));
                    playbackStateBuilder.setExtras(getPlaybackStateExtras(currentMedia));
                    final boolean isMediaFavorite = currentMedia.isFavorite();
                    // The favorite action label comes from a metadata string chosen by the current
                    // favorite flag, and its icon switches between the enabled and the outline
                    // drawable.
                    PlaybackStateCompat.CustomAction customActionFavorite = new PlaybackStateCompat.CustomAction.Builder(
                            "waze.favorite",
                            ApaManager.getInstance().getMetadata().getString(
                                    isMediaFavorite ? "title_alert_favoritos_desmarcar" : "title_alert_favoritos"),
                            isMediaFavorite ? com.draralor.imk.lib.R.drawable.sel_bt_favoritos_enable
                                    : com.draralor.imk.lib.R.drawable.sel_bt_favoritos_outline)
                            .build();
                    // Built for every media type here, but attached only in the type 3 case below.
                    PlaybackStateCompat.CustomAction customRewind = new PlaybackStateCompat.CustomAction.Builder(
                            ACTION_SEEK_15_SECONDS_BACK, "Retroceder 15 segundos",
                            com.draralor.imk.lib.R.drawable.pm_previous_interval_svg).build();
                    PlaybackStateCompat.CustomAction customFordward = new PlaybackStateCompat.CustomAction.Builder(
                            ACTION_SEEK_15_SECONDS_FORWARD, "Adelantar 15 segundos",
                            com.draralor.imk.lib.R.drawable.pm_next_interval_svg).build();

                    // Media type decides position, speed and custom actions. Type 1 always reports
                    // position -1 at speed 1 and may add favorite. Type 2 reports the position at
                    // speed 1. Type 3 uses the player's playback speed and adds both seek actions.
                    // Any other type is like type 2, plus the favorite action.
                    switch (currentMedia.getMediaType()) {
                        case 1:
                            playbackStateBuilder.setState(playbackState, -1, 1);
                            // Favorite is offered only online and while WazeUtils reports a
                            // connection.
                            if (!isOffline() && WazeUtils.isWazeConnected()) {
                                playbackStateBuilder.addCustomAction(customActionFavorite);
                            }
                            break;
                        case 2:
                            playbackStateBuilder.setState(playbackState, pos, 1);
                            break;
                        case 3:
                            playbackStateBuilder.setState(playbackState, pos, PlayerMusicManager.getInstance().getPlaybackSpeed());
                            playbackStateBuilder.addCustomAction(customRewind);
                            playbackStateBuilder.addCustomAction(customFordward);
                            break;
                        default:
                            playbackStateBuilder.setState(playbackState, pos, 1);
                            if (!isOffline() && WazeUtils.isWazeConnected()) {
                                playbackStateBuilder.addCustomAction(customActionFavorite);
                            }
                    }
                    return playbackStateBuilder;
                } else {
                    GeneralLog.logException(new Exception("can't use MetaDataType.MEDIAINFO with a null mediaInfo"));
                    // falls through to the addon playback state
                }
            // Addon stream state: the actions follow AddonStreamManager's state, the extras carry
            // only the seek step, the speed comes from the addon manager, and both seek actions
            // are attached.
            case 3:
                playbackStateBuilder.setActions(getActionsAddon());
                playbackStateBuilder.setExtras(getAddonPlaybackStateExtras());
                PlaybackStateCompat.CustomAction customRewind = new PlaybackStateCompat.CustomAction.Builder(
                        ACTION_SEEK_15_SECONDS_BACK, "Retroceder 15 segundos",
                        com.draralor.imk.lib.R.drawable.pm_previous_interval_svg).build();
                PlaybackStateCompat.CustomAction customFordward = new PlaybackStateCompat.CustomAction.Builder(
                        ACTION_SEEK_15_SECONDS_FORWARD, "Adelantar 15 segundos",
                        com.draralor.imk.lib.R.drawable.pm_next_interval_svg).build();
                playbackStateBuilder.setState(playbackState, pos, AddonStreamManager.Companion.getInstance().getPlaybackSpeed());
                playbackStateBuilder.addCustomAction(customRewind);
                playbackStateBuilder.addCustomAction(customFordward);
                return playbackStateBuilder;
            // Other metadata types carry no actions: the state is NONE without media and BUFFERING
            // with it, at position -1 and speed 1.
            default:
                playbackStateBuilder.setState(currentMedia == null ? PlaybackStateCompat.STATE_NONE :
                        PlaybackStateCompat.STATE_BUFFERING, -1, 1f);
        }
        return playbackStateBuilder;
    }

    /**
     * Actions available for the addon stream according to its playback state.
     *
     * @return the list of available actions.
     */
    private long getActionsAddon() {
        // Example: STATE_PAUSED gives play, rewind, fast forward, seek, play-pause,
        // play-from-search and the two prepare actions, then rating, repeat and shuffle, but no
        // plain pause; STATE_BUFFERING also leaves out play-pause.
        long actions;
        switch (AddonStreamManager.Companion.getInstance().getPlayBackState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                actions = (
                        PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_PAUSE |
                                PlaybackStateCompat.ACTION_REWIND |
                                PlaybackStateCompat.ACTION_FAST_FORWARD |
                                PlaybackStateCompat.ACTION_SEEK_TO |
                                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                                PlaybackStateCompat.ACTION_PREPARE |
                                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
                );
                GeneralLog.d(tag, "setting up buttons for playing state");
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                actions = (
                        PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_REWIND |
                                PlaybackStateCompat.ACTION_FAST_FORWARD |
                                PlaybackStateCompat.ACTION_SEEK_TO |
                                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                                PlaybackStateCompat.ACTION_PREPARE |
                                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
                );
                GeneralLog.d(tag, "setting up buttons for paused state");
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                actions = (
                        PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_REWIND |
                                PlaybackStateCompat.ACTION_FAST_FORWARD |
                                PlaybackStateCompat.ACTION_SEEK_TO |
                                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                                PlaybackStateCompat.ACTION_PREPARE |
                                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH);
                GeneralLog.d(tag, "setting up buttons for buffering state");
                break;
            // Any other state returns early with play, search and prepare only, so rating, repeat
            // and shuffle are not added for it.
            default:
                GeneralLog.d(tag, "setting up buttons for state: " + PlayerMusicManager.getInstance().getPlayBackState());
                return (
                        PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                                PlaybackStateCompat.ACTION_PREPARE |
                                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH);
        }

        actions |= PlaybackStateCompat.ACTION_SET_RATING |
                PlaybackStateCompat.ACTION_SET_REPEAT_MODE |
                PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE;
        return actions;
    }

    /**
     * Actions available for the current media according to the player state.
     * Seeking is only offered to non free users on media of type 0, or while a podcast plays.
     *
     * @param currentMedia current song to play
     * @return available actions.
     */
    private long getActions(@NonNull MediaInfo currentMedia) {
        // The base set depends only on the player's state; currentMedia is read only for the seek
        // rule after the switch.
        long actions;
        // While a podcast plays, the skip actions are replaced by rewind, fast forward and seek,
        // so this method never offers skip actions during a podcast.
        final boolean podcastPlaying = PlayerMusicManager.getInstance().isPlayingPodcast();
        switch (PlayerMusicManager.getInstance().getPlayBackState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                actions = (
                        PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                                PlaybackStateCompat.ACTION_PREPARE |
                                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
                );
                if (podcastPlaying) {
                    actions |= PlaybackStateCompat.ACTION_REWIND |
                            PlaybackStateCompat.ACTION_FAST_FORWARD |
                            PlaybackStateCompat.ACTION_SEEK_TO;
                } else {
                    // Each skip direction appears only when the player allows it; canNext adds the
                    // last-song check for control type 0.
                    if (canPrevious()) {
                        actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
                    }
                    if (canNext()) {
                        actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
                    }

                }
                // Only the playing state adds plain pause; play-pause is added for playing and
                // paused but not for buffering.
                actions |= PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE;
                GeneralLog.d(tag, "setting up buttons for playing state");
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                actions = (
                        PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                                PlaybackStateCompat.ACTION_PREPARE |
                                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
                );
                if (podcastPlaying) {
                    actions |= PlaybackStateCompat.ACTION_REWIND |
                            PlaybackStateCompat.ACTION_FAST_FORWARD |
                            PlaybackStateCompat.ACTION_SEEK_TO;
                } else {
                    if (canPrevious()) {
                        actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
                    }
                    if (canNext()) {
                        actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
                    }
                }
                actions |= PlaybackStateCompat.ACTION_PLAY_PAUSE;
                GeneralLog.d(tag, "setting up buttons for paused state");
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                actions = (
                        PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                                PlaybackStateCompat.ACTION_PREPARE |
                                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
                );
                if (podcastPlaying) {
                    actions |= PlaybackStateCompat.ACTION_REWIND |
                            PlaybackStateCompat.ACTION_FAST_FORWARD |
                            PlaybackStateCompat.ACTION_SEEK_TO;
                } else {
                    if (canPrevious()) {
                        actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
                    }
                    if (canNext()) {
                        actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
                    }
                }
                GeneralLog.d(tag, "setting up buttons for buffering state");
                break;
            // Any other state returns early with play, search and prepare only, skipping the seek
            // rule and the rating, repeat and shuffle flags.
            default:
                GeneralLog.d(tag, "setting up buttons for state: " + PlayerMusicManager.getInstance().getPlayBackState());
                return (PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                        PlaybackStateCompat.ACTION_PREPARE |
                        PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH);
        }
        // Example: a non-free user on type 0 media, paused and not in a podcast, gets
        // ACTION_SEEK_TO here; a free user, or media of another type, gets seek only while a
        // podcast plays.
        if (!isFreeUser() && currentMedia.getMediaType() == 0) {
            actions |= PlaybackStateCompat.ACTION_SEEK_TO;
        }
        // Rating, repeat and shuffle are added for playing, paused and buffering alike.
        actions |= PlaybackStateCompat.ACTION_SET_RATING |
                PlaybackStateCompat.ACTION_SET_REPEAT_MODE |
                PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE;
        return actions;
    }


    /**
     * Only logs which of two known calling package names asked for a playlist; any other origin
     * does nothing.
     */
    @Override
    public void sendAnalyticsPlaylist(@NonNull String origin, @NonNull PlaylistVO playlistVO) {
        switch (origin) {
            case "com.google.android.projection.gearhead":
                GeneralLog.d(tag, "Analytics for Android Auto");
                break;
            case "com.google.android.googlequicksearchbox":
                GeneralLog.d(tag, "Analytics for Driving mode");
                break;
        }
    }

    /**
     * Country code from Store, read on each call; used for the tops, radios and DJs requests.
     */
    private String getCountry() {
        return Store.getCountryCode(context);
    }

    /**
     * Evaluated on every call, so a mode change between two chained requests can send them to
     * different repositories.
     */
    private PlaylistDataRepository getRepository() {
        return Connectivity.isOfflineMode(context) ? dbRepo : httpRepo;
    }

    /**
     * Reads the saved user from shared preferences on each call, so the id follows the current
     * login.
     */
    private String getUserId() {
        return User.loadSharedPreference(context).getUserId();
    }

    private boolean isOffline() {
        return Connectivity.isOfflineMode(context);
    }

    /**
     * A preview subscription counts as free; getActions uses this to withhold seeking on type 0
     * media.
     */
    public boolean isFreeUser() {
        return MySubscription.isPreview(context);
    }

    /**
     * Decoded once and cached in the field; if decoding gives null, the field stays null and the
     * next call decodes again.
     */
    private Bitmap getPlaceHolderPlaylist() {
        if (place_holder_playlists == null) {
            place_holder_playlists = BitmapFactoryInstrumentation.decodeResource(
                    context.getResources(), R.drawable.cm_placeholder_playlist);
        }
        return place_holder_playlists;
    }

    /**
     * Same lazy caching, using the radio placeholder from the lib module's resources.
     */
    private Bitmap getPlaceHolderRadio() {
        if (cm_placeholder_radio == null) {
            cm_placeholder_radio = BitmapFactoryInstrumentation.decodeResource(
                    context.getResources(), com.draralor.imk.lib.R.drawable.cm_placeholder_radio);
        }
        return cm_placeholder_radio;
    }

    /**
     * Same lazy caching for the artist placeholder, shared by media types 2 and 3.
     */
    private Bitmap getPlaceHolderArtista() {
        if (cm_placeholder_artist == null) {
            cm_placeholder_artist = BitmapFactoryInstrumentation.decodeResource(
                    context.getResources(), R.drawable.cm_placeholder_artist);
        }
        return cm_placeholder_artist;
    }

    /**
     * A stored timestamp of 0 means nothing was stored and forces a request. Otherwise a request
     * is needed when the current time is later than the stored one: stored at 10:00 and checked at
     * 10:05 gives true, while a stored time ahead of the clock gives false.
     */
    private boolean haveToMakeRequestRecently() {
        long timestamp = userDataPersistentUtility.getRecentlyTimestamp();
        if (timestamp == 0) return true;
        Calendar savedTimestamp = Calendar.getInstance();
        savedTimestamp.setTimeInMillis(timestamp);
        Calendar currentTimestamp = Calendar.getInstance();
        return currentTimestamp.after(savedTimestamp);
    }

    /**
     * Backward skipping is decided by the player alone; getActions reads this to add the previous
     * action.
     */
    @Override
    public boolean canPrevious() {
        return PlayerMusicManager.getInstance().canPlayPrevious();
    }

    @Override
    public boolean canNext() {
        // With control type 0, the player must also not be on the last song of the playlist:
        // canPlayNext true on the last song gives false here for type 0, but true for other
        // control types or when there are no controls.
        if (PlayerMusicManager.getInstance().getControls() != null &&
                PlayerMusicManager.getInstance().getControls().getControlType() == 0) {
            return PlayerMusicManager.getInstance().canPlayNext() && !PlayerMusicManager.getInstance().isLastSongByPlaylist();
        }
        return PlayerMusicManager.getInstance().canPlayNext();
    }

    /**
     * Addon extras carry only the seek step and never the favorite flag or the reserved skip
     * space.
     */
    private Bundle getAddonPlaybackStateExtras() {
        Bundle bundle = new Bundle();
        bundle.putInt("waze.state.seekSecs", SEEK_15_SECOND);
        return bundle;
    }

    /**
     * Fills the playback extras: seek seconds while a podcast plays, reserved space for the
     * skip buttons otherwise, and the favorite state when online.
     *
     * @return extras options to put in the mediaSession.
     */
    private Bundle getPlaybackStateExtras(MediaInfo mediaInfo) {
        Bundle bundle = new Bundle();
        // The podcast check reads the player's state, not the given media.
        if (PlayerMusicManager.getInstance().isPlayingPodcast()) {
            bundle.putInt("waze.state.seekSecs", SEEK_15_SECOND);
        } else {
            //reserves the same space for next as previous action
            bundle.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true);
            //reserves the same space for previous as next action
            bundle.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true);
        }
        // The favorite flag is left out offline, matching the favorite custom action, which is
        // also offered only online.
        if (!isOffline()) {
            bundle.putBoolean("waze.state.isFavorite", mediaInfo.isFavorite());
        }
        return bundle;
    }

    /**
     * A source-retention annotation used only to hold string constants. These ids are compared
     * with string switch cases in getAllMediaBrowserItems and against the driving-mode config
     * lists, so their values must stay distinct and match the ids in the config.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaIds {
        /**
         * Root ids that name the parent of a browse request; only ROOT_ANDROID_AUTO is checked in
         * this class.
         */
        String ROOT_ANDROID_AUTO = "ROOT_ANDROID_AUTO";
        String ROOT_DRIVING_MODE_ALL = "ROOT_ID_DRIVING_MODE_ALL";
        String ROOT_DRIVING_MODE_RECOMMENDATIONS = "ROOT_DRIVING_MODE_RECOMMENDATIONS";
        String ROOT_SELF = "ROOT_ID_SELF";
        String MEDIA_ID_RECENTLY_LISTENED = "MEDIA_ID_RECENTLY_LISTENED";
        String MEDIA_ID_DOWNLOADED_ALBUMS = "MEDIA_ID_DOWNLOADED_ALBUMS";
        String MEDIA_ID_HIGHLIGHTS = "MEDIA_ID_HIGHLIGHTS";
        String MEDIA_ID_HINTS = "MEDIA_ID_HINTS";
        String MEDIA_ID_MOODS = "MEDIA_ID_MOODS";
        String MEDIA_ID_PLAYLISTS = "MEDIA_ID_PLAYLISTS";
        String MEDIA_ID_RELEASES = "MEDIA_ID_RELEASES";
        String MEDIA_ID_SINGLES = "MEDIA_ID_SINGLES";
        String MEDIA_ID_TOP_ALBUMS = "MEDIA_ID_TOP_ALBUMS";
        String MEDIA_ID_TOP_PLAYLISTS = "MEDIA_ID_TOP_PLAYLISTS";
        String MEDIA_ID_TOP_TRACKS = "MEDIA_ID_TOP_TRACKS";
        String MEDIA_ID_DOWNLOADED_PLAYLISTS = "MEDIA_ID_DOWNLOADED_PLAYLISTS";
        String MEDIA_ID_ANDROID_AUTO = "MEDIA_ID_ANDROID_AUTO";
        String MEDIA_ID_WAZE = "MEDIA_ID_WAZE";
        String MEDIA_ID_DJS = "MEDIA_ID_DJS";
        String MEDIA_ID_RADIOS = "MEDIA_ID_RADIOS";
        String MEDIA_ID_PODCAST = "MEDIA_ID_PODCAST";
        String MEDIA_ID_DOWNLOADED_PODCAST = "MEDIA_ID_DOWNLOADED_PODCAST";
    }
}
