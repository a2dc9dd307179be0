/*
 * Provides the similar-artists list for one artist and keeps it in a static Cache that every
 * instance of this model shares. The constructor drops a cache held for another artist id and
 * seeds an empty cache with the passed list. requestArtists answers from the cache only when the
 * cache's artist id matches this one. Otherwise it fetches from the network and stores the result
 * together with the id before passing it on.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.NewArtistRelatedMVP;
import com.alrarix.managers.request.tasks.SimilarArtistsTask;
import com.alrarix.models.ArtistVO;
import com.draralor.imk.utils.Util;

import java.util.List;

public class NewArtistRelatedModel extends BaseModel implements NewArtistRelatedMVP.Model {

    private final String artistId;

    public NewArtistRelatedModel(Context context, @NonNull String artistId, @Nullable List<ArtistVO> artists) {
        super(context);
        this.artistId = artistId;
        clearCacheIfNeeded();
        // The passed list only fills an empty cache, and seeding records this artist id.
        if (Util.isEmpty(Cache.getInstance().artists)) {
            Cache.getInstance().artists = artists;
            Cache.getInstance().artistId = this.artistId;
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

    private void requestSimilarArtistsOnline(GenericCallback<List<ArtistVO>> onSuccess, ErrorCallback onError) {
        final SimilarArtistsTask request = new SimilarArtistsTask(context, this.artistId);
        // Both fields are overwritten together, so the stored list stays paired with the artist it
        // was fetched for.
        request.setOnRequestSuccess(model -> {
            Cache.getInstance().artists = model;
            Cache.getInstance().artistId = this.artistId;
            onSuccess.onSuccess(model);
        });
        request.setOnRequestFailed(onError::onError);
        sendRequest(request);
    }

    @Override
    public void clearCache() {
        if (Cache.instance == null) {
            return;
        }
        Cache.getInstance().artistId = null;
        Cache.getInstance().artists = null;
        // Dropping the singleton means the next getInstance returns a fresh, empty Cache.
        Cache.instance = null;
    }

    @Override
    public void requestArtists(GenericCallback<List<ArtistVO>> onSuccess, ErrorCallback onError) {
        final Cache cache = Cache.getInstance();
        // The id is checked again here, so a cache filled for another artist counts as empty and
        // triggers a fetch.
        final List<ArtistVO> artists = this.artistId.equals(cache.artistId) ? cache.artists : null;
        if (Util.isNotEmpty(artists)) {
            onSuccess.onSuccess(artists);
        } else {
            requestSimilarArtistsOnline(onSuccess, onError);
        }
    }

    public static class Cache {

        @Nullable
        static Cache instance;

        @Nullable
        String artistId;
        @Nullable
        List<ArtistVO> artists;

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
