/*
 * Loads a DJ's set list off the main thread and starts playback of a chosen set through the shared
 * player manager.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.DjSetsMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.DJ;
import com.alrarix.models.DjSong;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.utils.Util;

import java.util.List;

public class DjSetsModel extends BaseModel implements DjSetsMVP.Model {

    private final String userId;
    private DJ dj;

    public DjSetsModel(Context context, String djUserId) {
        super(context);
        this.userId = djUserId;
    }

    @Override
    public void play(DjSong djSong) {
        // The stream URL is the static files host followed by the song's track path, and it is set
        // on the song before the song goes to the player. Host "h/" and track "a.mp3" give
        // "h/a.mp3".
        String streamUrl = RequestMusicManager.getStaticFilesHost(context) + djSong.getUrlTrack();
        djSong.setUrlStreaming(streamUrl);
        PlayerMusicManager.getInstance().playDjSong(djSong);
    }

    @Override
    public void requestDjSets(GenericCallback<List<DjSong>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            dj = Util.findDjInApa(userId);
            // An unknown DJ is reported as a null list through onSuccess rather than as an error,
            // so the callback must accept null.
            List<DjSong> djSongs = dj != null ? dj.getSongList() : null;
            BackgroundUtil.runOnUiThread(() -> callback.onSuccess(djSongs));
        });
    }
}
