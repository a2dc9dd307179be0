/*
 * Registration version of the shared email-or-number model. It supplies the registration hint text
 * and screen name, and it checks whether an email is free by queuing a validation request. Every
 * event it sends is tagged with the same two registration keys.
 */
package com.alrarix.register.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AuthCmValidateEmailTask;
import com.alrarix.mvp.models.AbstractEmailOrNumberModel;
import com.alrarix.requestmanager.RequestTask;

public class RegisterEmailOrNumberModel extends AbstractEmailOrNumberModel {

    public RegisterEmailOrNumberModel(Context context, Bundle savedInstanceState) {
        super(context, savedInstanceState);
    }

    @Override
    public String getEmailOrNumberHint() {
        return getApaText("register_email_or_number_hint");
    }

    @Override
    public void isEmailAvailable(@NonNull String email,
                                 RequestTask.OnRequestListenerSuccess<Boolean> success,
                                 RequestTask.OnRequestListenerFailed<Throwable> failed) {
        // The caller's listeners are attached unchanged, so they receive the task's Boolean result
        // or Throwable directly.
        AuthCmValidateEmailTask task = new AuthCmValidateEmailTask(context);
        task.setEmail(email);
        task.setOnRequestSuccess(success);
        task.setOnRequestFailed(failed);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void sendScreenAnalytic() {
        AnalyticsManager.getInstance(context).sendScreen("ANALYTICS_SCREEN_REGISTER");
    }

    @Override
    public void sendAnalytics(String... args) {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_HOME_FREE", "ANALYTICS_KEY_REGISTRO", args);
    }

    @Override
    public void sendEmailFailAnalytics() {
        // Both email errors use the email channel and the screen-error action and differ only in
        // the final label.
        sendAnalytics("ANALYTICS_KEY_EMAIL", "ANALYTICS_KEY_SCREEN_ERROR", "ANALYTICS_KEY_EMAIL_INVALID");
    }

    @Override
    public void sendEmailAlreadyExistAnalytics() {
        sendAnalytics("ANALYTICS_KEY_EMAIL", "ANALYTICS_KEY_SCREEN_ERROR", "ANALYTICS_KEY_ERROR_EMAIL_ALREADY_REGISTER");
    }
}
