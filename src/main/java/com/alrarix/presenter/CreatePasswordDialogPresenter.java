/*
 * Validates a password typed in a dialog and asks the model to create it. onCreateClick either
 * starts the request or shows the rule checklist. onPasswordTextChange shows the same checklist on
 * every edit; the two checklist calls differ only in their boolean flag. Cancel dismisses the
 * dialog, and onDestroy cancels any pending model requests.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.CreatePasswordDialogMVP;

public class CreatePasswordDialogPresenter implements CreatePasswordDialogMVP.Presenter {

    private CreatePasswordDialogMVP.View view;
    private CreatePasswordDialogMVP.Model model;

    public CreatePasswordDialogPresenter(CreatePasswordDialogMVP.View view, CreatePasswordDialogMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    //region ========================================================= Calls to the model ==========================================================
    @Override
    public void onCreateClick() {
        // Only this path trims the input, so the live checklist sees the raw text while validation
        // and creation use the trimmed value.
        String password = view.getPassword().trim();

        if (model.isValidPassword(password))
            requestPasswordCreation(password);
        else
            view.showPasswordTooltip(model.getCheckedPasswordRules(password, false));
    }

    private void requestPasswordCreation(String password) {
        model.requestPasswordCreation(
                password,
                created -> view.showSuccessfulPasswordChangedDialog(),
                throwable -> view.showRetryDialog(() -> requestPasswordCreation(password), null, throwable));
    }
    //endregion

    //region ======================================================= Calls from the view ===========================================================
    @Override
    public void onCancelClick() {
        view.dismiss();
    }

    @Override
    public void onDestroy(boolean isChangingConfig) {
        model.cancelPendingRequests();
    }

    @Override
    public void onPasswordTextChange(String password) {
        view.showPasswordTooltip(model.getCheckedPasswordRules(password, true));
    }
    //endregion
}
