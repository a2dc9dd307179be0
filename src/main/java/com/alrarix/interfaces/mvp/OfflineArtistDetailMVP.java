/*
 * Declares the contract for a track-based artist detail screen. The model loads the artist and its
 * tracks through success and error callbacks and starts playback: all, shuffled, or from a
 * position. The view shows the tracks, cover, title and the phonogram that is playing.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.TrackVO;

import java.util.List;

public interface OfflineArtistDetailMVP {
    interface View extends BaseMVP.View {
        void showTracks(List<TrackVO> tracks);
        void setCover(String url);
        void setTitle(String name);
        void setPlayingPhonogramId(int phonogramId);
    }
    interface Model extends BaseMVP.Model {
        @Nullable ArtistVO getArtist();
        void playAll();
        void playShuffle();
        void play(final int position);
        void requestArtistDetail(final GenericCallback<ArtistVO> callback, final ErrorCallback onError);
        void requestArtistTracks(final GenericCallback<List<TrackVO>> callback, final ErrorCallback onError);
        /**
         * Returns an int id of the type View.setPlayingPhonogramId accepts, so it can be passed
         * straight through.
         */
        int getPlayingPhonogramId();
        void sendScreenName();
    }
    interface Presenter {
        void onViewCreated();
        void onTrackClick(TrackVO trackVO, List<TrackVO> trackVOS, int position);
        void onTrackPlayClick(TrackVO trackVO, List<TrackVO> trackVOS, int position);
        void onTrackShowMoreClick(TrackVO trackVO, List<TrackVO> trackVOS, int position);
        void onPlayClick();
        void onShuffleClick();
        void onShowMoreClick();
    }
}
