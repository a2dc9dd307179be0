/*
 * Login-flow model for the SMS-code step. It provides the code hint text and builds the success
 * label from two looked-up texts. It sends login analytics with "telefono" as the success event's
 * channel, and it fires the Krux login event only when the new onboarding is off.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.salesforce.KruxManager;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public class LoginSmsCodeModel extends AbstractSmsCodeModel {

    public LoginSmsCodeModel(Context context, @NonNull String phoneNumber, @NonNull String countryCode, Bundle arguments) {
        super(context, phoneNumber, countryCode, arguments);
    }

    @Override
    public String getSmsCodeHint() {
        return getApaText("login_sms_hint");
    }

    @Override
    public String getSuccessStartAnalyticsLabel(LoginRegisterReq response) {
        // The response is ignored, and the label is the same for every login; if the two lookups
        // return A and B, the result is "A - B".
        return getApaText("ANALYTICS_KEY_CARRIER") +
                " - " +
                getApaText("ANALYTICS_KEY_SUCCESSFUL_LOGIN");
    }

    @Override
    public void sendAnalytics(String... labels) {
        AnalyticsManager.getInstance(context).sendEvent(
            "ANALYTICS_KEY_HOME_FREE",
            "ANALYTICS_KEY_ACTION_LOGIN",
            labels);
    }

    @Override
    public void sendFirebaseRegisterSuccessEvent() {
        EngagementRepositoryImpl.sendLoginSuccessEvent(context, "telefono");
    }

    @Override
    public void sendSuccessRegisterAnalytics() {
        // The raw keys are passed as labels here, unlike getSuccessStartAnalyticsLabel, which
        // resolves the same keys through getApaText before joining them.
        sendAnalytics("ANALYTICS_KEY_CARRIER", "ANALYTICS_KEY_SUCCESSFUL_LOGIN");
        // The Krux event is skipped whenever the metadata reports that the new onboarding is in
        // use.
        if (!ApaManager.getInstance().getMetadata().useNewOnboarding()) {
            KruxManager.fireLoginEvent();
        }
    }
}
