/*
 * Loads the top playlists for the app's tops screen with one request task, with no paging and no
 * offline source. Results are kept in this model's own static Cache, which clearCache throws away.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.GetAppTopsTopPlaylistsTask;
import com.alrarix.models.PlaylistVO;

import java.util.List;

public class GetAppTopsTopPlaylistsModel extends AbstractPlaylistsModel {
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
        return new GetAppTopsTopPlaylistsTask(context);
    }

    @NonNull
    @Override
    public void getPlaylistDownloaded(GenericCallback<List<PlaylistVO>> callback) {
        // Offline loading is not supported; calling this always throws.
        throw new IllegalStateException();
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

    public GetAppTopsTopPlaylistsModel(Context context,@Nullable List<PlaylistVO> playlistList) {
        // The caller's starting list, which may be null, is passed on to the base class.
        super(context,playlistList);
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
