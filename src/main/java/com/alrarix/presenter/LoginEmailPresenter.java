/*
 * Handles the password step of an email login, where the model supplies the email and performs the
 * login with the entered password. A successful login sends several analytics events and then
 * saves the session through saveLoginReq. The saved session routes the user by whether they came
 * from a pincode flow, preview mode, demographic completeness, the artist-top setting and which
 * onboarding is in use. Login failures map to tooltips by exception type, while a failed session
 * save offers a retry.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.LoginEmailMVP;
import com.alrarix.models.exceptions.ChangePasswordException;
import com.alrarix.models.exceptions.InvalidCountryException;
import com.alrarix.models.exceptions.InvalidCredentialsException;
import com.alrarix.models.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.models.exceptions.UserNotActiveException;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;

public class LoginEmailPresenter implements LoginEmailMVP.Presenter
{
    private final LoginEmailMVP.View view;
    private final LoginEmailMVP.Model model;

    public LoginEmailPresenter(LoginEmailMVP.View view, LoginEmailMVP.Model model)
    {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated()
    {
        view.setPasswordHint(model.getPasswordHint());
    }

    @Override
    public void onCancelClick()
    {
        model.sendPasswordAnalytics("ANALYTICS_KEY_LABEL_CANCEL");
        view.goBackNavigation();
    }

    @Override
    public void onForgotPasswordClick()
    {
        model.sendAnalytics("ANALYTICS_KEY_EMAIL", "ANALYTICS_KEY_FORGOT_PASSWORD");
        view.showForgotPassword(model.getEmail());
    }

    @Override
    public void onNextClick()
    {
        // The password is trimmed, so whitespace alone counts as empty and shows the
        // required-field tooltip without a request.
        String password = view.getPassword().trim();
        if (!password.isEmpty())
        {
            view.showLoading();
            model.requestLogin(password, req -> LoginEmailPresenter.this.onLoginSuccess(req), error -> LoginEmailPresenter.this.onLoginError(error));
        }
        else
        {
            view.showToolTipError(model.getApaText("required_field"));
        }
    }

    /**
     * Manage the result when the request succeeds
     */
    private void onLoginSuccess(LoginRegisterReq response)
    {
        // Loading is not hidden here: saveLoginReq shows it again and hides it only in its own
        // callbacks.
        model.sendAnalytics("ANALYTICS_KEY_EMAIL", "ANALYTICS_KEY_SUCCESSFUL_LOGIN");
        model.sendNewOnboardingSuccessLoginAnalytics(response);
        model.sendFirebaseLoginSuccessEvent();
        model.sendPasswordAnalytics("ANALYTICS_KEY_NEXT");
        model.fireKruxLoginEvent();

        saveLoginReq(response);
    }

    /**
     * Manage the result when the request fails
     * with an error
     */
    private void onLoginError(Throwable error)
    {
        view.hideLoadingImmediately();

        // Invalid credentials also clear the saved login preferences. A password change passes the
        // model's email and the trimmed password re-read from the view. Unrecognised errors show a
        // general alert instead of a tooltip.
        if (error instanceof InvalidCredentialsException)
        {
            model.clearLoginPreferences();
            view.showToolTipError(model.getApaText("EMAIL_OR_PASSWORD_INVALID"));
        }
        else if (error instanceof ChangePasswordException)
        {
            view.showTemporaryPasswordChange(model.getEmail(), view.getPassword().trim());
        }
        else if (error instanceof UserNotActiveException)
        {
            view.showToolTipError(model.getApaText("alert_email_activated"));
        }
        else if (error instanceof InvalidCountryException)
        {
            view.showToolTipError(model.getApaText("invalid_country_or_null_msg"));
        }
        else if (error instanceof InvalidLoginMaxAttemptsReached)
        {
            view.showToolTipError(model.getApaText("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
        }
        else
        {
            view.showErrorAlert();
        }
    }

    @Override
    public void sendScreenAnalytic()
    {
        model.sendScreenAnalytic();
    }

    @Override
    public void saveLoginReq(final LoginRegisterReq loginRegisterReq)
    {
        view.showLoading();

        model.saveSession(loginRegisterReq, user ->
        {
            view.hideLoadingImmediately();
            // In the pincode branch, preview mode only redirects to the pincode screen with the
            // email method key. Otherwise the model stores the dialog flag type 2 and removes the
            // login key before routing.
            if (model.comesFromPincode())
            {
                if (model.isPreview())
                {
                    view.redirectPincode("ANALYTICS_KEY_METHOD_EMAIL");
                }
                else
                {
                    model.savePinCodeFlagTypeDialog(2);
                    model.removeLoginKey();

                    // Complete demographic data leads to the artist-top or home screen. Incomplete
                    // data leads to the starting activity when the new onboarding is in use, else
                    // to the complete-data screen.
                    if (model.hasCompleteDemographicData(user))
                    {
                        if (model.showArtistTop())
                        {
                            view.showArtistTopScreen();
                        }
                        else
                        {
                            view.showHomeScreen();
                        }
                    }
                    else
                    {
                        if (model.useNewOnboarding())
                        {
                            view.goStartingActivity();
                        }
                        else
                        {
                            view.showCompleteDataScreen();
                        }
                    }
                }
            }
            else
            {
                // Outside the pincode flow, the onboarding flag is saved only when data is
                // complete, and incomplete data always goes to the complete-data screen whatever
                // onboarding is in use.
                if (model.hasCompleteDemographicData(user))
                {
                    model.saveFlagOnboarding();

                    if (model.showArtistTop())
                    {
                        view.showArtistTopScreen();
                    }
                    else
                    {
                        view.showHomeScreen();
                    }
                }
                else
                {
                    view.showCompleteDataScreen();
                }
            }

        }, error ->
        {
            view.hideLoadingImmediately();
            // Retry reuses the same login response, so only the session save is repeated, not the
            // login. The dismiss action is empty, so the dialog just closes.
            view.showRetryDialog(() ->
            {
                view.showLoading();
                this.saveLoginReq(loginRegisterReq);
            }, () ->
            {

            });
        });
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations)
    {
        model.cancelPendingRequests();
    }

    @Override
    public void onSaveSession(boolean saveSession)
    {
        model.sendAnalyticsSaveSession(saveSession);
    }
}
