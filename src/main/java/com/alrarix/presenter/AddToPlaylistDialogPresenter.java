/*
 * Lists the user's playlists and adds the current item to the one picked. It first asks the model
 * whether the item is already there; if so, an alert lets the user confirm, and confirming adds
 * anyway. The dialog is dismissed as soon as a request starts, so results show as separate alerts.
 */
package com.alrarix.presenter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.AddToPlaylistDialogMVP;
import com.alrarix.models.PlaylistVO;

import java.util.List;

public class AddToPlaylistDialogPresenter implements AddToPlaylistDialogMVP.Presenter {

    //region variables
    private final AddToPlaylistDialogMVP.View view;
    private final AddToPlaylistDialogMVP.Model model;
    //endregion

    //region constructor
    public AddToPlaylistDialogPresenter(AddToPlaylistDialogMVP.View view, AddToPlaylistDialogMVP.Model model) {
        this.view = view;
        this.model = model;
    }
    //endregion

    //region private methods
    private void addToPlaylist(String id) {
        // The callbacks run after the dismiss below has already been called.
        model.addToPlaylist(id, response -> {
            model.sendEventSuccessAddToList();
            view.showAddedToYourPlaylistAlert();
        }, error -> {
            view.showGenericError();
        });
        view.dismiss();
    }

    private void showAlreadyExistsAlert(String id) {
        view.showAlreadyExistsAlert(id);
    }
    //endregion

    //region public methods

    @Override
    public void loadPlaylist(int limit, int offset) {
        // Loading turns on before the request, and both callbacks turn it off.
        view.showLoading(true);
        model.requestUserPlaylists(limit, offset, model.getUserId(), response -> {
            view.addUserPlaylists(response);
            view.showLoading(false);
        }, error -> {
            GeneralLog.e(error);
            view.showLoading(false);
        });
    }

    @Override
    public void onAddToNewPlaylistClick() {
        // The new-playlist dialog opens before this one is dismissed.
        view.showAddToNewPlaylistAlert(model.getType(), model.getId(), model.getJustId());
        view.dismiss();
    }

    @Override
    public void onItemClick(PlaylistVO item, List<PlaylistVO> list, int position) {
        model.existsInPlaylist(String.valueOf(item.getId()), response -> {
            // True means the item is already in that playlist, so the user is asked before a
            // duplicate add.
            if (response) {
                showAlreadyExistsAlert(String.valueOf(item.getId()));
            } else {
                addToPlaylist(String.valueOf(item.getId()));
            }
        }, error -> {
            view.showGenericError();
        });
        view.dismiss();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAlreadyExistsAcceptClick(String id) {
        addToPlaylist(id);

    }

    @Override
    public void onCancelClick() {
        view.dismiss();
    }

    //endregion
}
