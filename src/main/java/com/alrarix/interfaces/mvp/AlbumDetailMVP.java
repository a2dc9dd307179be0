/*
 * Defines how an album detail screen's view, presenter and model talk to each other. The presenter
 * receives lifecycle and click events. It asks the model for album info, tracks, favorite status,
 * download state and playback. It pushes results back through the view's setters. Asynchronous
 * model requests answer through a GenericCallback for data and an ErrorCallback for failures, so
 * their results arrive later instead of as return values. The two add-to-playlist dialogs are
 * default methods built only on getFragmentManager from BaseMVP.View, so implementers get them
 * without writing any code.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.fragments.AddToPlaylistDialogFragment;
import com.alrarix.models.util.SourceMenuEnum;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.adapters.MenuOptions;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;

import java.util.List;

public interface AlbumDetailMVP {

    interface View extends BaseMVP.View {

        /**
         * Shows the dialog that adds the album to one of the user's playlists.
         */
        default void showAddToPlaylistDialog(@NonNull AlbumVO album) {
            // The dialog opens only when getFragmentManager returns non-null. Otherwise the call
            // does nothing and the caller gets no sign that it was skipped.
            if (getFragmentManager() != null) {
                // Tags the dialog's origin as DETAIL_CONTENT, while the album options dialog
                // contract passes CONTEXTUAL_MENU for the same album overload. Both show the
                // dialog under AddToPlaylistDialogFragment.TAG.
                AddToPlaylistDialogFragment.newInstance(album, SourceMenuEnum.DETAIL_CONTENT).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
            }
        }

        /**
         * Shows the dialog that adds the track to one of the user's playlists.
         */
        default void showAddToPlaylistDialog(@NonNull TrackVO track) {
            // Same fragment-manager guard as the album overload; only the item type differs.
            if (getFragmentManager() != null) {
                AddToPlaylistDialogFragment.newInstance(track, SourceMenuEnum.DETAIL_CONTENT).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
            }
        }

        void showMoreOptionsDialog(@NonNull AlbumVO album);

        void setPlayVisible(boolean visible);
        void setShareVisible(boolean visible);
        void setFavoriteVisible(boolean visible);
        void setDownloadVisible(boolean visible);
        void setAddToPlaylistVisible(boolean visible);
        /**
         * The int download state here is the same kind of value passed to
         * Presenter.onDownloadAlbumClick and delivered by Model.getAlbumDownloadState, so all
         * three must agree on its meaning.
         */
        void setAlbumDownloadState(int state);
        void setFavorite(boolean isFavorite);
        void setAlbumTitle(String albumTitle);
        void setAlbumCover(String albumCoverId);
        void setTrackListBlocked(boolean isAlbumFree);
        void setPlayingPhonogram(int phonogramId);
        void showTrackList(List<TrackVO> tracks, MenuOptions menuOptions);
        void doShuffleButtonAnimation();
        /**
         * comesFromDeeplink, isSongFromDeeplink and getDeeplinkPhonogramId let the presenter find
         * out how the screen was opened. A null phonogram id can go straight into
         * Model.playFromPhonogramId, which accepts null.
         */
        boolean comesFromDeeplink();
        boolean isSongFromDeeplink();
        @Nullable
        String getDeeplinkPhonogramId();
    }

    interface Presenter {
        void onViewCreated();
        /**
         * changingConfigurations is passed so the presenter can tell a configuration change apart
         * from a final teardown.
         */
        void onDestroy(boolean changingConfigurations);
        /**
         * Each item callback carries the tapped item, the whole list it came from and its index in
         * that list.
         */
        void onPlayItemClick(TrackVO item, List<TrackVO> tracks, int position);
        void onItemClick(TrackVO item, List<TrackVO> tracks, int position);
        void onShowMoreItemClick(TrackVO item, List<TrackVO> tracks, int position);
        void onDownloadItemClick(TrackVO item, List<TrackVO> tracks, int position);
        void onFavoriteClick();
        void onShuffleClick();
        void onAddClick();
        void onPlayClick();
        void onAlbumShowMoreClick();
        void onShareClick();
        void onAddToPlaylistItemClick(TrackVO item, List<TrackVO> tracks, int position);
        void onFirstFreePlayCleared();
        void onDownloadAlbumClick(int state);
        void onDownloadStateChange();
        void onDeleteAlbumFromDownloads();
    }

    interface Model extends BaseMVP.Model {
        void sendFirstPlayAnalytics(TrackVO track);

        void requestTracks(GenericCallback<List<TrackVO>> dataCallback, ErrorCallback errorCallback);
        /**
         * May return null, so callers must check the result, unlike
         * AlbumMoreOptionsDialogMVP.Model.getAlbum, which is declared non-null.
         */
        @Nullable
        AlbumVO getAlbum();
        void requestAlbumInfo(GenericCallback<AlbumVO> callback, ErrorCallback errorCallback);
        /**
         * The error callback here may be null, while requestToggleFavorite has no such allowance.
         */
        void requestIsFavorite(GenericCallback<Boolean> dataCallback, @Nullable ErrorCallback errorCallback);
        void requestToggleFavorite(GenericCallback<Boolean> dataCallback, ErrorCallback errorCallback);
        void playAll();
        void playShuffle();
        boolean isAlreadyPlayingThisAlbum();
        void playFromPosition(int position, boolean fromTrackList);
        void saveAlbumAttributions(String from);
        MenuOptions getMenuOptions();
        void playFromPhonogramId(@Nullable String phonogramId);
        int getCurrentPlayingPhonogram();
        void download(TrackVO track);
        /**
         * Per-track download state comes back synchronously as an int, while the whole album's
         * state comes back only through the callback of getAlbumDownloadState.
         */
        int getDownloadState(TrackVO track);
        void downloadAlbum();
        void getAlbumDownloadState(GenericCallback<Integer> callback);
        void removePendingDownloads();
        void removeDownload(TrackVO track);
        void deleteDownloadedAlbum();
        void deleteCache();
        void deleteAlbumFromDownloads(CompleteCallback callback);
        void sendScreenAnalytics();
        /**
         * Takes any number of origin strings, including none.
         */
        void sendClickActionAnalytics(String... from);
    }

}
