/*
 * Loads the mood list from the app tops request for the "general" category and plays a mood or
 * playlist on request. Playing a mood first turns it into a minimal PlaylistVO, then fetches its
 * tracks through the playlists repository, then plays a copy of the playlist. Failed track fetches
 * are dropped, so nothing plays and nothing is reported.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.MoodsMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetAppTopsTask;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.util.UtilModel;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.utils.Util;

import java.util.List;

public class MoodsModel extends BaseModel implements MoodsMVP.Model {

    private final PlaylistsRepository playlistsRepository;

    public MoodsModel(Context context) {
        super(context);
        playlistsRepository = new PlaylistsRepository(context);
    }

    /**
     * Does nothing when the playlist has no tracks. Otherwise it plays a copy made by UtilModel
     * rather than the passed object, after setting the shuffle status to 0.
     */
    private static void cloneAndPlay(@NonNull PlaylistVO currentPlaylistVO){
        if(Util.isNotEmpty(currentPlaylistVO.getTrackList())) {
            PlaylistVO clonedPlaylist = UtilModel.clonePlaylistForFreshPlay(currentPlaylistVO);
            PlayerMusicManager.getInstance().setShuffleStatus(0);
            PlayerMusicManager.getInstance().playPlaylist(clonedPlaylist);
        }
    }

    @Override
    public void getMoods(final ICallBack<List<GetAppTopsVO.MoodsBean>> callBack, RequestTask.OnRequestListenerFailed<Throwable> errorCallback) {
        GetAppTopsTask task = new GetAppTopsTask(context);
        task.setCategory("general");
        // Both the first result and any refreshed result are forwarded, so callBack can be called
        // more than once for one request.
        task.setOnRequestSuccess(genreGetAppTopsVO -> callBack.onCallBack(genreGetAppTopsVO.getMoods()));
        task.setOnRequestRefresh(genreGetAppTopsVO -> callBack.onCallBack(genreGetAppTopsVO.getMoods()));
        task.setOnRequestFailed(errorCallback);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void play(GetAppTopsVO.MoodsBean currentPlaylist) {
        // Only the id, title and cover are copied, so the tracks must be fetched before anything
        // can play.
        playPlaylist(currentPlaylist.getId(), currentPlaylist.getTitle(), currentPlaylist.getPathCover());
    }

    @Override
    public void play(PlaylistVO currentPlaylistVO) {
        // The track request is skipped only when previewing and this same list is already playing;
        // in every other case the tracks are fetched.
        if(!isPreview() || !PlayerMusicManager.getInstance().isAlreadyPlayingThisList(String.valueOf(currentPlaylistVO.getId()))
                ) {
            // The fetched track list passed to the lambda is not used. cloneAndPlay reads
            // currentPlaylistVO's own track list, so nothing plays if that list stays empty.
            requestTracks(currentPlaylistVO, list -> cloneAndPlay(currentPlaylistVO));
        }
    }

    /**
     * Builds a playlist holding only the fields a mood provides, then plays it like any other
     * playlist.
     */
    private void playPlaylist(int id, String title, String image) {
        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setId(id);
        playlistVO.setPathCover(image);
        playlistVO.setTitle(title);

        play(playlistVO);
    }

    private void requestTracks(PlaylistVO playlist, final GenericCallback<List<TrackVO>> callback){
        playlistsRepository.getTracksByPlaylistId(playlist, new PlaylistDataRepository.OnPlaylistCallback() {
            @Override
            public void onSuccessPlaylist(PlaylistVO playlistResponse) {
                // Only the track list from the response is passed on; the rest of the returned
                // playlist is dropped.
                callback.onSuccess(playlistResponse.getTrackList());
            }

            // Left empty, so a failed fetch leaves the caller with no callback and no error.
            @Override
            public void onError(Throwable exception) {

            }
        });
    }
}
