/*
 * Model behind an artist's more-options dialog in offline mode. It loads the artist's downloaded
 * tracks from the local database once, keeps them in a field, and hands them to the player either
 * at the end of the queue or as the next items. The first addLast or addNext call starts a
 * background query and acts in the UI-thread callback; later calls reuse the stored list. When the
 * player has no controls yet, both actions start a new "artist" playlist instead of changing a
 * queue.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.ArtistMoreOptionsDialogMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.ParserPlaylist;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtistMoreOptionsDialogModel extends BaseModel implements ArtistMoreOptionsDialogMVP.Model {

    @NonNull private ArtistVO artistVO;
    private List<TrackVO> tracks;

    public ArtistMoreOptionsDialogModel(Context context, @NonNull ArtistVO artistVO) {
        super(context);
        // Construction fails unless the base model reports offline mode, so each instance works
        // only against locally stored downloads.
        if (!isOffline()) throw new IllegalStateException("This component should only work in offline mode");
        this.artistVO = artistVO;
    }

    private void requestTracks(GenericCallback<List<TrackVO>> callback) {
        // The query and parsing run off the UI thread, and only the callback is posted back to it.
        // If parsing throws, the error is logged and the callback is never called, so the add
        // action does nothing.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            final String sql = mQuery.QR_SELECT_DOWNLOAD_MUSICS_ARTIST_OFF(artistVO.getArtistId());
            final ArrayList<HashMap<String, String>> results = DataHelper.getInstance().dtSelectDefault(sql, false);
            try {
                final PlaylistVO playlistVO = new ParserPlaylist().parse(results);
                playlistVO.setEntityType("artist");
                // The field is written here on the background thread, and the callbacks in addLast
                // and addNext store the same list again.
                tracks = playlistVO.getTrackList();
                BackgroundUtil.runOnUiThread(() -> callback.onSuccess(tracks));
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        });
    }

    @Override
    public void addLast() {
        // A non-null list, even an empty one, is reused without another query.
        if (tracks != null) {
            addLast(tracks);
        } else {
            requestTracks(tracks -> {
                this.tracks = tracks;
                addLast(tracks);
            });
        }
    }

    @Override
    public void addNext() {
        if (tracks != null) {
            addNext(tracks);
        } else {
            requestTracks(tracks -> {
                this.tracks = tracks;
                addNext(tracks);
            });
        }
    }

    @NonNull
    @Override
    public ArtistVO getArtist() {
        return artistVO;
    }

    @Override
    public boolean hideMoreOptions() {
        final MediaInfo mediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();
        // Options are hidden whenever the current media has a type other than 0. With nothing
        // playing they stay visible.
        return mediaInfo != null && mediaInfo.getMediaType() != 0;
    }

    private static void addLast(List<TrackVO> tracks) {
        // Without player controls there is no queue to extend, so the tracks become a new playlist
        // that starts playing. Each call builds its own ArrayList copies of the list.
        if (PlayerMusicManager.getInstance().getControls() == null) {
            final PlaylistVO playlistVO = new PlaylistVO();
            playlistVO.setTrackList(new ArrayList<>(tracks));
            playlistVO.setEntityType("artist");
            playlistVO.setOriginTrackList(new ArrayList<>(tracks));
            PlayerMusicManager.getInstance().playPlaylist(playlistVO);
        } else {
            PlayerMusicManager.getInstance().addLast(new ArrayList<>(tracks));
        }
    }

    private static void addNext(List<TrackVO> tracks) {
        // Same fallback as addLast: with no controls the tracks start as a new playlist, and
        // otherwise the player's addNext receives a copy.
        if (PlayerMusicManager.getInstance().getControls() == null) {
            final PlaylistVO playlistVO = new PlaylistVO();
            playlistVO.setTrackList(new ArrayList<>(tracks));
            playlistVO.setEntityType("artist");
            playlistVO.setOriginTrackList(new ArrayList<>(tracks));
            PlayerMusicManager.getInstance().playPlaylist(playlistVO);
        } else {
            PlayerMusicManager.getInstance().addNext(new ArrayList<>(tracks));
        }
    }
}
