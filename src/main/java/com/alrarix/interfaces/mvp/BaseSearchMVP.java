/*
 * Declares the contract for a search screen that shows mixed results (tracks, artists, albums,
 * playlists, podcasts, users and radios) and a search history. The Presenter receives clicks on
 * each result kind as item, list and position; the Model plays, downloads, records and clears
 * history and toggles favorites, mostly through callbacks; the View refreshes artists and radios
 * and asks the user about possible payments or roaming. The View's default methods open the
 * add-to-playlist dialog marked as coming from the contextual menu.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.fragments.AddToPlaylistDialogFragment;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.util.SourceMenuEnum;

import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public interface BaseSearchMVP {

    interface Presenter {

        void onViewCreated();

        /**
         * Handlers share the shape item, list, position, so the whole list and the index reach the
         * presenter, not only the tapped item.
         */
        void onTrackClick(TrackVO track, List<TrackVO> tracks, int position);

        void onTrackPlayClick(TrackVO track, List<TrackVO> tracks, int position);

        void onTrackDownloadClick(TrackVO track, List<TrackVO> tracks, int position);

        void onTrackAddClick(TrackVO track, List<TrackVO> tracks, int position);

        void onArtistClick(ArtistVO artist, List<ArtistVO> artists, int position);

        void onArtistFavoriteClick(ArtistVO artist, List<ArtistVO> artists, int position);

        void onArtistShareClick(ArtistVO artist, List<ArtistVO> artists, int position);

        void onAlbumClick(AlbumVO album, List<AlbumVO> albums, int position);

        void onAlbumPlayClick(AlbumVO album, List<AlbumVO> albums, int position);

        void onAlbumDownloadClick(AlbumVO album, List<AlbumVO> albums, int position);

        void onAlbumShowMoreClick(AlbumVO album, List<AlbumVO> albums, int position);

        void onAlbumAddClick(AlbumVO album, List<AlbumVO> albums, int position);

        void onPlaylistClick(PlaylistVO playlist, List<PlaylistVO> playlists, int position);

        void onPlaylistPlayClick(PlaylistVO playlist, List<PlaylistVO> playlists, int position);

        void onPlaylistDownloadClick(PlaylistVO playlist, List<PlaylistVO> playlists, int position);

        void onPlaylistShowMoreClick(PlaylistVO playlist, List<PlaylistVO> playlists, int position);

        void onPodcastClick(Podcast podcast, List<Podcast> podcasts, int position);

        void onUserClick(UserVO user, List<UserVO> users, int position);

        void onDeleteAlbum();

        void onDestroy(boolean changingConfiguration);

        void onRadioBinded(Radio radio);

        void onRadioClick(Radio radio, List<Radio> radios, int position);

        void onRadioMenuClick(Radio radio, List<Radio> radios, int position);

        void showAlbumMenu(AlbumVO album, List<AlbumVO> albums, int position);

        void showArtistMenu(ArtistVO artist, List<ArtistVO> artists, int position);

        void showPlaylistMenu(PlaylistVO playlist, List<PlaylistVO> playlists, int position);

        void showTrackMenu(TrackVO track, List<TrackVO> tracks, int position);
    }

    interface Model extends BaseMVP.Model {

        void play(List<TrackVO> tracks, int position, String origin);

        void playShuffle(TrackVO track, int position, List<TrackVO> tracks, String source);

        void download(TrackVO track);

        /**
         * Track state is returned synchronously while playlist and album states arrive through a
         * GenericCallback<Integer>, so callers handle the two forms differently.
         */
        int getDownloadState(TrackVO track);

        void removeDownloads(TrackVO track);

        void clearCache();

        /**
         * addToHistory is overloaded per result kind and Java picks the overload from the static
         * type, so a result held as Object must be cast first, since no Object overload exists.
         */
        void addToHistory(ArtistVO artist);

        void addToHistory(AlbumVO album);

        void addToHistory(TrackVO track);

        void addToHistory(PlaylistVO playlist);

        void addToHistory(Radio radio);

        void addToHistory(Podcast podcast);

        void addToHistory(UserVO user);

        void removeDownloads(PlaylistVO playlist);

        void download(PlaylistVO playlist);

        void getDownloadState(PlaylistVO playlist, GenericCallback<Integer> callback);

        void download(AlbumVO album);

        void removeDownloads(AlbumVO album);

        void getDownloadState(AlbumVO album, GenericCallback<Integer> callback);

        void sendScreenName(String screenName);

        /**
         * History arrives as a List<Object>, so consumers check each element's type before using
         * it.
         */
        void getSearchHistory(GenericCallback<List<Object>> listener);

        void requestFavoriteArtists(GenericCallback<Set<Integer>> listener);

        /**
         * value carries the target favorite state explicitly, unlike
         * ArtistDetailMVP.Model.requestToggleFavorite, which takes none.
         */
        void requestToggleFavorite(ArtistVO artist, boolean value, GenericCallback<Boolean> listener, ErrorCallback errorCallback);

        void removeHistory(AlbumVO album);

        /**
         * Playlists are removed from history by int id, albums by the object itself.
         */
        void removeHistoryPlaylist(int playlistId);

        /**
         * errorCallback is nullable, so implementations must handle a call that passes no error
         * handler.
         */
        void requestRadio(String name, GenericCallback<Radio> listener, @Nullable ErrorCallback errorCallback);

        void play(Radio radio);

        void clearSearchHistory();

        /**
         * May return null, so callers handle that case before passing it on, for instance to
         * setPlayingRadioId.
         */
        @Nullable
        String getPlayingRadioId();

        void play(PlaylistVO playlistAux);

        void play(AlbumVO album);

        void cancelPendingDownloads(PlaylistVO playlist);

        void cancelPendingDownloads(AlbumVO album);

        void removeDownloads(int status, @NonNull CompleteCallback oomCallback);

        void removeDownloads(AlbumVO album, CompleteCallback oomCallback);
    }

    interface View extends BaseMVP.View {

        /**
         * Shows the dialog that adds the track to one of the user's playlists.
         */
        default void showAddToPlaylistDialog(@NonNull TrackVO track) {
            // Checks the manager first, so a view with no FragmentManager skips the dialog instead
            // of handing null to show.
            if (getFragmentManager() != null) {
                // Shown under the shared AddToPlaylistDialogFragment.TAG, so the track and album
                // variants use the same tag in the manager.
                AddToPlaylistDialogFragment.newInstance(track, SourceMenuEnum.CONTEXTUAL_MENU).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
            }
        }

        /**
         * Shows the dialog that adds the album to one of the user's playlists.
         */
        default void showAddToPlaylistDialog(@NonNull AlbumVO album) {
            if (getFragmentManager() != null) {
                // Same as the track variant, with the album as the content to add.
                AddToPlaylistDialogFragment.newInstance(album, SourceMenuEnum.CONTEXTUAL_MENU).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
            }
        }

        void updateArtists();

        void updateArtist(ArtistVO artist);

        void showDetailPodcast(Podcast podcast);

        void updateRadio(Radio currentRadio);

        void setPlayingRadioId(String radioId);

        /**
         * listener is non-null; the Boolean answer reaches the caller only through it.
         */
        void showPossiblePaymentAlert(@NonNull GenericCallback<Boolean> listener);

        void refreshSearch();

        boolean shouldShowRoamingAlert(String requestUrl);
    }
}
