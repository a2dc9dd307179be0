/*
 * Defines the contextual options dialog for one album. The model owns a non-null AlbumVO and
 * performs queueing, downloading, favorites and attribution saving. The view shows or hides each
 * option and reflects the download and favorite state. The presenter turns the dialog's clicks
 * into model calls and closes the dialog through dismiss.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.fragments.AddToPlaylistDialogFragment;
import com.alrarix.models.util.SourceMenuEnum;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;

public interface AlbumMoreOptionsDialogMVP {

    interface Model extends BaseMVP.Model {
        /**
         * Declared non-null, so the dialog always has an album to act on.
         */
        @NonNull
        AlbumVO getAlbum();
        boolean isShowNextPrev();
        void addLast();
        void addNext();
        /**
         * The download state is returned asynchronously as an int. It is the same kind of value
         * the view shows through setDownloadState and the presenter receives in onDownloadClick
         * and onDownloadStateChange.
         */
        void getDownloadState(GenericCallback<Integer> callback);
        void removePendingDownloads();
        void deleteDownloadedAlbum();
        void downloadAlbum();
        void saveAlbumAttributions(String attributions);
        /**
         * Only the favorite query accepts a null error callback; the toggle requires one.
         */
        void requestIsFavorite(GenericCallback<Boolean> dataCallback, @Nullable ErrorCallback errorCallback);
        void requestToggleFavorite(GenericCallback<Boolean> dataCallback, ErrorCallback errorCallback);
    }

    interface View extends BaseMVP.View {

        /**
         * Shows the dialog that adds the album to one of the user's playlists.
         */
        default void showAddToPlaylistDialog(@NonNull AlbumVO album) {
            // Shown only when a fragment manager is available; the origin is tagged as
            // CONTEXTUAL_MENU.
            if (getFragmentManager() != null) {
                AddToPlaylistDialogFragment.newInstance(album, SourceMenuEnum.CONTEXTUAL_MENU).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
            }
        }

        void setSubtitle(String subTitle);
        void setTitle(String title);
        void setAddLastVisible(boolean visible);
        void setAddNextVisible(boolean visible);
        void setDownloadVisible(boolean visible);
        void setDeleteVisible(boolean visible);
        void setAddToPlaylistVisible(boolean visible);
        void setShareVisible(boolean visible);
        void setDownloadState(int state);
        void setFavoriteVisible(boolean visible);
        void setFavorite(boolean isFavorite);
        void dismiss();
        void showArtistDetail(String artistUrl);
    }

    interface Presenter {
        void onViewCreated();
        void onDestroy();
        void onCancelClick();
        void onArtistClick();
        void onFavoriteClick();
        void onAddToPlaylistClick();
        void onDownloadClick(int state);
        void onDownloadStateChange(int state);
        void onAddLastClick();
        void onAddNextClick();
        void onShareClick();
        /**
         * The presenter exposes the same isShowNextPrev query as the model, so the view can ask
         * the presenter directly.
         */
        boolean isShowNextPrev();
    }

}
