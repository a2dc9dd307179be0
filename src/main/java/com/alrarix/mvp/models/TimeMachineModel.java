/*
 * Feeds the time machine screen: it fetches the item list with a TimeMachineTask, plays a playlist
 * entity by mapping it to a PlaylistVO and loading its tracks through PlaylistsRepository, and
 * reports the screen name. Every list request is tagged with TAG, so cancelAllPendingRequests
 * drops any list request in flight. requestTimeMachineItems cancels before it queues, which leaves
 * only the newest list request pending.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.TimeMachineMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.TimeMachineTask;
import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TimeMachineItem;
import com.alrarix.models.mapper.PlaylistEntityMapper;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.firebase.FirebaseEngagement;

import java.util.List;

public class TimeMachineModel implements TimeMachineMVP.Model {
    private static final String TAG = "TimeMachineModel";
    private final Context context;
    private final PlaylistEntityMapper playlistEntityMapper;
    private final PlaylistsRepository playlistsRepository;

    public TimeMachineModel(Context context) {
        this.context = context;
        playlistsRepository = new PlaylistsRepository(context);
        playlistEntityMapper = new PlaylistEntityMapper();
    }

    @Override
    public void playPlaylist(PlaylistEntity playlistEntity) {
        PlaylistVO playlistVO = playlistEntityMapper.reverseMap(playlistEntity);
        // Loaded tracks are handed straight to the player; a load error is ignored.
        playlistsRepository.getTracksByPlaylistId(playlistVO, new PlaylistDataRepository.OnPlaylistCallback() {
            @Override
            public void onSuccessPlaylist(PlaylistVO playlistVO) {
                PlayerMusicManager.getInstance().playPlaylist(playlistVO);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });

        // Pending TAG requests are cancelled once track loading has been started.
        cancelAllPendingRequests();
    }

    @Override
    public void requestTimeMachineItems(GenericCallback<List<TimeMachineItem>> successCallback, ErrorCallback errorCallback) {
        RequestTask task = new TimeMachineTask(context);
        task.setTag(TAG);
        // The task reports a raw List, which is passed straight to the typed callback.
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<List>) successCallback::onSuccess);
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) errorCallback::onError);
        // Cancelling before queueing keeps the new task from being cancelled with the old ones.
        cancelAllPendingRequests();
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void cancelAllPendingRequests() {
        RequestMusicManager.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void sendScreen() {
        FirebaseEngagement.sendScreen(context, "time_machine");
    }

    @Override
    public PlaylistVO toPlaylistVO(PlaylistEntity playlistEntity) {
        // Builds a new mapper for each call; the conversion is the same one playPlaylist uses.
        return new PlaylistEntityMapper().reverseMap(playlistEntity);
    }
}
