/*
 * Defines the full track list of an artist. It uses the same paging pattern as the artist detail
 * albums. The presenter loads the starting tracks, and on scrolling to the bottom it asks the
 * model for more while canRequestMoreTracks allows it. It reports loading and appended ranges to
 * the view and marks the playing phonogram.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.TrackVO;

import java.util.List;

public interface NewArtistTracksMVP {

    interface Model extends BaseMVP.Model{
        void sendFirstPlayAnalytics(TrackVO track);

        void clearCache();
        void requestStartingTracks(GenericCallback<List<TrackVO>> dataCallback, ErrorCallback errorCallback);
        /**
         * Takes no offset, unlike requestMoreAlbums, so the position of the next page is kept
         * inside the model.
         */
        void requestMoreTracks(GenericCallback<List<TrackVO>> dataCallback, ErrorCallback errorCallback);
        boolean getShuffleDialogShowed();
        void play(int position, boolean isNotFromAlbum);
        int getPlayingPhonogram();
        boolean canRequestMoreTracks();
    }

    interface View extends BaseMVP.View{
        void showTracks(List<TrackVO> tracks);
        void setTracksLoading(boolean state);
        /**
         * amount and offset locate the appended tracks, so the view can update only that range.
         */
        void notifyTracksAdded(int amount, int offset);
        void setPlayingPhonogram(int phonogramId);
    }

    interface Presenter{
        void onViewCreated();
        void onTrackClick(TrackVO item, List<TrackVO> list, int position);
        void onTrackMenuClick(TrackVO item, List<TrackVO> list, int position);
        void onDestroy(boolean changingConfigurations);
        void onScrolledToBottom(int amount);
    }

}
