/*
 * Backs a radio options dialog: it shows the radio's name, subtitle and favourite state, and
 * handles favourite, share and cancel choices. Each choice closes the dialog, and a favourite
 * toggle closes it only after the model answers.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.RadioMoreOptionsDialogMVP;

public class RadioMoreOptionsDialogPresenter implements RadioMoreOptionsDialogMVP.Presenter {

    private RadioMoreOptionsDialogMVP.View view;
    private RadioMoreOptionsDialogMVP.Model model;

    public RadioMoreOptionsDialogPresenter(RadioMoreOptionsDialogMVP.View view, RadioMoreOptionsDialogMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        view.setTitle(model.getRadio().getRadioName());
        view.setSubtitle(model.getSubtitle());
        // The stored flag is shown at once and then replaced by the model's answer; no error
        // handler is passed for this check.
        view.setFavorite(model.getRadio().isFavorite());

        model.requestIsFavorite(isFavorite -> view.setFavorite(isFavorite), null);
    }

    @Override
    public void onFavoriteClick() {
        view.showLoading();
        model.requestToggleFavorite(succesResult -> {
                    view.hideLoadingImmediately();
                    view.dismiss();
                },
                errorResult -> {
                    view.hideLoadingImmediately();
                    // On failure the user sees the connection text from the model, and the dialog
                    // still closes.
                    view.openToast(model.getApaText("alert_verify_connection"));
                    view.dismiss();
                });
    }

    @Override
    public void onShareClick() {
        // The dialog is dismissed before the share screen opens, with the radio read from the
        // model.
        view.dismiss();
        view.showRadioShare(model.getRadio());
    }

    @Override
    public void onCancelClick() {
        view.dismiss();
    }

    @Override
    public void onDestroy() {

    }
}
