/*
 * Defines the contracts for a dialog of extra options on one playlist: add next or last, download,
 * share, delete and add to another playlist. The presenter reads flags from the model, such as
 * ownership, whether tracks exist, offline and preview. It then shows or hides the matching
 * options through the view's setters. Download state is fetched as an int through a callback and
 * handed back to the presenter's download handlers. The view's default method opens the
 * add-to-playlist dialog as a contextual-menu source.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;
import com.alrarix.fragments.AddToPlaylistDialogFragment;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistVO;

public interface PlaylistMoreOptionsDialogMVP {

    interface View extends BaseMVP.View {

        /**
         * Shows the dialog that adds the playlist to one of the user's playlists.
         */
        default void showAddToPlaylistDialog(@NonNull PlaylistVO playlist) {
            // With no fragment manager the method returns without showing anything.
            if (getFragmentManager() != null) {
                // Passes the whole playlist with the CONTEXTUAL_MENU source, the same source the
                // track options dialog uses.
                AddToPlaylistDialogFragment.newInstance(playlist, SourceMenuEnum.CONTEXTUAL_MENU).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
            }
        }

        void setAddLastVisible(boolean visible);

        void setAddNextVisible(boolean visible);

        void setDownloadVisible(boolean visible);

        void setDownloadState(int state);

        void setShareVisible(boolean visible);

        void setDeleteVisible(boolean visible);

        void setAddToPlaylistVisible(boolean visible);

        void dismiss();

        @Override
        void setTitle(String title);
    }

    /**
     * Model extends no base interface, so everything the presenter needs from it is declared here.
     */
    interface Model {
        String getApaText(String text);

        PlaylistVO getPlaylist();

        boolean userHasCompleteData();

        /**
         * requestCode picks which incomplete-data message to return.
         */
        String getIncompleteDataMessage(int requestCode);

        void addLast();

        void addNext();

        void downloadPlaylist();

        void removeDownloadedPlaylist();

        boolean isUserPlaylist();

        boolean playlistHasTracks();

        boolean isOffline();

        void getDownloadState(GenericCallback<Integer> callback);

        boolean isPreview();

        void removePendingDownloads();

        boolean isShowNextPrev();
    }

    interface Presenter {

        void onViewCreated();

        void onAddNextClick();

        void onAddLastClick();

        void onDownloadClick(int downloadState);

        void onShareClick();

        void onCancelClick();

        void onAddToPlaylistClick();

        void onDownloadStateChange(int downloadState);

        void onDestroy(boolean isConfigChanged);

        boolean isShowNextPrev();
    }
}
