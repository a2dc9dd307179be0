/*
 * Defines a detailed search result screen built on BaseSearchMVP. The model runs one search for
 * its term and type and returns a NewSearchPredictiveResults. The view has a separate display
 * method for each result kind.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.NewSearchPredictiveResults;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;

import java.util.List;

public interface NewSearchDetailMVP {

    interface Model extends BaseSearchMVP.Model {
        void requestSearch(GenericCallback<NewSearchPredictiveResults> dataCallback, ErrorCallback errorCallback);
        @Override
        void clearCache();
        /**
         * The search type is available both as an int for logic and as a non-null string, which
         * the view shows through setSearchType.
         */
        int getSearchType();
        @NonNull
        String getSearchTerm();
        @NonNull
        String getSearchTypeString();
    }

    interface View extends BaseSearchMVP.View {
        void setSearchTerm(@NonNull String searchTerm);
        void setSearchType(@NonNull String searchTitle);
        /**
         * Tracks, albums, podcasts and playlists take keepLoading and loadFullList flags alongside
         * the list, while users, artists and radios take only the list.
         */
        void showTrackResults(List<TrackVO> tracks, boolean keepLoading, boolean loadFullList);
        void showUserResults(List<UserVO> users);
        void showArtistResults(List<ArtistVO> artists);
        void showAlbumResults(List<AlbumVO> albums, boolean keepLoading, boolean loadFullList);
        void showRadioResults(List<Radio> radios);
        void showPodcastsResults(List<Podcast> podcasts, boolean keepLoading, boolean loadFullList);
        void showPlaylistResults(List<PlaylistVO> playlists, boolean keepLoading, boolean loadFullList);
    }

    /**
     * Adds nothing, so the presenter is exactly BaseSearchMVP.Presenter.
     */
    interface Presenter extends BaseSearchMVP.Presenter {

    }

}
