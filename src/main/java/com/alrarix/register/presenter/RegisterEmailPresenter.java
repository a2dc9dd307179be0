/*
 * Handles the password step of email registration. onNextClick checks the trimmed password and
 * asks the model to register. On success it sends a set of analytics events and then saveLoginReq
 * saves the session and routes to the pincode, artist-top/home or complete-data screen. On error
 * it sends error analytics and shows a message that depends on the exception type.
 */
package com.alrarix.register.presenter;

import com.alrarix.models.exceptions.CustomNetworkException;
import com.alrarix.models.exceptions.EmailRegisteredException;
import com.alrarix.models.exceptions.InvalidCountryException;
import com.alrarix.models.exceptions.InvalidCredentialsException;
import com.alrarix.register.contract.RegisterMVP;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.utils.Util;

public class RegisterEmailPresenter implements RegisterMVP.Presenter {

    private final RegisterMVP.View view;
    private final RegisterMVP.Model model;

    public RegisterEmailPresenter(RegisterMVP.View view, RegisterMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        view.setPasswordHint(model.getPasswordHint());
    }

    @Override
    public void onDestroy(final boolean removed) {
        // Pending model requests are cancelled whatever the value of removed.
        model.cancelPendingRequests();
    }

    @Override
    public void onCancelClick() {
        model.sendPasswordAnalytics("ANALYTICS_KEY_LABEL_CANCEL");
        view.goBackNavigation();
    }

    @Override
    public void onNextClick() {
        final String password = view.getPassword().trim();
        if (model.isValidPassword(password)) {
            view.showLoading();
            model.requestRegister(password, this::onRegisterSuccess, this::onRegisterError);
        } else {
            // The tooltip text comes from checking the rejected password against the rules, so it
            // shows which rules failed.
            view.showToolTipError(model.getCheckedPasswordRules(password));
            model.sendInvalidPasswordAnalytics();
        }
    }

    /**
     * Also used as the retry action in saveLoginReq, so each retry sends all the success analytics
     * again before saving.
     */
    private void onRegisterSuccess(final LoginRegisterReq loginRegisterReq) {
        view.showLoading();
        model.sendAnalytics("ANALYTICS_KEY_EMAIL", "ANALYTICS_KEY_LABEL_SUCCESS_REGISTER_UPPER");
        model.sendFirebaseRegisterSuccessEvent();
        model.sendPasswordAnalytics("ANALYTICS_KEY_NEXT");
        model.fireKruxRegisterEvent();
        model.sendNewOnboardingSuccessLoginAnalytics(loginRegisterReq);
        saveLoginReq(loginRegisterReq);
    }

    private void onRegisterError(final Throwable throwable) {
        view.hideLoadingImmediately();
        validateAnalyticByError(throwable);
        // Error analytics are sent before this branch. Only invalid credentials also clear the
        // saved login preferences; unmatched errors get a generic alert instead of a tooltip.
        if (throwable instanceof InvalidCredentialsException) {
            model.clearLoginPreferences();
            view.showToolTipError(model.getApaText("EMAIL_OR_PASSWORD_INVALID"));
        } else if (throwable instanceof EmailRegisteredException) {
            view.showToolTipError(model.getApaText("EMAIL_ALREADY_REGISTERED"));
        } else if (throwable instanceof InvalidCountryException) {
            view.showToolTipError(model.getApaText("invalid_country_or_null_msg"));
        } else {
            view.showErrorAlert();
        }
    }

    public void sendAnalyticsTermsAndConditions() {
        model.sendAnalyticsTermsAndConditions();
    }

    private void validateAnalyticByError(Throwable throwable) {
        // Checks run in order: network errors first, then already-registered email, then any error
        // with a non-empty message sent as its text; a null throwable or an empty message counts
        // as generic.
        if (throwable instanceof CustomNetworkException) {
            model.sendErrorNetworkAnalytic();
        } else if (throwable instanceof EmailRegisteredException) {
            model.sendErrorEmailAlreadyExists();
        } else if (throwable != null && !Util.isEmpty(throwable.getMessage())) {
            model.sendErrorService(throwable.getMessage());
        } else {
            model.sendErrorGeneric();
        }
    }

    @Override
    public void saveLoginReq(final LoginRegisterReq loginRegisterReq) {
        model.saveSession(loginRegisterReq, userDialog -> {
            view.hideLoadingImmediately();
            // Routing order: the pincode flow wins, then the new onboarding (artist-top or home),
            // else the complete-data screen.
            if (model.comesFromPincode()) {
                view.redirectPincode("ANALYTICS_KEY_METHOD_EMAIL");
            } else if (model.useNewOnboarding()) {
                model.saveFlagOnboarding();
                if (model.showArtistTop()) {
                    view.showArtistTopScreen();
                } else {
                    view.showHomeScreen();
                }
            } else {
                view.showCompleteDataScreen();
            }
        }, e -> {
            view.hideLoadingImmediately();
            // Retry goes back through onRegisterSuccess; the dialog's second action skips the
            // retry and opens the complete-data screen.
            view.showRetryDialog(() -> onRegisterSuccess(loginRegisterReq), view::showCompleteDataScreen);
        });
    }

    @Override
    public void sendScreenAnalytic() {
        model.sendScreenAnalytic();
    }
}
