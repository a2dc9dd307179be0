/*
 * Drives the password step. It rejects a blank password with a tooltip; otherwise it shows the
 * loader and asks PasswordModel to merge accounts for the email held by the view. A true result
 * hides the loader and reports true through setResult. Invalid credentials show an error tooltip.
 * Every other failure, including a false result, logs an alert and reports false.
 */
package com.alrarix.headerenrichment.presenter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.headerenrichment.contract.PasswordMVP;
import com.alrarix.headerenrichment.model.PasswordModel;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.exceptions.InvalidCredentialsException;

public class PasswordPresenter
        extends HeaderEnrichmentPresenter
        implements PasswordMVP.Presenter {

    private PasswordMVP.View view;
    private PasswordMVP.Model model;

    public PasswordPresenter(PasswordMVP.View view) {
        super(view);
        this.view = view;
        this.model = new PasswordModel(view.getContext());
    }

    @Override
    public void onClickNext() {
        // The value is trimmed here as well as in the fragment, so a password of only spaces, such
        // as "   ", is treated as empty.
        String password = view.getValue().trim();
        if (password.isEmpty()) {
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM",null));
            view.showErrorTooltip(model.getApaText("required_field"));
        } else {
            view.showLoading();
            model.mergeAccounts(view.getEmail(), password, this::onSuccess, this::onFailed);
        }
    }

    @Override
    public void onFailed(Throwable error) {
        view.hideLoadingImmediately();
        if (error instanceof InvalidCredentialsException) {
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM",error));
            view.showErrorTooltip(model.getApaText("EMAIL_OR_PASSWORD_INVALID"));
        } else {
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM",null));
            view.setResult(false);
        }
    }

    @Override
    public void onSuccess(Boolean isSuccess) {
        if (isSuccess) {
            view.hideLoadingImmediately();
            view.setResult(true);
        } else {
            // A false result becomes a plain Throwable, which is not an
            // InvalidCredentialsException, so onFailed logs it and calls setResult(false).
            onFailed(new Throwable("task no success"));
        }
    }

    @Override
    public void onClickSkip() {
        view.goHome();
    }

    @Override
    public void onSaveSession(boolean isChecked) { }
}
