package com.alrarix.service.provider;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.DJ;
import com.alrarix.models.DjSong;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.TopRadios;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.utils.SearchUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Supplies the data the music service exposes to media browsers. Fetches go through callbacks, and
 * the getMediaItems methods turn models into MediaItem lists.
 */
public interface MusicPlayerServiceProvider {

    /***
     * Get a single track metadata from Client's model.
     *
     * @param type      Defines the type of metadata you want (@see { {@link MetaDataType} }).
     * @param mediaInfo Identify the trackVO. (It depends on type too).
     * @param callback  Receives a Metadata object containing trackVO's info.
     */
    void getMediaCompact(@MetaDataType int type, @Nullable MediaInfo mediaInfo, @NonNull GenericCallback<MediaMetadataCompat> callback);

    /***
     * Get all lists necesary to build main view of service.
     */
    void getAll(@NonNull GetAllCallback callback);

    void getTopRadios(@NonNull GenericCallback<List<TopRadios>> callback);

    void getTopDjs(@NonNull GenericCallback<List<DJ>> callback);

    void getDjSongs(@NonNull String djId, @NonNull GenericCallback<List<DjSong>> callback);

    void getAppTops(@NonNull GenericCallback<GetAppTopsVO> callback);

    void getRecentlyListened(@NonNull GenericCallback<List<EntityInfo>> callback);

    void getUserPlaylists(@NonNull GetPlaylistsCallback callback);

    void getDefaultPlaylist(@NonNull GenericCallback<PlaylistVO> callback);

    void getArtistTracks(@NonNull String artistId, @NonNull GenericCallback<List<TrackVO>> callback);

    void getMyDownloadedPlaylist(@NonNull GenericCallback<List<PlaylistVO>> callback);

    void getMyDownloadedAlbums(@NonNull GenericCallback<List<AlbumVO>> callback);

    void getPlaylistsById(@NonNull String list, @NonNull GetPlaylistCallback callback);

    void sendAnalyticsPlaylist(@NonNull String type, @NonNull PlaylistVO tracks);

    /**
     * Results arrive through the callback, not as a return value.
     */
    void search(@NonNull String query, @NonNull Bundle options, @NonNull SearchUtil.FindResultCallback resultCallback);

    /***
     * Get finished list objects into MediaItem.
     *
     * @param highlights List with Highlights items.
     *
     * @return A MediaItem List representation of highlights param .
     */
    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsHighlights(@Nullable GetAppTopsVO.HighlightsBean highlights);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsDjsWithSong(@NonNull List<DJ> djs);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsEntityInfo(@NonNull List<EntityInfo> entityInfos);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsHints(@Nullable List<GetAppTopsVO.HintsBean> hints);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsTopAlbums(@Nullable List<GetAppTopsVO.TopAlbumsBean> albums);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsPodcast(@Nullable List<Podcast> podcasts);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsRadios(@Nullable List<TopRadios> radios);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsMoods(@Nullable List<GetAppTopsVO.MoodsBean> moods);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsTracks(@Nullable List<TrackVO> tracks, @Nullable Bitmap icon);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsDjs(@Nullable List<DJ> tops);

    /**
     * The cover must be non-null, while the song list may be null.
     */
    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsDjSong(@NonNull String cover, @Nullable List<DjSong> songs);

    /**
     * The myDownload flag is part of the contract, so it must be passed even when the items come
     * from another source.
     */
    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsPlaylist(@Nullable List<PlaylistVO> items, boolean myDownload);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsAlbums(@Nullable List<AlbumVO> items, boolean myDownload);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsReleases(@Nullable List<GetAppTopsVO.ReleasesBean> releases);

    @NonNull
    List<MediaBrowserCompat.MediaItem> getMediaItemsSingles(@Nullable List<GetAppTopsVO.SinglesBean> singles);

    /***
     * Generates an object builder that contains all playback state needed data.
     *
     * @param state        The Playback state status.
     * @param playerAction Current player state.
     * @param metaData     Data of track playing or preparing to @see {@link MediaInfo}
     * @param currentPos   Current playing position.
     *
     * @return PlaybackStateCompat.Builder with all data provided.
     */
    PlaybackStateCompat.Builder getPlaybackState(int state, int playerAction, @Nullable MediaInfo metaData, long currentPos);

    /***
     * Get all items to build all selectable options.
     *
     * @return MediaItem List with all options.
     */
    @NonNull
    List<MediaBrowserCompat.MediaItem> getAllMediaBrowserItems(@Nullable GetAppTopsVO getAppTopsVO, String rootId);

    boolean canPrevious();

    boolean canNext();

    interface GetPlaylistCallback {
        /**
         * The playlist may be null, so implementations must check before use.
         */
        void getPlaylist(@Nullable PlaylistVO playlist);
    }

    interface GetPlaylistsCallback {
        /**
         * Receives a non-null list, so callers never need a null check here.
         */
        void getPlaylists(@NonNull List<PlaylistVO> playlists);
    }

    interface GetAllCallback {
        /**
         * The tops data may be null, so the main view must handle its absence.
         */
        void getAll(@Nullable GetAppTopsVO appTops);
    }

    /**
     * The annotation is kept only in source, so type values are checked at compile time and travel
     * as plain ints. The four constants must stay distinct.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MetaDataType {
        int MEDIAINFO = 0;
        int EMPTY = 1;
        int AD = 2;
        int ADDON = 3;
    }
}
