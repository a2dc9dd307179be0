/*
 * Loads the free playlists with a single request task for the "general" category, with no paging
 * and no offline source. Results are kept in this model's own static Cache, which clearCache
 * throws away.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.FreePlaylistsTask;
import com.alrarix.models.PlaylistVO;

import java.util.ArrayList;
import java.util.List;

public class FreePlaylistsModel extends AbstractPlaylistsModel {
    @Override
    public boolean canRequestMorePlaylists(int page) {
        // Paging is never offered; everything comes from the one task.
        return false;
    }

    @NonNull
    @Override
    @Singleton
    public Cache getCache() {
        return Cache.getInstance();
    }

    @NonNull
    @Override
    public AbstractRequestTask<List<PlaylistVO>> getPlaylistsTask(int page) {
        // The page argument is ignored, and each call builds a new task.
        return new FreePlaylistsTask(context, "general");
    }

    @NonNull
    @Override
    public void getPlaylistDownloaded(GenericCallback<List<PlaylistVO>> callback) {
        // Offline loading is not supported and fails loudly rather than returning an empty list.
        throw new IllegalStateException("Free playlists should not be loaded in offline");
    }

    @Override
    public String getResultsNotFoundText() {
        return getApaText("no_result");
    }


    @Override
    public void clearCache() {
        // The next getInstance then builds an empty Cache.
        if (Cache.instance != null) {
            Cache.instance.playlists = null;
            Cache.instance = null;
        }
    }

    public FreePlaylistsModel(Context context) {
        // Always starts with an empty list; no initial playlists are taken from the caller.
        super(context, new ArrayList<>());
    }

    /**
     * Each model class declares its own static instance, so clearing this cache leaves other
     * models' caches as they are.
     */
    public static class Cache extends AbstractPlaylistsModel.Cache {
        @Nullable
        static Cache instance;

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }

            return instance;
        }

        private Cache() {
            // singleton needs a private constructor
        }
    }
}
