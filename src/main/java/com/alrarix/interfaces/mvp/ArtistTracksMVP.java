/*
 * Declares the contract for a paged artist track list with free-play limits. The Model loads track
 * batches, reports whether more remain, plays by position with a free-only flag, shuffles,
 * downloads and reports the playing phonogram. The View shows the list, appends ranges, can block
 * it and marks the playing track; the Presenter handles scrolling, clicks, shuffle and the
 * first-free-play notice.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.TrackVO;

import java.util.List;

public interface ArtistTracksMVP {

    interface View extends FullScreenRecyclerMVP.View {

        void notifyTracksAdded(int positionStart, int amount);

        void setTracksLoading(boolean loading);

        void setTrackListBlocked(boolean blocked);

        void showTracks(List<TrackVO> tracks, boolean canRequestMoreTracks);

        void setPlayingPhonogram(int playingPhonogramId);

        boolean comesFromDeeplink();
    }

    interface Model extends BaseMVP.Model {

        boolean canRequestMoreTracks();

        void requestStartingTracks(GenericCallback<List<TrackVO>> listener, ErrorCallback errorCallback);

        /**
         * Takes no count of loaded tracks, unlike the albums contract, so the paging position is
         * kept inside the Model.
         */
        void requestMoreTracks(GenericCallback<List<TrackVO>> listener, ErrorCallback errorCallback);

        /**
         * Takes the same position and free-only pair as BaseMVP.Model.canPlayFirstFree.
         */
        void play(int positionInTrackList, boolean freeOnly);

        void playShuffle(String artistId);

        void sendShuffleOnlyEvent();

        void download(TrackVO track);

        /**
         * Returns the state synchronously, whereas the album contracts deliver it through a
         * callback.
         */
        int getDownloadState(TrackVO track);

        void removeDownload(TrackVO track);

        int getPlayingPhonogramId();

        void clearCache();
    }

    interface Presenter {

        void onViewCreated();

        void onTracksScrolledToBottom(int loadedTracks);

        void onTrackClick(TrackVO track, List<TrackVO> tracks, int position);

        void onTrackShowMoreClick(TrackVO track, List<TrackVO> tracks, int position);

        void onFirstFreePlayCleared();

        void onTrackPlayClick(TrackVO track, List<TrackVO> tracks, int position);

        void onShuffleClickEvent(String artistId);

        void onDestroy(boolean changingConfiguration);
    }
}
