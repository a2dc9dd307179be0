/*
 * Presenter for SMS code verification. It reads the typed code, asks the model to log in, and on
 * success saves the session and then routes to a screen. The route depends on whether the flow
 * came from a pincode, preview mode, provisioning, new onboarding and whether demographic data is
 * complete. Failures from code requests and logins all go through onSmsCodeError, which maps
 * exception types to localized messages. onViewCreated starts a login at once when it is given a
 * non-empty value, and onDestroy cancels pending model requests.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.SmsCodeMVP;
import com.alrarix.models.exceptions.InvalidCodeException;
import com.alrarix.models.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.models.exceptions.UserCouldNotBeCreatedException;
import com.alrarix.models.exceptions.UserNotActiveException;
import com.draralor.imk.model.ProfileLogin;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.Date;

public class SmsCodePresenter implements SmsCodeMVP.Presenter {

    private final SmsCodeMVP.View view;
    public final SmsCodeMVP.Model model;

    public SmsCodePresenter(SmsCodeMVP.View view, SmsCodeMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public boolean isProvisionNumber(LoginRegisterReq loginReq) {
        // Returns true only when the request, its profile and a non-empty subscription array
        // exist, and the first subscription reports provisioning activated on the current date.
        // Later subscriptions are not checked.
        boolean isProvision = false;
        if (loginReq != null && loginReq.profile != null) {
            Date currentDate = new Date();
            if (loginReq.profile.getSubscriptions() != null &&
                    loginReq.profile.getSubscriptions().length > 0 &&
                    loginReq.profile.getSubscriptions()[0].isProvisionActivatedToday(currentDate)) {
                isProvision = true;
            }
        }
        return isProvision;
    }

    @Override
    public void onResendClick() {
        // The field is cleared before the new code is requested. Success only hides loading, and
        // failure goes to the shared error handler.
        view.setCode(null);
        view.showLoading();
        model.sendValidationCodeAnalytics("ANALYTICS_KEY_LABEL_RESEND_CODE_UPPER");

        model.requestSmsCode(result -> {
            view.hideLoadingImmediately();
        }, this::onSmsCodeError);
    }

    @Override
    public void onNextClick() {
        view.hideKeyboard();
        // The code is trimmed, so input made only of whitespace counts as empty and shows the
        // required-field tooltip instead of logging in.
        String code = view.getCode().trim();
        if (!code.isEmpty()) {
            requestLogin(code);
        } else {
            view.showToolTipError(model.getApaText("required_field"));
        }
    }

    @Override
    public void requestLogin(String code){
        view.showLoading();
        model.requestLogin(code, this::onLoginSuccess, this::onSmsCodeError);
    }

    private boolean isProvision(final LoginRegisterReq loginReq) {
        // Unlike isProvisionNumber, this checks only the first subscription's provision flag, with
        // no date. It picks the pincode dialog type.
        boolean isProvision = false;
        ProfileLogin profile = loginReq != null ? loginReq.profile : null;
        if (profile != null && profile.getSubscriptions() != null
                && profile.getSubscriptions().length > 0
                && profile.getSubscriptions()[0].isProvision()) {
            isProvision = true;
        }
        return isProvision;
    }

    private void validateLoginReq(LoginRegisterReq loginReq) {
        if (isProvisionNumber(loginReq)) {
            view.goToProvision(loginReq);
        } else {
            view.showHomeScreen();
        }
    }

    @Override
    public void onLoginSuccess(LoginRegisterReq loginRegisterReq) {
        // These analytics fire before the session is saved, so they are sent even when saving
        // fails, and again on each retry.
        model.sendSuccessRegisterAnalytics();
        model.sendNewOnboardingSuccessLoginAnalytics(loginRegisterReq);
        model.sendFirebaseRegisterSuccessEvent();
        model.saveSession(loginRegisterReq, (User user) -> {
            view.hideLoadingImmediately();
            model.sendValidationCodeAnalytics("ANALYTICS_KEY_NEXT");
            // Coming from the pincode flow: preview redirects back to it; otherwise a dialog flag
            // is stored, the login key is removed, and the screen shown depends on demographic
            // data.
            if (model.comesFromPincode()) {
                if (model.isPreview()) {
                    view.redirectPincode("ANALYTICS_KEY_METHOD_MOBILE");
                } else {
                    // 1: provision dialog, 2: offline dialog
                    if (isProvision(loginRegisterReq)) {
                        model.savePinCodeFlagTypeDialog(1);
                    } else {
                        model.savePinCodeFlagTypeDialog(2);
                    }
                    model.removeLoginKey();
                    if (model.hasCompleteDemographicData(user)) {
                        if (model.showArtistTop()) {
                            view.showArtistTopScreen();
                        } else {
                            view.showHomeScreen();
                        }
                        // The return stops the complete-data screen below from opening once
                        // demographic data is complete.
                        return;
                    }
                    view.showCompleteDataScreen("ANALYTICS_KEY_METHOD_MOBILE", null);
                }
            } else {
                // New onboarding skips the demographic check and goes straight to the artist-top
                // or home screen.
                if (model.useNewOnboarding()) {
                    model.saveFlagOnboarding();
                    if (model.showArtistTop()) {
                        view.showArtistTopScreen();
                    } else {
                        view.showHomeScreen();
                    }
                } else {
                    if (model.hasCompleteDemographicData(user)) {
                        validateLoginReq(loginRegisterReq);
                    } else {
                        // The complete-data screen gets the login request only for provisioned
                        // numbers, so it can continue to provisioning; otherwise it gets null.
                        if (isProvisionNumber(loginRegisterReq)) {
                            view.showCompleteDataScreen("ANALYTICS_KEY_METHOD_MOBILE", loginRegisterReq);
                        } else {
                            view.showCompleteDataScreen("ANALYTICS_KEY_METHOD_MOBILE", null);
                        }
                    }
                }
            }
        }, e -> {
            view.hideLoadingImmediately();
            // Retry runs the whole success path again, including analytics; declining goes to
            // home.
            view.showRetryDialog(() -> onLoginSuccess(loginRegisterReq), view::showHomeScreen);
        });
    }

    public void onSmsCodeError(Throwable t) {
        view.hideLoadingImmediately();
        // The resend-code message is the default for any throwable not matched below. The else-if
        // chain uses the first type that matches.
        String mensaje = model.getApaText("ERROR_RESENT_CODE");

        if (t instanceof InvalidCodeException) {
            mensaje = model.getApaText("INCORRECT_CODE");
        } else if (t instanceof UserNotActiveException) {
            mensaje = model.getApaText("ERROR_INEXISTENT_PHONE_NUMBER");
        } else if (t instanceof InvalidLoginMaxAttemptsReached) {
            mensaje = model.getApaText("INVALID_LOGIN_MAX_ATTEMPTS_REACHED");
        } else if (t instanceof UserCouldNotBeCreatedException) {
            mensaje = model.getApaText("ERROR_SENDING_SMS");
        }

        view.showToolTipError(mensaje);
    }

    @Override
    public void onViewCreated(String num) {
        view.setSmsCodeHint(model.getSmsCodeHint());

        if (model.isSmsCodeAlphaNumeric()) {
            view.setupInputField(model.getInputLength());
        }

        // A non-empty value passed at creation is used as the code, and login starts without user
        // input.
        if (!Util.isEmpty(num)) {
            view.showLoading();
            model.requestLogin(num, this::onLoginSuccess, this::onSmsCodeError);
        }

        // Only type 0 under new onboarding shows the phone number as the title, the hint subtitle
        // and the terms.
        if(model.useNewOnboarding() && view.getType() == 0 ){
            view.setTitleLayout(model.getNumberPhone());
            view.setSubtitle(model.getApaText("hint_code_sms"));
            view.showTermsAndConditions(true);;
        }
    }

    @Override
    public void onDestroy(boolean isChangingConfig) {
        model.cancelPendingRequests();
    }

    @Override
    public void sendScreenAnalytic() {
        //do nothing
    }

    @Override
    public void onCancelClick() {
        view.goBackNavigation();
        model.sendAnalytics("ANALYTICS_KEY_CARRIER", "ANALYTICS_KEY_LABEL_CANCEL");
    }

    @Override
    public void sendAnalyticsTermsAndConditions() {
        model.sendValidationCodeAnalytics("ANALYTICS_KEY_LABEL_TERMS_AND_CONDITIONS");
    }
}
