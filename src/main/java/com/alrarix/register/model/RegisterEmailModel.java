/*
 * Backs the password step of email registration: it checks candidate passwords against shared
 * regular expressions, submits the email and password through a repository built for the given
 * country, and emits analytics events. Per-rule results are keyed by display text, while
 * isValidPassword gives a single overall verdict. Every analytics event goes through
 * sendAnalytics, which adds the same two category keys, so the helpers differ only in the trailing
 * labels they pass.
 */
package com.alrarix.register.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.mvp.models.BaseLoginModel;
import com.alrarix.register.contract.RegisterMVP;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.repository.interfaces.RegisterRepository;
import com.alrarix.salesforce.KruxManager;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.utils.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterEmailModel extends BaseLoginModel implements RegisterMVP.Model {

    @NonNull
    private final String email;
    private final String country;
    /**
     * Built in the constructor with the same country that is stored in the field, so registrations
     * use the country given at creation.
     */
    private RegisterRepository repository;

    public RegisterEmailModel(Context context, @NonNull String email, @NonNull String country, Bundle savedInstanceState) {
        super(context, savedInstanceState);
        this.email = email;
        this.country = country;
        this.repository = new RegisterRepositoryImpl(context, country);
    }

    @Override
    public void clearLoginPreferences() {
        LoginRegisterReq.clear(context);
    }

    @Override
    public void fireKruxRegisterEvent() {
        // Fires the register event only when useNewOnboarding() returns false; under the new
        // onboarding nothing is sent here.
        if (!useNewOnboarding()) {
            KruxManager.fireRegisterEvent();
        }
    }

    /**
     * Uses matches(), so the pattern has to accept the whole password, not just find a matching
     * character inside it; the same holds for the two helpers below.
     */
    private static boolean hasLowerCase(String password) {
        return TextUtils.lowerCasePattern.matcher(password).matches();
    }

    private static boolean hasNumber(String password) {
        return TextUtils.numberPattern.matcher(password).matches();
    }

    private static boolean hasUpperCase(String password) {
        return TextUtils.upperCasePattern.matcher(password).matches();
    }

    @NonNull
    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getPasswordHint() {
        return getApaText("register_password_hint");
    }

    @Override
    public String getSuccessStartAnalyticsLabel(LoginRegisterReq loginReq) {
        // The request argument is ignored; the label is two looked-up texts joined by " - ", so
        // texts A and B give "A - B".
        return getApaText("ANALYTICS_KEY_EMAIL") + " - " +
                getApaText("ANALYTICS_KEY_LABEL_SUCCESS_REGISTER_UPPER");
    }

    @Override
    public boolean isValidPassword(String password) {
        // Applies passwordPattern alone and does not consult the three rule checks in
        // getCheckedPasswordRules.
        return TextUtils.passwordPattern.matcher(password).matches();
    }

    @NonNull
    @Override
    public Map<String, Boolean> getCheckedPasswordRules(String password) {
        // Keys are localized texts from getApaText, so two equal texts would collapse into one
        // entry, with the later put winning.
        Map<String, Boolean> rules = new HashMap<>();
        // Only length is checked here: "Abc1" has 4 characters and fails, while any 8-character
        // password passes. A null password throws at this call.
        rules.put(getApaText("error_password_length"), password.length() >= 8);
        // True only when both the lower-case and the upper-case pattern match.
        rules.put(getApaText("error_password_letter_case"), hasLowerCase(password) && hasUpperCase(password));
        rules.put(getApaText("error_password_at_least_number"), hasNumber(password));
        return rules;
    }

    @Override
    public void requestRegister(String password,
                                @NonNull GenericCallback<LoginRegisterReq> callback,
                                @NonNull ErrorCallback errorCallback) {
        // Uses the email fixed at construction; only the password comes from the caller.
        repository.register(this.email, password, new RegisterRepository.RegisterRepositoryCallback() {
            @Override
            public void onSuccess(LoginRegisterReq loginReq) {
                // Saves the show-register-dialog flag before passing the result on, so the flag is
                // already stored when the callback runs.
                PersistentDataDiskUtility.getInstance().saveShowRegisterDialog(context);
                callback.onSuccess(loginReq);
            }

            @Override
            public void onError(Throwable throwable) {
                // Forwards the Throwable unchanged; this model sends no analytics on failure.
                errorCallback.onError(throwable);
            }
        });
    }

    @Override
    public void sendAnalytics(String... args) {
        // Every event from this class shares these two leading keys; the varargs become the
        // trailing labels.
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_HOME_FREE", "ANALYTICS_KEY_REGISTRO", args);
    }

    @Override
    public void sendScreenAnalytic() {
        AnalyticsManager.getInstance(context).sendScreen("ANALYTICS_SCREEN_REGISTER_PASSWORD");
    }

    @Override
    public void sendErrorNetworkAnalytic() {
        sendAnalytics("ANALYTICS_KEY_EMAIL", "ANALYTICS_KEY_SCREEN_ERROR", "ANALYTICS_KEY_ERROR_NETWORK");
    }

    @Override
    public void sendAnalyticsTermsAndConditions() {
        // Records the terms-and-conditions action within the enter-password step.
        sendAnalytics("ANALYTICS_KEY_EMAIL",
                "ANALYTICS_KEY_ENTER_PASSWORD",
                "ANALYTICS_KEY_LABEL_TERMS_AND_CONDITIONS");
    }

    @Override
    public void sendInvalidPasswordAnalytics() {
        sendAnalytics(
                "ANALYTICS_KEY_EMAIL",
                "ANALYTICS_KEY_SCREEN_ERROR",
                "ANALYTICS_KEY_INVALID_PASSWORD"
        );
    }

    @Override
    public void sendErrorGeneric() {
        // Sends only two labels, without the screen-error action that the other error events
        // include.
        sendAnalytics(
                "ANALYTICS_KEY_EMAIL",
                "ANALYTICS_KEY_ERROR_GENERIC"
        );
    }

    @Override
    public void sendErrorService(String errorMessage) {
        // The raw service message becomes the fourth label, so its text goes into the event as
        // received.
        sendAnalytics(
                "ANALYTICS_KEY_EMAIL",
                "ANALYTICS_KEY_SCREEN_ERROR",
                "ANALYTICS_KEY_ERROR_API",
                errorMessage
        );
    }

    @Override
    public void sendErrorEmailAlreadyExists() {
        sendAnalytics(
                "ANALYTICS_KEY_EMAIL",
                "ANALYTICS_KEY_SCREEN_ERROR",
                "ANALYTICS_KEY_ERROR_EMAIL_ALREADY_REGISTER"
        );
    }

    @Override
    public void sendFirebaseRegisterSuccessEvent() {
        // Tags the engagement event with a fixed channel string for email registration.
        EngagementRepositoryImpl.sendRegisterSuccessEvent(context, "correo");
    }

    @Override
    public void sendPasswordAnalytics(String action) {
        // The caller's action goes in the middle, between the email channel and the enter-password
        // label.
        sendAnalytics("ANALYTICS_KEY_EMAIL",
                action,
                "ANALYTICS_KEY_ENTER_PASSWORD");
    }

}
