/*
 * Presents an artist's offline detail screen: on creation it reports the screen name, then fills
 * the title and cover from the artist detail and the track list from the artist's tracks, each
 * through its own model callback. Play, shuffle and track taps are forwarded to the model, and
 * menu taps to the view. No state is kept beyond the view and model.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.OfflineArtistDetailMVP;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.TrackVO;

import java.util.List;

public class OfflineArtistDetailPresenter implements OfflineArtistDetailMVP.Presenter {

    private OfflineArtistDetailMVP.Model model;
    private OfflineArtistDetailMVP.View view;

    public OfflineArtistDetailPresenter(OfflineArtistDetailMVP.View view, OfflineArtistDetailMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        model.sendScreenName();

        // The two requests are started one after the other and nothing here orders their
        // callbacks; a failure of either leaves that part of the screen unchanged.
        model.requestArtistDetail(
                v -> {
                    view.setTitle(v.getName());
                    view.setCover(v.getPicture());
                },
                error -> {
                    // errors are ignored
                }
        );

        model.requestArtistTracks(
                tracks -> {
                    view.showTracks(tracks);
                    // The playing phonogram id is read from the model only after the track list
                    // has been handed to the view.
                    view.setPlayingPhonogramId(model.getPlayingPhonogramId());
                },
                error -> {
                    // errors are ignored
                }
        );

    }

    @Override
    public void onPlayClick() {
        model.playAll();
    }

    @Override
    public void onShuffleClick() {
        model.playShuffle();
    }

    @Override
    public void onTrackClick(TrackVO vo, List<TrackVO> originList, int position) {
        // The list's rows follow its header row (position 0), which the model's tracks lack.
        model.play(position - 1);
    }

    @Override
    public void onTrackShowMoreClick(TrackVO vo, List<TrackVO> originList, int position) {
        view.showTrackMenuDialog(vo, position);
    }

    @Override
    public void onTrackPlayClick(TrackVO vo, List<TrackVO> originList, int position) {
        // Uses the same header offset as a row tap, e.g. adapter position 3 plays model index 2.
        model.play(position - 1);
    }

    @Override
    public void onShowMoreClick() {
        ArtistVO artistVO = model.getArtist();
        // When the model has no artist, the tap does nothing.
        if (artistVO != null) {
            view.showArtistMenu(artistVO);
        }
    }
}
