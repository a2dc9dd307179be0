/*
 * Presenter for the playback queue screen. It turns view events (autoplay toggle, edit, OK, back,
 * clear, track taps, drags and removals) and player callbacks (list and media changes) into calls
 * on the model and updates to the view. The model holds the queue and player state, and the view
 * owns the widgets and the list shown. Edit mode is switched only through setEditModeEnabled,
 * which binds either an editable list or the plain list. onListChange leaves the list alone while
 * the view reports edit mode. Podcast playback takes a separate path that hides autoplay and
 * editing.
 */
package com.alrarix.presenter;

import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.alrarix.interfaces.mvp.ReproductionListMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.controls.PodcastControls;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.draralor.imk.lib.R;

import java.util.Collections;
import java.util.List;

public class ReproductionListPresenter implements ReproductionListMVP.Presenter {

    private final ReproductionListMVP.Model model;
    private final ReproductionListMVP.View view;

    public ReproductionListPresenter(ReproductionListMVP.View view, ReproductionListMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public CompoundButton.OnCheckedChangeListener clickAutoplay() {
        // In preview the toggle is not applied: analytics report it as off, a ticker is shown and
        // the drawable is forced to the off icon. Otherwise the checked value is stored, applied
        // to the player and reported.
        return (compoundButton, isChecked) -> {
            if (model.isPreview()) {
                model.sendAnalyticAutoplay(false);
                view.showTickerAutoplay();
                compoundButton.setButtonDrawable(R.drawable.ic_toggle_off);
            } else {
                model.setAutoplayStatus(isChecked);
                model.setPlayerAutoplay(isChecked);
                model.sendAnalyticAutoplay(isChecked);

                if (isChecked) {
                    // With autoplay on, editing is offered only when predictive radio is not
                    // playing and the current song is not the last one. Turning autoplay off
                    // always shows the edit button.
                    view.setEditButtonVisible(!model.isRadioPredictive() && !model.isLastSong());
                } else {
                    view.setEditButtonVisible(true);
                }
            }
        };
    }

    @Override
    public void init() {
        if (model.isPodcastPlaying()) {
            view.showAutoplay(false);
            view.setEditButtonVisible(false);

            // This relies on the player's controls being PodcastControls whenever the model
            // reports a podcast playing; otherwise the cast throws.
            view.setReproductionListPodcast(((PodcastControls) PlayerMusicManager.getInstance().getControls())
                    .getPodcast());
        } else {
            if (model.isOffline()) {
                view.showAutoplay(false);
            } else {
                view.showAutoplay(true);

                // In preview the switch is shown, but its checked state is not loaded from the
                // stored status.
                if (!model.isPreview()) {
                    boolean autoplay = model.getAutoplayStatus();
                    view.enableAutoplay(autoplay);
                }
            }
        }
    }

    @Override
    public void onAddToPlaylistClick() {
        view.showAddToPlaylistDialog(model.getReproductionList());
    }

    @Override
    public void onBackClick() {
        if (model.isPodcastPlaying()) {
            view.finish();
        } else {
            // Going back with an empty queue acts like clear all: the player is released and the
            // screen closes with the list-deleted result.
            if (model.getReproductionList().isEmpty()) {
                model.releasePlayer();
                view.finishWithListDeleted();
            } else {
                view.finish();
            }
        }
    }

    @Override
    public void onClearAllClick() {
        model.releasePlayer();
        view.finishWithListDeleted();
    }

    @Override
    public void onEditClick() {
        setEditModeEnabled(true);
    }

    @Override
    public void onEpisodeClick(Podcast podcast, int position) {
        // Playback starts only when the position is not greater than the episode count.
        if (podcast.getEpisodes().size() >= position) {
            model.playFromPositionPodcast(podcast, position);
            view.updatePodcastPosition(position);
        }
    }

    @Override
    public void onListChange(List<MediaInfo> playingList, int playingType, Boolean shuffle) {
        // playing type 1 is radio
        if (1 == playingType ||
                model.isNewFreeExperienceUser() ||
                view.isReproductionListInEditMode()) {
            // Radio forces edit mode off. setEditModeEnabled(false) shows the edit button, so the
            // hide call below must come after it. New free experience users, and a list already in
            // edit mode, only have the button hidden.
            if (1 == playingType) {
                setEditModeEnabled(false);
            }

            view.setEditButtonVisible(false);
        }

        if (!view.isReproductionListInEditMode()) {
            // The view reports whether rebinding has finished, and the list scrolls only then.
            // Predictive radio scrolls to the bottom so the suggested next tracks show; other
            // lists scroll to the playing index.
            boolean rebindingFinished = view.setReproductionListPlaylist(model.getReproductionList(),
                    model.isNewFreeExperienceUser());
            if (rebindingFinished) {
                if (model.isRadioPredictive()) {
                    view.scrollToBottom();
                } else {
                    view.scrollToPosition(model.getReproductionListPosition());
                }
            }
            // The playing highlight is updated even when rebinding has not finished yet.
            view.setPlayingPosition(model.getReproductionListPosition());
        }
    }

    @Override
    public void onMediaChange(MediaInfo m, int playingType) {
        String subtitle;
        // For radio, every media change hides editing and rebinds the list. The subtitle is the
        // localized radio title text, a space, then the media subtitle. Other media show "subtitle
        // - title".
        if (1 == playingType) {
            view.setEditButtonVisible(false);
            view.setReproductionListPlaylist(model.getReproductionList(), model.isNewFreeExperienceUser());

            subtitle = model.getApaText("radio_title") + " " + m.getSubtitle();
        } else {
            subtitle = m.getSubtitle() + " - " + m.getTitle();
        }

        view.setPlayingPosition(model.getReproductionListPosition());
        view.setSubtitleText(subtitle);
    }

    @Override
    public void onOkClick() {
        setEditModeEnabled(false);
    }

    @Override
    public void onPauseByException(int error, @Nullable PlaylistVO playlistVO) {
        //do nothing
    }

    @Override
    public void onPlaybackStateChange(int state) {
        //do nothing
    }

    @Override
    public void onProgress(long duration, long currentPosition) {
        //do nothing
    }

    @Override
    public void onIntervalChange(long tickCountdown) {
        //do nothing
    }

    @Override
    public void onPlayerChange(int state, MediaInfo mediaInfo) {
        //do nothing
    }

    @Override
    public void onRelease() {
        //do nothing
    }

    @Override
    public void onTrackAddClick(TrackVO track, List<TrackVO> tracks, int position) {
        // Adding to a playlist needs complete user data; otherwise the model supplies a message
        // for code 1004.
        if (model.userHasCompleteData()) {
            view.showAddToPlaylistDialog(track);
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(1004));
        }
    }

