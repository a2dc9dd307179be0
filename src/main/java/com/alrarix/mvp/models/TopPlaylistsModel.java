/*
 * Supplies the top-playlists variant of AbstractPlaylistsModel. It provides the request task for a
 * given page offset, the "no_result" text and the downloaded playlists of type 3. Its cache is a
 * lazily created static Cache singleton. clearCache throws that singleton away, so the next
 * getCache call builds a fresh, empty one.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.TopPlaylistsTask;
import com.alrarix.models.PlaylistVO;

import java.util.List;

public class TopPlaylistsModel extends AbstractPlaylistsModel {

    @Override
    public void clearCache() {
        // Playlists is nulled before the singleton is dropped, so any caller still holding the old
        // Cache reference also loses the list.
        if (Cache.instance != null) {
            Cache.instance.playlists = null;
            Cache.instance = null;
        }
    }

    @NonNull
    @Override
    public AbstractRequestTask<List<PlaylistVO>> getPlaylistsTask(int start) {
        // Each call builds a new task for the "general" category. The start value is the paging
        // offset supplied by the caller.
        TopPlaylistsTask playlistTask = new TopPlaylistsTask(context, "general");
        playlistTask.setStart(start);
        return playlistTask;
    }

    @Override
    public String getResultsNotFoundText() {
        return getApaText("no_result");
    }

    @Singleton
    @NonNull
    @Override
    public Cache getCache() {
        return Cache.getInstance();
    }

    public TopPlaylistsModel(Context context, @Nullable List<PlaylistVO> historyPlaylists) {
        super(context, historyPlaylists);
    }

    @NonNull
    @Override
    public void getPlaylistDownloaded(GenericCallback<List<PlaylistVO>> listener) {
        // 3 = downloaded playlist type for top playlists
        DbInterfaceImpl.getInstance().getDownloadedPlaylistsByType(3, listener);
    }

    /**
     * Holds its own static instance, so this cache is kept apart from the cache of every other
     * subclass of AbstractPlaylistsModel.
     */
    public static class Cache extends AbstractPlaylistsModel.Cache {

        @Nullable
        static Cache instance;

        @NonNull
        public static Cache getInstance () {
            // Created on first access and after every clearCache, since clearCache resets instance
            // to null.
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }

        private Cache () {

        }
    }
}
