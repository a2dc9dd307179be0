/*
 * Loads an artist's albums in pages of 50 and appends later pages to the same list. The first page
 * is kept in a static Cache tagged with the artist id, so a new model for the same artist reuses
 * it, and the constructor drops the cache when it belongs to another artist. Playing or
 * downloading an album uses its track list when present and otherwise fetches tracks through
 * AlbumRepository first. Download state is computed on a background thread and delivered on the UI
 * thread.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.ArtistAlbumsMVP;
import com.alrarix.managers.player.AlbumDownloadStateProvider;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.tasks.ArtistAlbumsTask;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.repository.AlbumRepositoryImpl;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ArtistAlbumsModel extends BaseModel implements ArtistAlbumsMVP.Model {
    /**
     * Page size for every request, also used by canRequestMoreAlbums to tell a full page from a
     * partial one.
     */
    private static final int ALBUMS_PAGE_SIZE = 50;
    private final AlbumDownloadStateProvider albumDownloadStateProvider = new AlbumDownloadStateProvider();
    @NonNull private final String artistId;
    /**
     * Cleared while a page request is pending and after an empty page; restored on failure.
     */
    private boolean canRequestMoreAlbums = true;
    /**
     * After the first load this is the same list object the Cache holds, so pages appended here
     * also grow the cached list.
     */
    private List<AlbumVO> albums;
    private final AlbumRepository albumRepository;

    public ArtistAlbumsModel(Context context, @NonNull String artistId) {
        super(context);
        this.artistId = artistId;
        albumRepository = new AlbumRepositoryImpl(context);
        clearCacheIfNeeded();
    }

    private void clearCacheIfNeeded() {
        // With no cache yet there is nothing to invalidate.
        if (Cache.instance == null) {
            return;
        }
        final String cachedArtistId = Cache.instance.artistId;
        // artistId is non-null, so equals is safe even when the cached id is null; a null cached
        // id counts as another artist and the cache is cleared.
        final boolean mustUpdateCache = !artistId.equals(cachedArtistId);
        if (mustUpdateCache) {
            clearCache();
        }
    }

    private void requestStartingAlbumsOnline(GenericCallback<List<AlbumVO>> onSuccess,
            ErrorCallback onError) {
        // The first page always starts at index 0.
        ArtistAlbumsTask task = new ArtistAlbumsTask(context, artistId, 0, ALBUMS_PAGE_SIZE);
        task.setOnRequestSuccess(albumVOS -> {
            albums = albumVOS;
            // The cache stores the same list reference as the field, not a copy, together with the
            // artist it belongs to.
            Cache.getInstance().albums = albums;
            Cache.getInstance().artistId = artistId;
            onSuccess.onSuccess(albumVOS);
        });
        task.setOnRequestFailed(onError::onError);
        sendRequest(task);
    }

    @Override
    public void cancelPendingRequests() {
        super.cancelPendingRequests();
        // Repository requests for album tracks are cancelled along with the model's own.
        if (albumRepository != null) {
            albumRepository.cancelPendingRequests();
        }
    }

    @Override
    public void clearCache() {
        if (Cache.instance == null) {
            return;
        }
        Cache.instance.albums = null;
        Cache.instance.artistId = null;
        // With instance set to null, the next getInstance builds an empty Cache.
        Cache.instance = null;
    }

    @Override
    public void download(AlbumVO album) {
        if (Util.isNotEmpty(album.getTrackList())) {
            download(album.getTrackList());
        } else {
            // When the album has no tracks they are fetched first; requestTracks ignores
            // repository errors, so a failed fetch downloads nothing and reports nothing.
            requestTracks(album, tracks -> download(tracks));
        }
    }

    @Override
    public void play(AlbumVO album) {
        if (Util.isNotEmpty(album.getTrackList())) {
            play(album.getTrackList());
        } else {
            requestTracks(album, this::play);
        }
    }

    @Override
    public void requestMoreAlbums(int startIndex, GenericCallback<List<AlbumVO>> onSuccess,
            ErrorCallback onError) {
        ArtistAlbumsTask task = new ArtistAlbumsTask(context, artistId, startIndex, ALBUMS_PAGE_SIZE);
        task.setOnRequestSuccess(albumVOS -> {
            // albums must already be set, so this must follow a successful requestStartingAlbums.
            albums.addAll(albumVOS);
            // An empty page stops further paging.
            canRequestMoreAlbums = !albumVOS.isEmpty();
            onSuccess.onSuccess(albumVOS);
        });
        task.setOnRequestFailed(throwable -> {
            // A failure re-enables paging so the caller can retry the same page.
            canRequestMoreAlbums = true;
            onError.onError(throwable);
        });
        // Cleared before sending so canRequestMoreAlbums returns false while this page is pending
        // and a second request for it is not started.
        this.canRequestMoreAlbums = false;
        sendRequest(task);
    }

    @Override
    public void requestStartingAlbums(GenericCallback<List<AlbumVO>> onSuccess,
            ErrorCallback onError) {
        // getInstance creates an empty cache if none exists; a non-null list is served without a
        // network call, relying on the constructor having dropped another artist's cache.
        List<AlbumVO> albumList = Cache.getInstance().albums;
        if (albumList != null) {
            albums = albumList;
            onSuccess.onSuccess(albumList);
        } else {
            requestStartingAlbumsOnline(onSuccess, onError);
        }
    }

    private static void download(@NonNull List<TrackVO> tracks) {
        for (TrackVO track : tracks) {
            PlayerMusicManager.getInstance().downloadTrack(track);
        }
    }

    private void play(List<TrackVO> tracks) {
        // Both track lists receive their own copies, so the playlist does not share the album's
        // list; shuffle is reset to 0 before playback starts.
        PlaylistVO playlist = new PlaylistVO();
        playlist.setTrackList(new ArrayList<>(tracks));
        playlist.setOriginTrackList(new ArrayList<>(tracks));
        playlist.setEntityType("album");
        PlayerMusicManager.getInstance().setShuffleStatus(0);
        PlayerMusicManager.getInstance().playPlaylist(playlist);
    }

    private void requestTracks(AlbumVO album, GenericCallback<List<TrackVO>> callback) {
        albumRepository.getAlbumTracks(album, new BaseRepository.OnCallbackRepository<AlbumVO>() {
            @Override
            public void onSuccess(AlbumVO albumVO) {
                callback.onSuccess(albumVO.getTrackList());
            }

            @Override
            public void onError(Throwable error) {
                // ignore for now
            }
        });
    }

    @Override
    public boolean canRequestMoreAlbums() {
        // Paging continues only after a full page: with the flag set, 50 albums gives 50 % 50 = 0
        // and returns true, while 73 albums leaves 23 and returns false because the last page was
        // partial.
        return canRequestMoreAlbums && albums != null && albums.size() % ALBUMS_PAGE_SIZE == 0;
    }

    @Override
    public void cancelPendingDownloads(AlbumVO album) {
        PlayerMusicManager.getInstance().cancelAlbumDownload(album.getAlbumId(), null);
    }

    @Override
    public void getDownloadState(AlbumVO album, GenericCallback<Integer> onSuccess) {
        // The state lookup runs in the background and the result is posted back to the UI thread
        // before onSuccess runs.
        BackgroundUtil.executeLongTaskInBackground(() ->
                albumDownloadStateProvider.getDownloadStateCallback(album, (Integer state) ->
                        BackgroundUtil.runOnUiThread(() ->
                                onSuccess.onSuccess(state))));
    }

    @Override
    public void removeDownloads(AlbumVO album) {
        PlayerMusicManager.getInstance().removeDownloadedAlbum(album.getAlbumId());
    }

    /**
     * Static holder that outlives model instances; instance stays null until getInstance is called
     * and returns to null after clearCache.
     */
    public static class Cache {
        @Nullable static Cache instance;

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }

        private Cache() {
        }

        @Nullable List<AlbumVO> albums;
        @Nullable String artistId;
    }
}
