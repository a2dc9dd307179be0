/*
 * Defines the contracts among a playlist detail screen's view, model and presenter. The presenter
 * gets lifecycle and click events, then calls the model for playlist info, tracks, playback,
 * downloads and follow state. It drives the view through visibility setters for buttons, menu
 * options and empty-state views. Track-level and playlist-level download state travel as ints. The
 * view's default method opens the shared add-to-playlist dialog, tagged as coming from detail
 * content.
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
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.repository.interfaces.UserInteractionsRepository;

import java.util.List;

public interface PlaylistDetailMVP {

    interface View extends BaseMVP.View {

        /**
         * Shows the dialog that adds the track to one of the user's playlists.
         */
        default void showAddToPlaylistDialog(@NonNull TrackVO track) {
            // When getFragmentManager returns null the method does nothing, so no dialog opens and
            // no error is raised.
            if (getFragmentManager() != null) {
                // The DETAIL_CONTENT source separates this dialog from the same one opened with
                // CONTEXTUAL_MENU or PLAYER in the sibling contracts. The shared TAG names the
                // fragment in the fragment manager.
                AddToPlaylistDialogFragment.newInstance(track, SourceMenuEnum.DETAIL_CONTENT).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
            }
        }

        void showMoreOptionsDialog(@NonNull PlaylistVO playlist);

        void showTrackList(List<TrackVO> trackList, MenuOptions menuOptions);

        void setPlaylistTitle(String title);

        void setPlaylistCovers(List<String> covers);

        void setIdentifiedSongsCover();

        void setTrackListBlocked(boolean blocked);

        void doShouffleButtonAnimation();

        void setPlayingPhonogram(int position);

        void setPlayVisible(boolean visible);

        void setDownloadVisible(boolean visible);

        void setShareVisible(boolean visible);

        void setFollowingVisible(boolean visible);

        void setFollowing(boolean following);

        void setEditMenuOptionVisible(boolean visible);

        /**
         * Has onPrepareOptionsMenu run again, so the menu options' visibility set above applies.
         */
        void invalidateOptionsMenu();

        void setMusicIdMenuOptionVisible(boolean visible);

        void setSearchMenuOptionVisible(boolean visible);

        @Override
        void showPlayOnlyShuffleAlert();

        void showEditPlaylistScreen(PlaylistVO playlistToEdit);

        void setEmptyPlaylistViewVisible(boolean visible);

        void setEmptyIdentifiedSongsViewVisible(boolean visible);

        void setBarControlsVisible(boolean visible);

        /**
         * Takes an int download state, the same type that Model.getPlaylistDownloadState delivers
         * through its callback.
         */
        void setPlaylistDownloadState(int downloadState);

        boolean userHasCompleteDataWithDialog();

        void setPlaylistMainCover(String firstMusicPlaylistImg);

        boolean comesFromDeeplink();

        void showToolbarIcons(boolean showToolbarIcons);
    }

    interface Model extends BaseMVP.Model {
        void sendFirstPlayAnalytics(TrackVO track);

        /**
         * Neither request takes a playlist id, so the model must already hold the playlist it
         * serves, which getPlaylistId exposes.
         */
        void requestPlaylistInfo(GenericCallback<PlaylistVO> callback,
                                 ErrorCallback errorCallback);

        void requestTracks(GenericCallback<List<TrackVO>> callback,
                           ErrorCallback errorCallback);

        String getPlaylistId();

        boolean isOwner(PlaylistVO playlist);

        /**
         * Nullable, so callers must check the result before reading from it.
         */
        @Nullable PlaylistVO getPlaylist();

        boolean isAlreadyPlayingThisList();

        /**
         * position is where playback starts; isShouffle picks shuffled order from there.
         */
        void playFromPosition(int position,boolean isShouffle);

        void playAll();

        void startInteraction();

        void endInteraction();

        void clearPlaylistCache();

        boolean isIdentifiedSongs(PlaylistVO playlist);

        void download(TrackVO track);

        void removeDownload(TrackVO track);

        int getDownloadState(TrackVO downloadKey);

        int getCurrentPhonogramPlaying();

        boolean isEnqueueingDownloadActions();

        void downloadPlaylist();

        /**
         * Unlike removeDownloadedPlaylist, this variant reports completion through a
         * CompleteCallback.
         */
        void deletePlaylistFromDownloads(CompleteCallback callback);

        void getPlaylistDownloadState(GenericCallback<Integer> callback);

        void playShuffle();

        MenuOptions getMenuOptions();

        /**
         * Follow changes report through the repository's SetFollowedCallback. The current follow
         * state comes back as a Boolean from requestIsPlaylistFollowed.
         */
        void requestFollowPlaylist(boolean follow, UserInteractionsRepository.SetFollowedCallback callback);

        void requestIsPlaylistFollowed(GenericCallback<Boolean> callback);

        void removeDownloadedPlaylist();

        boolean isPlaylistEmpty();

        void setFollowingPlaylist(boolean checked);

        void sendScreenAnalytics(String nameScreen);

        void cancelInteraction();
    }

    /**
     * Presenter extends no base interface, unlike View and Model. It declares its own lifecycle
     * hooks: onViewCreated, onResume and onDestroy.
     */
    interface Presenter{

        void onViewCreated();

        /**
         * Track handlers take the clicked track, the whole list it came from and its position in
         * that list.
         */
        void onShowMoreItemClick(TrackVO trackVO, List<TrackVO> trackList, int position);

        void onAddToPlaylistItemClick(TrackVO trackVO, List<TrackVO> trackList, int position);

        void onDownloadItemClick(TrackVO trackVO, List<TrackVO> trackList, int position);

        void onPlayItemClick(TrackVO trackVO, List<TrackVO> trackList, int position);

        void onResume();

        void onDestroy(boolean isConfigChanged);

        void onEditPlaylistClick();

        void onPlayClick();

        void onFirstFreePlayCleared();

        void onShuffleClick();

        /**
         * Receives the playlist's current int download state, so the handler can choose its action
         * from it.
         */
        void onDownloadPlaylistClick(int downloadState);

        void onShareClick();

        void onFollowClick();

        void onItemClick(TrackVO trackVO, List<TrackVO> trackList, int position);

        void onDeletePlaylistFromDownloads();

        void onDownloadStateChange();

        void onPlaylistShoreMoreClick();
    }
}
