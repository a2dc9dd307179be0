/*
 * Presenter for a track's options dialog. When the dialog is created it decides which options are
 * visible from the offline state, whether it is a history dialog, preview mode, the download state
 * and a next/previous flag. It also refreshes the favorite state asynchronously. Most click
 * handlers build an analytics key from localized text and track fields, send it, act, and then
 * dismiss the dialog.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.TrackMoreOptionsDialogMVP;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.draralor.imk.utils.Util;

public class TrackMoreOptionsDialogPresenter implements TrackMoreOptionsDialogMVP.Presenter {

    private TrackMoreOptionsDialogMVP.Model model;
    private TrackMoreOptionsDialogMVP.View view;

    public TrackMoreOptionsDialogPresenter(TrackMoreOptionsDialogMVP.View view, TrackMoreOptionsDialogMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        // When offline, the options that need the network are hidden. Add next and add last are
        // left to the final check below.
        if (model.isOffline()) {
            view.setAddToPlaylistVisible(false);
            view.setFavoriteVisible(false);
            view.setShareVisible(false);
            view.setInfoVisible(false);
            view.setDeleteHistory(false);
        } else {
            if (view.isHistoryDialog()) {
                if (model.isPreview()) {
                    view.setAddNextVisible(false);
                    view.setAddLastVisible(false);
                }
                view.setAddToPlaylistVisible(false);
                view.setFavoriteVisible(false);
                view.setDeleteHistory(true);
            } else {
                // The track's cached favorite flag shows at once. The repository result then
                // overwrites both the view and the track; on error the cached value stays.
                view.setFavorite(model.getTrack().isFavorite());
                model.checkFavorite(model.getTrack().getId(), new UserInteractionsRepository.IsFavoriteCallback() {
                    @Override
                    public void onError() {
                        //do nothing
                    }

                    @Override
                    public void onSuccess(boolean result) {
                        view.setFavorite(result);
                        model.getTrack().setFavorite(result);
                    }

                });

                int downloadState = model.getDownloadState();
                // download state 5: track already downloaded
                boolean visible = !model.isPreview() && downloadState != 5;
                view.setAddLastVisible(visible);
                view.setAddNextVisible(visible);
            }
        }

        // This check runs after every branch, so the flag always hides add next and add last.
        if (isShowNextPrev()) {
            view.setAddLastVisible(false);
            view.setAddNextVisible(false);
        }
    }

    @Override
    public boolean isShowNextPrev() {
        return model.isShowNextPrev();
    }

    @Override
    public void onAddLastClick() {
        String analyticsKey = model.getApaText("ANALYTICS_KEY_ADD_LAST");
        model.sendAnalytics(analyticsKey);
        model.addLast();
        view.dismiss();
    }

    @Override
    public void onAddNextClick() {
        String analyticsKey = model.getApaText("ANALYTICS_KEY_PLAY_NEXT");
        model.sendAnalytics(analyticsKey);
        model.addNext();
        view.dismiss();
    }

    @Override
    public void onAddToPlaylistClick() {
        if (model.userHasCompleteData()) {
            // An artist ID list of ["a1"], an artist name list of ["Ann"], album "Alb" and name
            // "Song" give "<text>//a1 - Ann-Alb-Song". An empty list adds "" in its place.
            String key = model.getApaText("ANALYTICS_KEY_ADD_TO_LIST") +
                    "//" + (Util.isNotEmpty(model.getTrack().getArtistId()) ? model.getTrack().getArtistId().get(0) : "") +
                    " - " + (Util.isNotEmpty(model.getTrack().getArtistName()) ? model.getTrack().getArtistName().get(0) : "") +
                    "-" + model.getTrack().getAlbumName() +
                    "-" + model.getTrack().getName();
            model.sendAnalytics(key);

            view.showAddToPlaylistDialog(model.getTrack());
            view.dismiss();
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(1004));
            view.dismiss();
        }
    }

    @Override
    public void onAlbumClick() {
        String analyticsKey = model.getApaText("ANALYTICS_KEY_SEE_ALBUM") +
                "//" + (Util.isNotEmpty(model.getTrack().getArtistId()) ? model.getTrack().getArtistId().get(0) : "") +
                " - " + (Util.isNotEmpty(model.getTrack().getArtistName()) ? model.getTrack().getArtistName().get(0) : "") +
                "-" + model.getTrack().getAlbumName();
        model.sendAnalytics(analyticsKey);
        view.showAlbumDetail();
        view.dismiss();
    }

    @Override
    public void onArtistClick() {
        // Exactly one artist opens its detail directly. Zero or several artists show an alert
        // built from the ID and name lists.
        if (model.getTrack().getArtistId().size() == 1) {
            view.showArtistDetail(model.getTrack().getArtistId().get(0));
        } else {
            view.showArtistAlert(model.getTrack().getArtistId(), model.getTrack().getArtistName());
        }
        view.dismiss();
    }

    @Override
    public void onCancelClick() {
        String analyticsKey = model.getApaText("ANALYTICS_KEY_CLOSE");
        model.sendAnalytics(analyticsKey);
        view.dismiss();
    }

    @Override
    public void onDestroy() {
        //do nothing
    }

    @Override
    public void onFavoriteClick() {
        // The dialog closes whether the toggle succeeds or fails, and no analytics are sent here.
        model.toggleFavorite(new UserInteractionsRepository.SetFavoriteCallback() {
            @Override
            public void onError(Throwable throwable) {
                view.dismiss();
            }

            @Override
            public void onSuccess() {
                view.dismiss();
            }
        });
    }

    @Override
    public void onInfoClick() {
        String analyticsKey = model.getApaText("ANALYTICS_KEY_SONG_CREDITS");
        model.sendAnalytics(analyticsKey);
        view.showInfoAlert();
        view.dismiss();
    }

    @Override
    public void onShareClick() {
        if (model.userHasCompleteData()) {
            // Here the dialog is dismissed before the share intent opens, using the view's
            // fragment manager. Incomplete data uses message code 102.
            view.dismiss();
            view.showShareIntent(view.getFragmentManager(), model.getTrack());
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(102));
            view.dismiss();
        }
    }
}
