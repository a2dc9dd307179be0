/*
 * Loads artists similar to one artist and keeps the last result in a process-wide static Cache
 * keyed by artist id, so a new model for the same artist can answer without a network call. The
 * constructor clears the cache when it belongs to another artist, which keeps at most one artist's
 * list in it. A request answers from the cache on a hit and otherwise sends a SimilarArtistsTask
 * through BaseModel, storing the result and its artist id.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.SimilarArtistsMVP;
import com.alrarix.managers.request.tasks.SimilarArtistsTask;
import com.alrarix.models.ArtistVO;

import java.util.List;

public class SimilarArtistsModel extends BaseModel implements SimilarArtistsMVP.Model {

    @NonNull
    private final String artistId;
    private List<ArtistVO> artists;

    public SimilarArtistsModel(Context context, @NonNull String artistId) {
        super(context);
        this.artistId = artistId;
        // Running this at construction time means a model never serves another artist's list.
        clearCacheIfNeeded();
    }

    @Override
    public void requestSimilarArtists(GenericCallback<List<ArtistVO>> successCallback, ErrorCallback errorCallback) {
        // A cached empty list for this artist counts as a hit; null or another artist's list starts a network request.
        List<ArtistVO> artists = Cache.getInstance().artists;

        if (artists != null && artistId.equals(Cache.getInstance().artistId)) {
            this.artists = artists;
            successCallback.onSuccess(artists);
        } else {
            requestSimilarArtistsOnline(successCallback, errorCallback);
        }
    }

    @Override
    public void clearCache() {
        if (Cache.instance == null)
            return;

        // The fields are nulled before the instance is dropped, so any code still holding the old
        // Cache reference sees it as empty.
        Cache.instance.artistId = null;
        Cache.instance.artists = null;
        Cache.instance = null;
    }

    // Drops the cached artists when they belong to another artist
    private void clearCacheIfNeeded() {
        if (Cache.instance == null)
            return;

        String cacheArtistId = Cache.instance.artistId;

        if (!artistId.equals(cacheArtistId))
            clearCache();
    }

    private void requestSimilarArtistsOnline(GenericCallback<List<ArtistVO>> successCallback, ErrorCallback errorCallback) {
        SimilarArtistsTask requestSimilarArtistsTask = new SimilarArtistsTask(context, artistId);

        requestSimilarArtistsTask.setOnRequestSuccess(artists -> {
            this.artists = artists;
            // A null result is stored as is and counts as a miss on the next request.
            Cache.getInstance().artists = this.artists;
            Cache.getInstance().artistId = artistId;
            successCallback.onSuccess(this.artists);
        });

        // errorCallback must not be null: the method reference is evaluated here and throws
        // NullPointerException on null.
        requestSimilarArtistsTask.setOnRequestFailed(errorCallback::onError);
        sendRequest(requestSimilarArtistsTask);
    }

    /**
     * Lazily created singleton; clearCache discards it, and getInstance then creates a fresh,
     * empty one.
     */
    public static class Cache {
        @Nullable
        static Cache instance;

        @Nullable
        List<ArtistVO> artists;

        @Nullable
        String artistId;

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }

        private Cache() { }
    }
}
