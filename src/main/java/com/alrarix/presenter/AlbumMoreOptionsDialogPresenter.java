/*
 * Drives the album more-options dialog. onViewCreated fills the title and first artist name and
 * toggles buttons by preview and offline mode, and the actions call the model and dismiss the
 * dialog. Offline mode replaces the favorite, playlist, download and share options with a delete
 * option. Online, it loads the download state and the favorite flag. Its download-state switch and
 * incomplete-data checks match the album detail screen.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.AlbumMoreOptionsDialogMVP;
import com.alrarix.models.AlbumVO;
import com.draralor.imk.utils.Util;

public class AlbumMoreOptionsDialogPresenter implements AlbumMoreOptionsDialogMVP.Presenter {

    private AlbumMoreOptionsDialogMVP.View view;
    private AlbumMoreOptionsDialogMVP.Model model;

    public AlbumMoreOptionsDialogPresenter(AlbumMoreOptionsDialogMVP.View view, AlbumMoreOptionsDialogMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public boolean isShowNextPrev() {
        return model.isShowNextPrev();
    }

    @Override
    public void onAddLastClick() {
        model.addLast();
        view.dismiss();
    }

    @Override
    public void onAddNextClick() {
        model.addNext();
        view.dismiss();
    }

    @Override
    public void onAddToPlaylistClick() {
        // On success the playlist dialog is shown before this one is dismissed; with incomplete
        // data the order is reversed so the new dialog is not closed with this one.
        if (model.userHasCompleteData()) {
            view.showAddToPlaylistDialog(model.getAlbum());
            view.dismiss();
        } else {
            view.dismiss();
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(1004));
        }
    }

    @Override
    public void onArtistClick() {
        String artistId = null;
        // Only the first artist id is used; with no ids, showArtistDetail receives null.
        if(Util.isNotEmpty(model.getAlbum().getArtistId())){
            artistId = model.getAlbum().getArtistId().get(0);
        }
        view.showArtistDetail(artistId);
        view.dismiss();
    }

    @Override
    public void onCancelClick() {
        view.dismiss();
    }

    @Override
    public void onDestroy() {}

    @Override
    public void onDownloadClick(int downloadState) {
        // Preview users get the premium alert instead. Others run the same state switch as the
        // album detail screen, and the dialog is dismissed in every non-preview case, including
        // unknown states and while a delete confirmation is being shown.
        if (model.isPreview()) {
            view.showAtDownloadPremiumAlert();
            view.dismiss();
        } else {
            switch (downloadState) {
                case 0:
                case 4:
                    model.downloadAlbum();
                    model.saveAlbumAttributions("linkfire_action_download");
                    break;
                case 1:
                case 3:
                    view.showDeleteAlbumAlert(model::deleteDownloadedAlbum, null);
                    break;
                case 2:
                    model.deleteDownloadedAlbum();
                    break;
                default:
                    break;
            }
            view.dismiss();
        }
    }

    @Override
    public void onDownloadStateChange(int downloadState) {
        model.getDownloadState(view::setDownloadState);
    }

    @Override
    public void onFavoriteClick() {
        view.showLoading();
        // The dialog is dismissed on both success and failure, each time after the loading
        // indicator is hidden.
        model.requestToggleFavorite(b -> {
            if(b) model.saveAlbumAttributions("linkfire_action_follow");
            view.hideLoadingImmediately();
            view.setFavorite(b);
            view.dismiss();
        }, volleyError -> {
            view.hideLoadingImmediately();
            view.openToast(model.getApaText("alert_verify_connection"));
            view.dismiss();
        });
    }

    @Override
    public void onShareClick() {
        if (model.userHasCompleteData()) {
            view.dismiss();
            view.showShareIntent(view.getFragmentManager(), model.getAlbum());
            model.saveAlbumAttributions("linkfire_action_share");
        } else {
            view.dismiss();
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(101));
        }
    }

    @Override
    public void onViewCreated() {
        // getAlbum is dereferenced without a null check here and in onArtistClick, so the model
        // must already hold an album when the dialog is created.
        AlbumVO album = model.getAlbum();
        view.setTitle(album.getAlbumName());
        if (Util.isNotEmpty(album.getArtistName())) {
            view.setSubtitle(album.getArtistName().get(0));
        }
        if (model.isPreview()) {
            view.setAddLastVisible(false);
            view.setAddNextVisible(false);
        }
        if (model.isOffline()) {
            view.setFavoriteVisible(false);
            view.setAddToPlaylistVisible(false);
            view.setDownloadVisible(false);
            view.setShareVisible(false);
            view.setDeleteVisible(true);
        } else {
            // Online, the download state arrives through a callback, and the favorite flag shows
            // the album's value before a refresh request with no error handler updates it.
            model.getDownloadState(view::setDownloadState);
            view.setFavorite(album.isFavorite());
            model.requestIsFavorite(view::setFavorite, null);
            view.setDeleteVisible(false);
        }

    }

}
