/*
 * Email-and-password login model built on BaseLoginModel. It holds the email and country from
 * construction and sends the login request with a password supplied on each call. It also adds
 * email-specific analytics and an engagement event, and supplies the label for the base class's
 * second success event.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.LoginEmailMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.request.tasks.LoginByEmailTask;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.salesforce.KruxManager;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public class LoginEmailModel extends BaseLoginModel implements LoginEmailMVP.Model {

    @NonNull private final String email;
    private final String country;

    public LoginEmailModel(Context context, @NonNull String email, @NonNull String country, Bundle bundle) {
        super(context, bundle);
        this.email = email;
        this.country = country;
    }

    @NonNull
    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void fireKruxLoginEvent() {
        // The login event fires only with the old onboarding.
        if (!useNewOnboarding()) {
            KruxManager.fireLoginEvent();
        }
    }

    @Override
    public void clearLoginPreferences() {
        LoginRegisterReq.clear(context);
    }

    @Override
    public String getPasswordHint() {
        return getApaText("login_password_hint");
    }

    @Override
    public String getSuccessStartAnalyticsLabel(LoginRegisterReq loginRegisterReq) {
        // Example: joins the two texts as "<email text> - <successful login text>", which the base
        // class sends as the second onboarding success label.
        return getApaText("ANALYTICS_KEY_EMAIL") + " - " + getApaText("ANALYTICS_KEY_SUCCESSFUL_LOGIN");
    }

    @Override
    public void requestLogin(String password, GenericCallback<LoginRegisterReq> callback, ErrorCallback errorCallback) {
        LoginByEmailTask loginByEmailTask = new LoginByEmailTask(context);
        loginByEmailTask.setCountry(country);
        loginByEmailTask.setEmail(email);
        loginByEmailTask.setPassword(password);
        loginByEmailTask.setOnRequestSuccess(callback::onSuccess);
        loginByEmailTask.setOnRequestFailed(errorCallback::onError);
        sendRequest(loginByEmailTask);
    }

    @Override
    public void sendAnalytics(String... labels) {
        // Every event uses the home-free category and the login action, with the given labels
        // appended.
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_HOME_FREE",
                "ANALYTICS_KEY_ACTION_LOGIN", labels);
    }

    @Override
    public void sendAnalyticsSaveSession(boolean isChecked) {
        // Whether the session is remembered is recorded as the label after the email key.
        sendAnalytics("ANALYTICS_KEY_EMAIL", isChecked ? "ANALYTICS_KEY_REMIND_ACCOUNT" : "ANALYTICS_KEY_DONT_REMIND_ACCOUNT");
    }

    @Override
    public void sendFirebaseLoginSuccessEvent() {
        EngagementRepositoryImpl.sendLoginSuccessEvent(context, "correo");
    }

    @Override
    public void sendPasswordAnalytics(String type) {
        // The password type goes last, after the email and enter-password keys.
        sendAnalytics("ANALYTICS_KEY_EMAIL", "ANALYTICS_KEY_ENTER_PASSWORD", type);
    }

    @Override
    public void sendScreenAnalytic() {
        AnalyticsManager.getInstance(context).sendScreen("ANALYTICS_SCREEN_LOGIN");
    }
}