    @Override
    public void onTrackClick(TrackVO track, List<TrackVO> tracks, int position) {
        // New free experience users cannot jump to a tapped track.
        if (!model.isNewFreeExperienceUser()) {
            model.playFromPosition(position);
        }
    }

    @Override
    public void onTrackMoreOptionsClick(TrackVO track, List<TrackVO> tracks, int position) {
        view.showTrackMenuDialog(track, position);
    }

    @Override
    public void onTrackMoved(List<TrackVO> tracks, int from, int to) {
        // Adjacent swaps move one element and shift the rest by one. For [A,B,C,D], moving 0 to 2
        // gives [B,A,C,D], then [B,C,A,D]. The model then applies the same move, so the view list
        // and the model queue keep the same order.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(tracks, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(tracks, i, i - 1);
            }
        }
         model.moveTrack(from, to);
    }

    @Override
    public void onTrackRadioRefreshClick(TrackVO track, List<TrackVO> tracks, int position) {
        model.changeNextSuggestion();
    }

    @Override
    public void onTrackRemoved(TrackVO track, List<TrackVO> tracks, int position) {
        // The view's list and the model queue drop the same index, which keeps them aligned.
        tracks.remove(position);
        model.removeFromPosition(position);
    }

    /**
     * Toggles the screen between edit and normal layouts. In edit mode autoplay is hidden.
     * Add-to-playlist depends only on the offline state. Leaving edit mode rebinds the playing
     * list and restores the playing position.
     */
    private void setEditModeEnabled(boolean enabled) {
        view.setEditButtonVisible(!enabled);
        view.showAutoplay(!model.isOffline() && !enabled);
        view.setAddPlaylistEnable(!model.isOffline());
        view.setOptionButtonsVisible(enabled);
        view.setBackButtonVisible(!enabled);
        view.setOkButtonVisible(enabled);
        view.setSubtitleVisible(!enabled);

        String title = enabled ? model.getApaText("lista_reproducao_editar") : model.getApaText("lista_reproducao");
        view.setTitleText(title);

        if (enabled) {
            view.setEditableReproductionList(model.getReproductionList());
        } else {
            view.setReproductionListPlaylist(model.getReproductionList(), model.isNewFreeExperienceUser());
            view.setPlayingPosition(model.getReproductionListPosition());
        }
    }
}
