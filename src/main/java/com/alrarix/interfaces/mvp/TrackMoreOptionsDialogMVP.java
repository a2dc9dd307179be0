/*
 * Defines the contracts for a dialog of extra options on one track: favorite, add next or last,
 * add to a playlist, share, info, artist and album. The model reads and toggles favorite state
 * through UserInteractionsRepository callbacks, and the presenter mirrors that state with
 * setFavorite. The view can open one artist by id or show a choice built from name and id lists.
 * It also has a history mode with a delete-history option.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;
import com.alrarix.fragments.AddToPlaylistDialogFragment;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.models.TrackVO;
import com.alrarix.repository.interfaces.UserInteractionsRepository;

import java.util.List;

public interface TrackMoreOptionsDialogMVP {

    interface View extends BaseMVP.View {

        /**
         * Shows the dialog that adds the track to one of the user's playlists.
         */
        default void showAddToPlaylistDialog(@NonNull TrackVO track) {
            // Does nothing when no fragment manager is available.
            if (getFragmentManager() != null) {
                // Uses the CONTEXTUAL_MENU source, the same as the playlist options dialog.
                AddToPlaylistDialogFragment.newInstance(track, SourceMenuEnum.CONTEXTUAL_MENU).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
            }
        }


        void setFavoriteVisible(boolean visible);

        void setInfoVisible(boolean visible);

        void setFavorite(boolean favorite);

        void setAddNextVisible(boolean visible);

        void setAddLastVisible(boolean visible);

        void setAddToPlaylistVisible(boolean visible);

        void dismiss();

        void setShareVisible(boolean visible);

        boolean isHistoryDialog();

        void setDeleteHistory(boolean b);

        void showInfoAlert();

        void showArtistDetail(String artistId);

        /**
         * Takes artist names and ids as two separate lists.
         */
        void showArtistAlert(List<String> names, List<String> ids);

        void showAlbumDetail();

        void showError(String string);
    }

    interface Model extends BaseMVP.Model {
        TrackVO getTrack();

        void addNext();

        void addLast();

        void download();

        void removeDownload();

        int getDownloadState();

        /**
         * Toggling reports through SetFavoriteCallback, while checkFavorite looks up a given track
         * id through IsFavoriteCallback.
         */
        void toggleFavorite(UserInteractionsRepository.SetFavoriteCallback callback);

        void sendAnalytics(String channelId);

        void checkFavorite(String trackId, UserInteractionsRepository.IsFavoriteCallback callback);

        boolean isShowNextPrev();

        boolean hasPreviousPlaylist();

        /**
         * Takes a list even for a single song.
         */
        void enqueueSingleSong(List<TrackVO> nextLast);
    }

    interface Presenter {

        void onViewCreated();

        void onFavoriteClick();

        void onDestroy();

        void onAddNextClick();

        void onAddLastClick();

        void onAddToPlaylistClick();

        void onShareClick();

        boolean isShowNextPrev();

        void onInfoClick();

        void onArtistClick();

        void onCancelClick();

        void onAlbumClick();
    }
}
