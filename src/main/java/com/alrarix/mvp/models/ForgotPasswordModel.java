/*
 * Model for the forgot-password screen. It sends a password recovery request for an email, tied to
 * the country given at construction, checks email format against the platform email pattern, and
 * sends screen and action analytics.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.ForgotPasswordMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.request.tasks.PasswordRecoveryTask;

public class ForgotPasswordModel extends BaseModel implements ForgotPasswordMVP.Model {

    private final String country;

    public ForgotPasswordModel(Context context, String country) {
        super(context);
        this.country = country;
    }

    @Override
    public void requestPasswordRecovery(String email, GenericCallback<Boolean> callback, ErrorCallback errorCallback) {
        PasswordRecoveryTask passwordRecoveryTask = new PasswordRecoveryTask(context, email);
        // The country from construction goes with every recovery request.
        passwordRecoveryTask.setCountry(country);
        passwordRecoveryTask.setOnRequestSuccess(callback::onSuccess);
        passwordRecoveryTask.setOnRequestFailed(errorCallback::onError);
        sendRequest(passwordRecoveryTask);
    }

    @Override
    public boolean isValidEmail(@NonNull String email) {
        // The whole string must match the pattern; a match on only part of it returns false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void sendAnalytics(String label) {
        // The label is the last value of the event, after the fixed email and forgot-password
        // keys.
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_HOME_FREE",
                "ANALYTICS_KEY_ACTION_LOGIN", "ANALYTICS_KEY_EMAIL", "ANALYTICS_KEY_FORGOT_PASSWORD", label);
    }

    @Override
    public void sendScreenAnalytic() {
        AnalyticsManager.getInstance(context).sendScreen("ANALYTICS_SCREEN_FORGOT_PASSWORD");
    }
}
