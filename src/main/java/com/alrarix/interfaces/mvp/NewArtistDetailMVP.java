/*
 * Defines the artist detail screen. The model loads the artist, top tracks, albums, playlists and
 * similar artists through separate callback requests. It caches them behind nullable getters and
 * handles playback, favorites, predictive radio and analytics. The presenter turns clicks and
 * scrolling into model calls and fills the view's sections, each of which can be shown or hidden
 * on its own. Albums load in pages: a starting request, then requestMoreAlbums with an offset,
 * which the view reflects through setAlbumsLoading and notifyAlbumsAdded.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistByArtist;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;

import java.util.List;

public interface NewArtistDetailMVP {

    interface Model extends BaseMVP.Model{
        void sendFirstPlayAnalytics(TrackVO track);

        void clearCache();
        /**
         * canRequestMoreAlbums should be checked before requestMoreAlbums so scrolling past the
         * last page does not trigger another request.
         */
        boolean canRequestMoreAlbums();
        /**
         * Maps a cover id to a high-definition image path for the view's setCover.
         */
        String getHDCovePath(String bigCovePuid);
        void disableRadioPredictive();
        void requestArtistDetail(GenericCallback<ArtistVO> dataCallback, ErrorCallback errorCallback);
        void requestPlaylistsArtists(GenericCallback<List<PlaylistByArtist>> dataCallback, ErrorCallback errorCallback);
        void requestArtistTracks(GenericCallback<List<TrackVO>> dataCallback, ErrorCallback errorCallback);
        void requestSimilarArtists(GenericCallback<List<ArtistVO>> dataCallback, ErrorCallback errorCallback);
        void requestMoreAlbums(int offset, GenericCallback<List<AlbumVO>> dataCallback, ErrorCallback errorCallback);
        void requestStartingAlbums(GenericCallback<List<AlbumVO>> dataCallback, ErrorCallback errorCallback);
        boolean getShuffleDialogShowed();
        /**
         * Unlike the other requests here, the favorite query has no error callback, so a failure
         * has no declared path back to the presenter.
         */
        void requestIsFavorite(GenericCallback<Boolean> dataCallback);
        void requestToggleFavorite(GenericCallback<Boolean> dataCallback, ErrorCallback errorCallback);
        /**
         * Predictive radio is controlled by three calls: a status query, a start and a disable.
         */
        int getRadioPredictiveStatus();
        /**
         * Plays by index; isNotFromAlbum tells the model whether the index refers to an album list
         * or to some other track list.
         */
        void play(int position, boolean isNotFromAlbum);
        void playAlbum(AlbumVO album);
        void playPlaylist(PlaylistVO playlist);
        /**
         * sourceWhenFinished names what should play after the shuffle ends.
         */
        void playShuffle(String sourceWhenFinished);
        boolean isPlayingArtistRadio();
        void saveArtistAttributions(String attributions);
        /**
         * Each of these getters may return null, so callers check before use.
         */
        @Nullable
        ArtistVO getArtist();
        @Nullable
        List<AlbumVO> getArtistAlbums();
        @Nullable
        List<TrackVO> getArtistTracks();
        @Nullable
        List<TrackVO> getArtistTopTracks();
        @Nullable
        List<ArtistVO> getRelatedArtist();
        void startRadioPredictive();
        void sendClickActionAnalytics(String... from);
        void sendActionAnalytics(String action, String... from);
        void sendAlbumAnalytics(String from);
        /**
         * Returns the id of the playing phonogram as an int, the type the view's
         * setPlayingPhonogram takes to mark that row.
         */
        int getPlayingPhonogram();
    }

    interface View extends BaseMVP.View{
        void showMoreOptionsDialog(@NonNull TrackVO track);

        /**
         * Opens the landing, where an anonymous user signs in.
         */
        void startNewLanding();

        void setCover(String url);
        void hideTopSongs();
        void showTopSongs(List<TrackVO> tracks);
        void setAlbumsLoading(boolean state);
        /**
         * amount and offset describe the block of newly added albums, so the view can update just
         * that range.
         */
        void notifyAlbumsAdded(int amount, int offset);
        void showAlbums(List<AlbumVO> albums);
        void hideAlbums();
        void hidePlaylists();
        void setTitlePlaylist(String artistName);
        void showPlaylists(List<PlaylistByArtist> playlists);
        void showArtists(List<ArtistVO> artists);
        void hideArtists();
        void setFavorite(boolean isFavorite);
        void setTitle(String title);
        void setPlayingPhonogram(int uasId);
    }

    interface Presenter{
        void onViewCreated();
        void onAlbumClick(AlbumVO item, List<AlbumVO> list, int position);
        void onAlbumLongClick(AlbumVO item, List<AlbumVO> list, int position);
        void onArtistClick(ArtistVO item, List<ArtistVO> list, int position);
        void onPlaylistClick(PlaylistByArtist item, List<PlaylistByArtist> list, int position);
        void onPlaylistLongClick(PlaylistByArtist item, List<PlaylistByArtist> list, int position);
        void onFavoriteClick();
        void onPlayClick();
        void onRadioClick();
        void onSeeAllSongs();
        void onSeeAllAlbums();
        void onSeeRelatedArtists(String from);
        void onShuffleClick();
        void onShareClick();
        void onDestroy(boolean changingConfigurations);
        /**
         * Scrolling to the bottom passes an amount, which the presenter can use to decide whether
         * to fetch another album page.
         */
        void onScrolledToBottom(int amount);
        void onTrackClick(TrackVO item, List<TrackVO> list, int position);
        void onTrackShowMoreClick(TrackVO item, List<TrackVO> list, int position);
    }

}
