/*
 * Loads an artist's albums in pages of 50 and keeps them in a static Cache that every instance of
 * this model shares. The constructor first drops a cache that holds another artist's id, then
 * seeds an empty cache with the passed albums. requestStartingAlbums serves the cached list when
 * it is not empty; otherwise it fetches the first page and records the artist id with it.
 * requestMoreAlbums appends later pages, and canRequestMoreAlbums allows paging only while the
 * last page came back full.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.NewArtistAlbumsMVP;
import com.alrarix.managers.request.tasks.ArtistAlbumsTask;
import com.alrarix.models.AlbumVO;
import com.draralor.imk.utils.Util;

import java.util.List;

public class NewArtistAlbumsModel extends BaseModel implements NewArtistAlbumsMVP.Model {

    /**
     * Sent as the page size with every request, and used to judge whether the last page was full.
     */
    private static final int ALBUMS_PAGE_SIZE = 50;

    private final String artistId;
    private final String artistName;
    /**
     * Cleared while a paging request is in flight and after an empty page, which stops paging; it
     * is set again when a request fails.
     */
    private boolean canRequestMoreAlbums = true;

    public NewArtistAlbumsModel(Context context, @NonNull String artistId, @NonNull String artistName, @Nullable List<AlbumVO> albums) {
        super(context);
        this.artistId = artistId;
        this.artistName = artistName;
        clearCacheIfNeeded();
        // An empty cache takes the passed list; a non-empty cache kept for the same artist wins
        // over it.
        if (Util.isEmpty(Cache.getInstance().albums)) {
            Cache.getInstance().albums = albums;
        }
    }

    private void clearCacheIfNeeded() {
        // With no cache yet there is nothing stale to drop, and reading the field directly avoids
        // creating a cache just to compare ids.
        if (Cache.instance == null) {
            return;
        }
        final String lastArtistId = Cache.getInstance().artistId;
        if (!this.artistId.equals(lastArtistId)) {
            clearCache();
        }
    }

    private void requestStartingAlbumsOnline(GenericCallback<List<AlbumVO>> onSuccess, ErrorCallback onError) {
        // Always starts at offset 0, so the result replaces the cached list rather than extending
        // it.
        final ArtistAlbumsTask request = new ArtistAlbumsTask(context, this.artistId, 0, ALBUMS_PAGE_SIZE);
        request.setOnRequestSuccess(model -> {
            Cache.getInstance().albums = model;
            Cache.getInstance().artistId = this.artistId;
            onSuccess.onSuccess(model);
        });
        request.setOnRequestFailed(onError::onError);
        sendRequest(request);
    }

    @Override
    public boolean canRequestMoreAlbums() {
        final List<AlbumVO> albumVOList = Cache.getInstance().albums;
        // Paging goes on only while the cached count is a multiple of the page size. For example,
        // 100 cached albums allow another request but 137 do not; an empty list (size 0) passes,
        // while null does not.
        return this.canRequestMoreAlbums && albumVOList != null && albumVOList.size() % ALBUMS_PAGE_SIZE == 0;
    }

    @Override
    public void clearCache() {
        if (Cache.instance == null) {
            return;
        }
        Cache.getInstance().albums = null;
        Cache.getInstance().artistId = null;
        // Nulling the singleton makes the next getInstance build a fresh Cache, and
        // requestMoreAlbums relies on that to notice the replacement.
        Cache.instance = null;
    }

    @Override
    public void requestMoreAlbums(int start, GenericCallback<List<AlbumVO>> onSuccess, ErrorCallback onError) {
        final ArtistAlbumsTask request = new ArtistAlbumsTask(context, this.artistId, start, ALBUMS_PAGE_SIZE);
        // Captured now so the success handler can tell whether clearCache ran while the request
        // was pending.
        final Cache cache = Cache.getInstance();
        request.setOnRequestSuccess(model -> {
            List<AlbumVO> cachedAlbums = cache.albums;
            if (Cache.instance != cache) {
                // The cache was replaced since this request was sent, so this page is not stored.
            } else if (cachedAlbums != null) {
                // Appends into the cached list object itself, so any holder of that same list sees
                // the new page.
                cachedAlbums.addAll(model);
            } else {
                Cache.getInstance().albums = model;
            }
            // An empty page marks the end; a non-empty one turns paging back on, still subject to
            // the page-size check.
            this.canRequestMoreAlbums = !model.isEmpty();
            onSuccess.onSuccess(model);
        });
        request.setOnRequestFailed(errorVO -> {
            this.canRequestMoreAlbums = true;
            onError.onError(errorVO);
        });

        // Set before sending, so canRequestMoreAlbums returns false until this request succeeds or
        // fails.
        this.canRequestMoreAlbums = false;
        sendRequest(request);
    }

    @Override
    public void requestStartingAlbums(GenericCallback<List<AlbumVO>> onSuccess, ErrorCallback onError) {
        final List<AlbumVO> albumsList = Cache.getInstance().albums;
        if (Util.isNotEmpty(albumsList)) {
            onSuccess.onSuccess(albumsList);
        } else {
            requestStartingAlbumsOnline(onSuccess, onError);
        }
    }

    public static class Cache {

        @Nullable
        static Cache instance;

        @Nullable
        List<AlbumVO> albums;
        @Nullable
        String artistId;

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }

        private Cache() {}
    }
}
