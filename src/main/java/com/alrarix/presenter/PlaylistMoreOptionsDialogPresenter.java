/*
 * Drives the options dialog for one playlist. onViewCreated chooses the visible actions from
 * offline and preview state; when online it asks the model for the download state, which
 * onDownloadStateChange refreshes. Every click handler dismisses the dialog.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.PlaylistMoreOptionsDialogMVP;

public class PlaylistMoreOptionsDialogPresenter implements PlaylistMoreOptionsDialogMVP.Presenter {

    private final PlaylistMoreOptionsDialogMVP.View view;
    private final PlaylistMoreOptionsDialogMVP.Model model;

    public PlaylistMoreOptionsDialogPresenter(PlaylistMoreOptionsDialogMVP.View view, PlaylistMoreOptionsDialogMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        // getPlaylist() must not be null here.
        view.setTitle(model.getPlaylist().getTitle());

        if (model.isOffline()) {
            view.setDownloadVisible(false);
            view.setShareVisible(false);
            view.setDeleteVisible(true);
            view.setAddToPlaylistVisible(false);
        } else {
            model.getDownloadState(view::setDownloadState);
            view.setDeleteVisible(false);
            view.setAddToPlaylistVisible(!model.isUserPlaylist());
        }

        if (model.isPreview()) {
            view.setAddLastVisible(false);
            view.setAddNextVisible(false);
        }
    }

    @Override
    public void onAddToPlaylistClick() {
        view.showAddToPlaylistDialog(model.getPlaylist());
        view.dismiss();
    }

    @Override
    public void onDownloadClick(int state) {

        // Preview users and playlists without tracks dismiss without acting. Otherwise states 0
        // and 4 download, 1 and 3 confirm removal first, 2 removes directly, and any other value
        // does nothing; every path then dismisses.
        if (model.isPreview()) {
            view.showAtDownloadPremiumAlert();
            view.dismiss();
            return;
        }

        if (!model.playlistHasTracks()) {
            view.dismiss();
            return;
        }

        switch (state) {
            case 0:
            case 4:
                model.downloadPlaylist();
                break;

            case 1:
            case 3:
                view.showDeletePlaylistAlert(model::removeDownloadedPlaylist, null);
                break;

            case 2:
                model.removeDownloadedPlaylist();
                break;

            default:
        }

        view.dismiss();
    }

    @Override
    public void onShareClick() {
        view.dismiss();
        view.showShareIntent(view.getFragmentManager(), model.getPlaylist());
    }

    @Override
    public void onDownloadStateChange(int phonogramId) {
        model.getDownloadState(view::setDownloadState);
    }

    @Override
    public boolean isShowNextPrev() {
        return model.isShowNextPrev();
    }

    @Override
    public void onAddNextClick() {
        // Add next requires complete user data and shows the dialog after dismissing; add last
        // runs without this check.
        if (model.userHasCompleteData()) {
            model.addNext();
            view.dismiss();
        } else {
            view.dismiss();
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(1004));
        }
    }

    @Override
    public void onAddLastClick() {
        model.addLast();
        view.dismiss();
    }

    @Override
    public void onCancelClick() {
        view.dismiss();
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
    }
}
