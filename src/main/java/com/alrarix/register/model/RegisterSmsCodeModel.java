/*
 * SMS-code step of phone registration: it extends the shared SMS-code model with registration hint
 * text, screen name and analytics. Every event is sent under the same two registration keys, with
 * the carrier label first. The success label, the success event and the engagement event all mark
 * the registration as coming through the carrier channel rather than email.
 */
package com.alrarix.register.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.mvp.models.AbstractSmsCodeModel;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.salesforce.KruxManager;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public class RegisterSmsCodeModel extends AbstractSmsCodeModel {

    public RegisterSmsCodeModel(Context context, @NonNull String phone,
                                @NonNull String country, Bundle savedInstanceState) {
        super(context, phone, country, savedInstanceState);
    }

    @Override
    public String getSmsCodeHint() {
        return getApaText("register_sms_hint");
    }

    @Override
    public String getSuccessStartAnalyticsLabel(LoginRegisterReq loginReq) {
        // The request argument is ignored; the label joins the carrier text and the success text
        // with " - ".
        return getApaText("ANALYTICS_KEY_CARRIER") + " - " +
                getApaText("ANALYTICS_KEY_LABEL_SUCCESS_REGISTER_UPPER");
    }

    @Override
    public void sendSuccessRegisterAnalytics() {
        // Sends the success event first. It then fires the register event only when the onboarding
        // flag in the ApaManager metadata is false, reading that flag on each call.
        sendAnalytics("ANALYTICS_KEY_CARRIER",
                "ANALYTICS_KEY_LABEL_SUCCESS_REGISTER_UPPER");
        if (!ApaManager.getInstance().getMetadata().useNewOnboarding()) {
            KruxManager.fireRegisterEvent();//Send krux Event
        }
    }

    @Override
    public void sendScreenAnalytic() {
        AnalyticsManager.getInstance(context).sendScreen("ANALYTICS_SCREEN_REGISTER_CODE_VALIDATION");
    }

    @Override
    public void sendAnalytics(String... args) {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_HOME_FREE", "ANALYTICS_KEY_REGISTRO", args);
    }

    @Override
    public void sendErrorNetworkAnalytic() {
        // Network errors carry three labels: carrier channel, screen-error action and the network
        // error label.
        sendAnalytics("ANALYTICS_KEY_CARRIER", "ANALYTICS_KEY_SCREEN_ERROR", "ANALYTICS_KEY_ERROR_NETWORK");
    }

    @Override
    public void sendErrorService(String errorMessage) {
        // The raw service message is appended as the fourth label.
        sendAnalytics(
                "ANALYTICS_KEY_CARRIER",
                "ANALYTICS_KEY_SCREEN_ERROR",
                "ANALYTICS_KEY_ERROR_API",
                errorMessage
        );
    }

    @Override
    public void sendErrorGeneric() {
        // Generic errors carry only two labels, without the screen-error action.
        sendAnalytics(
                "ANALYTICS_KEY_CARRIER",
                "ANALYTICS_KEY_ERROR_GENERIC"
        );
    }

    @Override
    public void sendFirebaseRegisterSuccessEvent() {
        // Tags the engagement event with a fixed channel string for phone registration.
        EngagementRepositoryImpl.sendRegisterSuccessEvent(context, "telefono");
    }
}
