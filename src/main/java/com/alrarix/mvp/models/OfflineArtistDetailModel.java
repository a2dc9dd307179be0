/*
 * Serves an offline artist screen from the local download database. requestArtistDetail and
 * requestArtistTracks load the artist and its tracks by numeric id and keep them in fields. The
 * play methods hand copies of the loaded tracks to the shared music player, and they do nothing
 * until requestArtistTracks has succeeded.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.OfflineArtistDetailMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;

import java.util.ArrayList;
import java.util.List;

public class OfflineArtistDetailModel extends BaseModel implements OfflineArtistDetailMVP.Model {

    private final String artistId;

    private ArtistVO artistVO;
    private List<TrackVO> tracks;

    public OfflineArtistDetailModel(Context context, @NonNull String artistId) {
        super(context);
        this.artistId = artistId;
    }

    @Override
    public int getPlayingPhonogramId() {
        // Returns -1 when nothing is playing or the current media is not a track.
        return PlayerMusicManager.getInstance().getCurrentMediaInfo() instanceof TrackVO
                ? ((TrackVO) PlayerMusicManager.getInstance().getCurrentMediaInfo()).getPhonogramId()
                : -1;
    }

    @Override
    public void play(int position) {
        play(position, false);
    }

    private void play(int position, boolean shuffle) {
        // No tracks are loaded yet, so there is nothing to play.
        if (tracks == null) {
            return;
        }
        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setPosition(position);
        playlistVO.setEntityType("artist");
        // Both lists are new copies, so the player's track list and origin list are separate from
        // this model's list and from each other.
        playlistVO.setTrackList(new ArrayList<>(tracks));
        playlistVO.setOriginTrackList(new ArrayList<>(tracks));
        // The shuffle status is set before the playlist starts: 1 for shuffle, 0 otherwise.
        PlayerMusicManager.getInstance().setShuffleStatus(shuffle ? 1 : 0);
        PlayerMusicManager.getInstance().playPlaylist(playlistVO);
    }

    @Override
    @Nullable
    public ArtistVO getArtist() {
        return artistVO;
    }

    @Override
    public void playAll() {
        play(0, false);
    }

    @Override
    public void playShuffle() {
        play(0, true);
    }

    @Override
    public void requestArtistDetail(GenericCallback<ArtistVO> onSuccess, ErrorCallback onError) {
        // The id is parsed as an int, so a non-numeric artistId throws NumberFormatException
        // before the query runs; a null result is reported as an error.
        DbInterfaceImpl.getInstance().getArtist(Integer.parseInt(artistId), artist -> {
            if (artist != null) {
                this.artistVO = artist;
                onSuccess.onSuccess(this.artistVO);
            } else {
                onError.onError(new Exception("Artist not found"));
            }
        });
    }

    @Override
    public void requestArtistTracks(GenericCallback<List<TrackVO>> onSuccess, ErrorCallback onError) {
        // Stores the tracks for later play calls; an empty list still counts as success, and only
        // null is an error.
        DbInterfaceImpl.getInstance().getTracksByArtistId(Integer.parseInt(artistId), tracks -> {
            if (tracks != null) {
                this.tracks = tracks;
                onSuccess.onSuccess(this.tracks);
            } else {
                onError.onError(new Exception("Artist Tracks not found"));
            }
        });
    }

    @Override
    public void sendScreenName() {
        sendScreenName(context, "artists_details");
    }
}
