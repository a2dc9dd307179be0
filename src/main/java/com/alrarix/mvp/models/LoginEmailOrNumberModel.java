/*
 * Login-flow model for the email-or-number step. It supplies the field's hint text through the
 * inherited text lookup. It checks an email by queuing an asynchronous validation request that
 * reports straight to the caller's listeners. It also reports login analytics events and the login
 * screen view.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AuthCmValidateEmailTask;
import com.alrarix.register.contract.EmailOrNumberMVP;
import com.alrarix.requestmanager.RequestTask;

public class LoginEmailOrNumberModel extends AbstractEmailOrNumberModel implements EmailOrNumberMVP.Model {

    public LoginEmailOrNumberModel(Context context, Bundle arguments) {
        super(context, arguments);
    }

    @Override
    public String getEmailOrNumberHint() {
        return getApaText("login_email_or_number_hint");
    }

    @Override
    public void isEmailAvailable(@NonNull String emailText,
                                 RequestTask.OnRequestListenerSuccess<Boolean> onSuccess,
                                 RequestTask.OnRequestListenerFailed<Throwable> onError) {
        // A fresh task is built on each call, and the outcome arrives later through onSuccess or
        // onError rather than as a return value, so callers must not expect a result before
        // addRequest returns.
        AuthCmValidateEmailTask submitEmailTask = new AuthCmValidateEmailTask(context);
        submitEmailTask.setEmail(emailText);
        submitEmailTask.setOnRequestSuccess(onSuccess);
        submitEmailTask.setOnRequestFailed(onError);
        RequestMusicManager.getInstance().addRequest(submitEmailTask);
    }

    @Override
    public void sendEmailAlreadyExistAnalytics() {

    }

    @Override
    public void sendEmailFailAnalytics() {

    }

    @Override
    public void sendAnalytics(String... labels) {
        // The category and action are fixed for the login flow, so only the labels passed in
        // change from one event to the next.
        AnalyticsManager.getInstance(context).sendEvent(
            "ANALYTICS_KEY_HOME_FREE",
            "ANALYTICS_KEY_ACTION_LOGIN",
            labels);
    }

    @Override
    public void sendScreenAnalytic() {
        AnalyticsManager.getInstance(context).sendScreen("ANALYTICS_SCREEN_LOGIN");
    }
}
