/*
 * Defines the contracts for the play queue screen, which lists either the queued tracks or a
 * podcast's episodes. The presenter is also a PlayerManager.PlayerManagerListener, so player
 * events reach it directly. From those events it can update the view's list, playing position and
 * autoplay controls. The view reports clicks, removals and moves with the list and positions
 * involved. The model offers the matching moveTrack, removeFromPosition and playFromPosition
 * operations, plus separate autoplay setters.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;
import com.alrarix.fragments.AddToPlaylistDialogFragment;
import com.alrarix.models.util.SourceMenuEnum;
import android.widget.CompoundButton;

import com.alrarix.models.Podcast;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.PlayerManager;

import java.util.List;

public interface ReproductionListMVP {

    interface View extends BaseMVP.View {

        /**
         * Shows the dialog that adds these tracks to one of the user's playlists.
         */
        default void showAddToPlaylistDialog(@NonNull List<TrackVO> tracks) {
            // This overload sends the whole list of tracks. A null fragment manager leaves the
            // dialog unshown.
            if (getFragmentManager() != null) {
                AddToPlaylistDialogFragment.newInstance(tracks, SourceMenuEnum.PLAYER).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
            }
        }

        /**
         * Shows the dialog that adds the track to one of the user's playlists.
         */
        default void showAddToPlaylistDialog(@NonNull TrackVO track) {
            // The single-track overload, also tagged with the PLAYER source.
            if (getFragmentManager() != null) {
                AddToPlaylistDialogFragment.newInstance(track, SourceMenuEnum.PLAYER).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
            }
        }

        boolean setReproductionListPlaylist(List<TrackVO> trackList, boolean isPlaying);

        void setEditableReproductionList(List<TrackVO> trackList);

        void setTitleText(String text);

        void setSubtitleText(String text);

        void setSubtitleVisible(boolean visible);

        void setOptionButtonsVisible(boolean visible);

        void setEditButtonVisible(boolean visible);

        void setOkButtonVisible(boolean visible);

        void setBackButtonVisible(boolean visible);

        void setAddPlaylistEnable(boolean visible);

        void scrollToPosition(int position);

        void setPlayingPosition(int position);

        boolean isReproductionListInEditMode();

        void scrollToBottom();

        void finish();

        void showTickerAutoplay();

        void finishWithListDeleted();

        /**
         * Podcasts get their own position update, alongside setPlayingPosition for tracks.
         */
        void updatePodcastPosition(int position);

        //podcast
        void setReproductionListPodcast(Podcast podcast);

        void enableAutoplay(boolean enable);

        void showAutoplay(boolean show);

    }

    interface Model extends BaseMVP.Model {
        List<TrackVO> getReproductionList();

        boolean isRadioPredictive();

        int getReproductionListPosition();

        boolean isLastSong();

        void changeNextSuggestion();

        void releasePlayer();

        void moveTrack(int originPosition, int targetPosition);

        void removeFromPosition(int position);

        void playFromPosition(int position);

        void playFromPositionPodcast(Podcast podCast, int episodePosition);

        boolean isPodcastPlaying();

        /**
         * Autoplay has two setters: setAutoplayStatus stores the status that getAutoplayStatus
         * reads back, and setPlayerAutoplay targets the player.
         */
        void setAutoplayStatus(boolean status);

        boolean getAutoplayStatus();

        void setPlayerAutoplay(boolean status);

        void sendAnalyticAutoplay(boolean isEnable);
    }

    /**
     * Extending PlayerManagerListener lets the presenter be registered with the player manager to
     * receive playback callbacks.
     */
    interface Presenter extends PlayerManager.PlayerManagerListener {
        void onBackClick();

        void onAddToPlaylistClick();

        void onEditClick();

        void onOkClick();

        void onClearAllClick();

        void onTrackClick(TrackVO trackVO, List<TrackVO> trackList, int position);

        void onTrackRadioRefreshClick(TrackVO trackVO, List<TrackVO> trackList, int position);

        void onTrackRemoved(TrackVO trackVO, List<TrackVO> trackList, int position);

        /**
         * Gets the list plus both positions, so the move can be mirrored by Model.moveTrack.
         */
        void onTrackMoved(List<TrackVO> trackVOList, int originPosition, int targetPosition);

        void onTrackMoreOptionsClick(TrackVO trackVO, List<TrackVO> trackList, int position);

        void onTrackAddClick(TrackVO trackVO, List<TrackVO> trackList, int position);

        //podcast
        void onEpisodeClick(Podcast podCast, int episodePosition);

        /**
         * Returns a listener rather than handling the change itself, so the view attaches it to
         * its autoplay toggle. The listener receives the button and its new checked state.
         */
        CompoundButton.OnCheckedChangeListener clickAutoplay();

        void init();
    }
}
