/*
 * Supplies the user's own playlists to AbstractPlaylistsModel. Pages are fetched with a task keyed
 * by the user id, and downloaded playlists are filtered down to the ones the user owns. Each
 * successful response is sorted and then led by the identified-songs playlist. That playlist's id
 * comes either from a first entry with a history title or from a server request through
 * MyPlaylistsModel, and is stored with setIdentifiedPlaylistId. clearCache empties both the
 * repository cache and the static Cache singleton.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.UserPlaylistTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.repository.UserPlaylistRepositoryImpl;
import com.alrarix.repository.interfaces.UserPlaylistRepository;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.PlaylistUtils;

import java.util.ArrayList;
import java.util.List;

public class UserPlaylistsModel extends AbstractPlaylistsModel {

    private final UserPlaylistRepository userPlaylistRepository;

    public UserPlaylistsModel(Context context, @Nullable List<PlaylistVO> userPlaylist) {
        super(context, userPlaylist);
        userPlaylistRepository = new UserPlaylistRepositoryImpl(context);
    }

    @Override
    public void clearCache() {
        if (userPlaylistRepository != null) {
            userPlaylistRepository.clearCacheUserPlaylists();
        }
        if (Cache.instance != null) {
            Cache.instance.playlists = null;
            Cache.instance = null;
        }
    }

    @NonNull
    @Override
    public AbstractRequestTask<List<PlaylistVO>> getPlaylistsTask(int start) {
        // Every page request is bound to the current user id, and the caller supplies the paging
        // offset.
        UserPlaylistTask playlistTask = new UserPlaylistTask(context, getUserId());
        playlistTask.setStart(start);
        return playlistTask;
    }

    @Override
    public String getResultsNotFoundText() {
        return getApaText("no_result_playlist_my");
    }

    @Singleton
    @NonNull
    @Override
    public Cache getCache() {
        return Cache.getInstance();
    }

    @NonNull
    @Override
    public void getPlaylistDownloaded(GenericCallback<List<PlaylistVO>> listener) {
        // Wraps the caller's listener so that only playlists passing isOwner reach it, in their
        // original order. An empty downloaded list gives an empty result.
        GenericCallback<List<PlaylistVO>> downloadedListener = playlists -> {
            List<PlaylistVO> onlyUserPlaylist = new ArrayList<>();
            for (PlaylistVO playlist: playlists) {
                if (isOwner(playlist)) {
                    onlyUserPlaylist.add(playlist);
                }
            }
            listener.onSuccess(onlyUserPlaylist);
        };
        // 4 = downloaded playlist type for user playlists
        DbInterfaceImpl.getInstance().getDownloadedPlaylistsByType(4, downloadedListener);
    }

    @Override
    public void onSuccessPlaylistsRequest(List<PlaylistVO> response, GenericCallback<List<PlaylistVO>> listener) {
        // The rest of the work runs inside the sort callback, so the listener is only ever called
        // with the sorted list.
        PlaylistUtils.sortUserPlaylists(response, () -> {
            // If the sorted list starts with a history playlist, its id is used directly.
            // Otherwise, including when the response is empty, the id is requested from the
            // server.
            if (response.isEmpty() || !PlayListCoverUtil.isHistoryPlaylist(response.get(0).getTitle())) {
                MyPlaylistsModel myPlaylistsModel = new MyPlaylistsModel(context);
                myPlaylistsModel.requestIdentifiedPlaylist(serverResponse -> {
                    int intPlaylistIdentified;
                    try {
                        // A non-numeric server reply is logged and the response is delivered
                        // unchanged, without setting the identified id.
                        intPlaylistIdentified = Integer.parseInt(serverResponse);
                        setIdentifiedPlaylistId(intPlaylistIdentified);
                    } catch (NumberFormatException e) {
                        GeneralLog.e(e);
                        listener.onSuccess(response);
                        return;
                    }
                    // An id of zero or less leaves the response as it is. For a reply of "42", any
                    // existing copy is removed, a new identified-songs playlist is inserted at
                    // index 0, and addCountExtralist is called. The response list must be mutable
                    // for this insert.
                    if (intPlaylistIdentified > 0) {
                        removeIdentifiedSongsPlaylist(response, intPlaylistIdentified);
                        response.add(0,
                                PlaylistUtils.getIdentifiedSongsPlaylist(context, intPlaylistIdentified));
                        addCountExtralist();
                    }
                    listener.onSuccess(response);
                }, error -> listener.onSuccess(response));
            } else {
                setIdentifiedPlaylistId(response.get(0).getId());
                listener.onSuccess(response);
            }
        });
    }

    public static class Cache extends AbstractPlaylistsModel.Cache {

        @Nullable
        static Cache instance;

        @NonNull
        public static Cache getInstance () {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }

        private Cache () {

        }
    }
}
