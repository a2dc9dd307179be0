/*
 * Handles a password recovery screen. The submit button is enabled only while the trimmed email
 * passes the model's check. A click re-checks the email, sends analytics and requests a recovery
 * link. The result shows either a confirmation or an error message chosen by exception type.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ForgotPasswordMVP;
import com.alrarix.models.exceptions.InvalidMaxAttemptsReached;
import com.alrarix.models.exceptions.InvalidRecoveryMaxAttemptsReached;
import com.alrarix.models.exceptions.WrongEmailException;

public class ForgotPasswordPresenter implements ForgotPasswordMVP.Presenter
{
    private ForgotPasswordMVP.View view;
    private ForgotPasswordMVP.Model model;

    public ForgotPasswordPresenter(ForgotPasswordMVP.View view, ForgotPasswordMVP.Model model)
    {
        this.view = view;
        this.model = model;
    }

    @Override
    public void sendScreenAnalytic()
    {
        model.sendScreenAnalytic();
    }

    @Override
    public void onTextChange()
    {
        // The email is trimmed here, on click and on success, so validation, the request and the
        // confirmation all use the same form.
        String email = view.getEmail().trim();
        boolean isValidEmail = model.isValidEmail(email);

        view.enableButton(isValidEmail);
    }

    @Override
    public void onGetPasswordClick()
    {
        String email = view.getEmail().trim();

        // Validity is checked again on click. An invalid email shows a tooltip and sends no
        // request.
        if (model.isValidEmail(email))
        {
            model.sendAnalytics("ANALYTICS_KEY_GET_LINK");
            view.showLoading();
            model.requestPasswordRecovery(email,
                    result -> ForgotPasswordPresenter.this.onSuccessPasswordRetrieved(result),
                    error -> ForgotPasswordPresenter.this.onFailPasswordRetrieved(error));
        }
        else
        {
            view.showToolTipError(model.getApaText("wrong_email_input"));
        }

    }

    @Override
    public void onDestroy(boolean isChangingConfigurations)
    {
        // Only pending requests are cancelled, since there is no cache to clear.
        model.cancelPendingRequests();
    }

    private void onSuccessPasswordRetrieved(boolean result)
    {
        view.hideLoadingImmediately();
        // The boolean result is not read. The confirmation re-reads the trimmed email from the
        // view at callback time.
        view.showSuccessfulPasswordSent(view.getEmail().trim());
    }

    private void onFailPasswordRetrieved(Throwable error)
    {
        view.hideLoadingImmediately();

        // Each known exception maps to its own text key, and only the wrong-email case also sends
        // analytics. The recovery-limit case opens a dedicated screen with the email. Anything
        // else falls back to a generic error tooltip.
        if (error instanceof WrongEmailException)
        {
            model.sendAnalytics("ANALYTICS_KEY_WRONG_EMAIL");
            view.showToolTipError(model.getApaText("wrong_email_api"));
        }
        else if (error instanceof InvalidMaxAttemptsReached)
        {
            view.showToolTipError(model.getApaText("INVALID_MAX_ATTEMPTS_REACHED"));
        }
        else if (error instanceof InvalidRecoveryMaxAttemptsReached)
        {
            view.showInvalidRecoveryMaxAttemptsReached(view.getEmail().trim());
        }
        else
        {
            view.showToolTipError(model.getApaText("UNEXPECTED_ERROR"));
        }
    }
}
