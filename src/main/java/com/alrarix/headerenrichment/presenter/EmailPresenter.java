/*
 * Drives the email step. On Next or Done it checks the field and shows a tooltip for an empty or
 * malformed address; otherwise it shows the loader and asks EmailModel whether the address is
 * available. A false answer or an EmailRegisteredException moves on to the next screen. A true
 * answer logs an alert and opens the error dialog, and any other failure shows a toast. Skip asks
 * the view to go home.
 */
package com.alrarix.headerenrichment.presenter;

import android.text.TextUtils;
import android.util.Patterns;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.headerenrichment.contract.EmailMVP;
import com.alrarix.headerenrichment.model.EmailModel;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.exceptions.EmailRegisteredException;

public class EmailPresenter
        extends HeaderEnrichmentPresenter
        implements EmailMVP.Presenter
{

    private EmailMVP.View view;
    private EmailMVP.Model model;

    public EmailPresenter(EmailMVP.View view) {
        super(view);
        this.view = view;
        this.model = new EmailModel(view.getContext());
    }

    @Override
    public void onFailed(Throwable error) {
        view.hideLoadingImmediately();
        // A registered address counts as a way forward, like a false result in onSuccess, so the
        // user continues to the next screen.
        if (error instanceof EmailRegisteredException) {
            view.goToNextScreen();
        } else {
            view.openToast(model.getApaText("UNEXPECTED_ERROR"));
        }
    }

    @Override
    public void onSuccess(Boolean isAvailable) {
        if (isAvailable) {
            view.hideLoadingImmediately();
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM",null));
            // 0 is passed through as fromActivity to the HeaderEnrichmentGenericDialogFragment
            // constructor.
            view.showErrorDialog(0);
        } else {
            view.hideLoadingImmediately();
            view.goToNextScreen();
        }
    }

    @Override
    public void sentEmail() {
        String mail = view.getValue();
        // EmailFragment trims the value, so input of only spaces is empty here and gets the
        // required_field tooltip.
        if (mail.isEmpty()) {
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM",null));
            view.showErrorTooltip(model.getApaText("required_field"));
        } else if (validateEmail(mail)){
            view.showLoading();
            // The loader shown above is hidden by onSuccess or onFailed, since both call
            // hideLoadingImmediately.
            model.isEmailAvailable(mail, this::onSuccess, this::onFailed);
        } else {
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM",null));
            view.showErrorTooltip(model.getApaText("wrong_email_input"));
        }
    }

    private boolean validateEmail(String mail) {
        return !TextUtils.isEmpty(mail) && Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    @Override
    public void onClickNext() {
        sentEmail();
    }

    @Override
    public void onClickSkip() {
        view.goHome();
    }
}
