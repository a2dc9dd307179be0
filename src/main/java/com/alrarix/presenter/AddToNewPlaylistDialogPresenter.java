/*
 * Drives the dialog that creates a playlist and adds the current item to it. On accept it checks
 * the input, then creates the playlist. The add request starts only inside the creation success
 * callback. Every path after the dialog hides ends with view.onActionsFinished().
 */
package com.alrarix.presenter;

import android.text.TextUtils;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.AddToNewPlaylistDialogMVP;
import com.alrarix.models.AlertGenericException;

public class AddToNewPlaylistDialogPresenter implements AddToNewPlaylistDialogMVP.Presenter {

    //region variables
    private final AddToNewPlaylistDialogMVP.View view;
    private final AddToNewPlaylistDialogMVP.Model model;
    //endregion

    //region constructor
    public AddToNewPlaylistDialogPresenter(AddToNewPlaylistDialogMVP.View view, AddToNewPlaylistDialogMVP.Model model) {
        this.view = view;
        this.model = model;
    }
    //endregion

    //region public methods
    @Override
    public void onAcceptClick() {
        // No trim here, so spaces-only text passes. Empty text logs, shows the required-field
        // error and keeps the dialog open without calling onActionsFinished.
        if (TextUtils.isEmpty(view.getInputText())) {
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
            view.showError(model.getApaText("required_field"));
            return;
        }
        view.hideDialog();
        view.showLoader();
        model.requestPlaylistCreation(view.getInputText(), res -> {
            view.onPlaylistCrated(res);
            // The analytic fires before the add request, so it is sent even if adding later fails.
            model.sendCreatePlaylistAnalytic(res);
            model.requestAddToPlaylist(res, response -> {
                view.hideElements();
                // The added alert appears only for a positive model type.
                if (model.getType() > 0) {
                    view.showAddedToYourPlaylistAlert();
                }
                view.onActionsFinished();
            }, error -> {
                view.hideElements();
                GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", error));
                view.showError(model.getErrorMessage(error));
                view.onActionsFinished();
            });
        }, error -> {
            view.hideElements();
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", error));
            view.showError(model.getErrorMessage(error));
            view.onActionsFinished();
        });


    }

    @Override
    public void onCancelClick() {
        view.dismiss();
        view.onActionsFinished();
    }
    //endregion
}
