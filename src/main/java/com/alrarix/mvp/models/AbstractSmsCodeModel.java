/*
 * Implements the model for the SMS-code step of phone login, bound to the number and country it is
 * constructed with. requestSmsCode sends the code again and requestLogin submits the typed code.
 * Both build a LoginByMSISDNTask from the same number and country, and requestLogin parses the
 * JSON response into LoginRegisterReq. The input length and whether letters are allowed come from
 * the remote confirmation-code config.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.SmsCodeMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.alrarix.utils.MemCacheHelper;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

@Instrumented
public abstract class AbstractSmsCodeModel extends BaseLoginModel implements SmsCodeMVP.Model {

    /**
     * Fixed for this instance, so a resent code and the final login always target the same number
     * and country.
     */
    private final String number;
    private final String country;

    public AbstractSmsCodeModel(Context context, @NonNull String number, @NonNull String country, Bundle bundle) {
        super(context, bundle);
        this.number = number;
        this.country = country;
    }

    @Override
    public boolean useNewOnboarding() {
        return ApaManager.getInstance().getMetadata().useNewOnboarding();
    }

    @Override
    public String getNumberPhone() {
        return number;
    }

    @Override
    public int getInputLength() {
        return ApaManager.getInstance().getMetadata().getConfirmationCodeConfig().getLength();
    }

    @Override
    public boolean isSmsCodeAlphaNumeric() {
        // Inverts the config flag: the code is alphanumeric exactly when the config does not mark
        // it numeric.
        return !ApaManager.getInstance().getMetadata().getConfirmationCodeConfig().isNumeric();
    }

    @Override
    public void sendValidationCodeAnalytics(String label) {
        sendAnalytics("ANALYTICS_KEY_CARRIER", "ANALYTICS_KEY_VALIDATION_CODE", label);
    }

    @Override
    public void requestSmsCode(GenericCallback<Boolean> onSuccess, ErrorCallback errorCallback) {
        LoginByMSISDNTask task = new LoginByMSISDNTask(context);
        task.setCountry(country);
        task.setMsisdn(number);
        // Uses the same success rule as the email-or-number step: a non-null response containing
        // "SMS_SENT" counts as true, anything else as false.
        task.setOnRequestSuccess(s -> onSuccess.onSuccess(s != null && s.contains("SMS_SENT")));
        task.setOnRequestFailed(errorCallback::onError);
        sendRequest(task);
    }


    @Override
    public void requestLogin(String smsCode, GenericCallback<LoginRegisterReq> onSuccess, ErrorCallback errorCallback) {
        LoginByMSISDNTask task = new LoginByMSISDNTask(context);
        task.setCountry(country);
        task.setMsisdn(number);
        task.setConfirmationCode(smsCode);
        task.setOnRequestSuccess(s -> {
            LoginRegisterReq loginRegister = GsonInstrumentation.fromJson(new Gson(), s, LoginRegisterReq.class);
            // A null parse result goes to errorCallback as a message-less Throwable, so callers
            // never get a null LoginRegisterReq on success.
            if(loginRegister == null){
                errorCallback.onError(new Throwable());
            }else{
                onSuccess.onSuccess(loginRegister);
            }
        });
        task.setOnRequestFailed(errorCallback::onError);
        sendRequest(task);
    }



    @Override
    public void sendErrorService(String service) {

    }

    @Override
    public void sendScreenAnalytic() {

    }

    @Override
    public void sendErrorGeneric() {

    }

    @Override
    public void sendErrorNetworkAnalytic() {

    }

    @Override
    public void saveFlagOnboarding() {
        // Copies the current onboarding flag into the memory cache under the same key the
        // email-or-number step uses.
        MemCacheHelper.getInstance().addMemCache("NEW_ONBOARDING", ApaManager.getInstance().getMetadata().useNewOnboarding());
    }

}
