/*
 * Builds and sends the payment requests: turning a payment option on or off, reading the user's
 * payment options and the plan list, and the mobile steps that send an SMS, finish with a code and
 * confirm a purchase. It also checks phone number and SMS code input. Each request method makes
 * its URL from Request_URLs, mostly with the stored country code and token, and passes it to the
 * inherited loadContent or loadContentGson. A numeric request constant tells the caller which
 * response arrived. The generic URL and parameter hooks return null, so every request is built
 * inside its own method. _login resets the stored user data for a new session.
 */
package com.draralor.imk.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Reqs.PlanReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.WhatsNewUtils;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

@Instrumented
public class ControllerPayment extends ControllerCommon{

    /**
     * Set to the ApaManager singleton by both constructors; getErrorValidCodeSMS reads its
     * metadata strings for the SMS code messages.
     */
    private ApaManager apaManager;

    public ControllerPayment(Context c, ViewCommon v) {
        super(c, v);
        this.apaManager = ApaManager.getInstance();
    }

    /**
     * Same as the two-argument constructor, but also hands the listener to setIContentGson.
     */
    public ControllerPayment(Context c, ViewCommon v, IContentGson listener) {
        super(c, v);
        this.apaManager = ApaManager.getInstance();
        setIContentGson(listener);
    }

    @Override
    protected void treatError(ViewCommon _view, View loader, String error,
                              int requestConstant) {
        // The constant is tested first, so error is read only for request 51
        // (removePaymentMobile). The toast text is the metadata entry under the same key as the
        // error code. All other errors are dropped here.
        if(requestConstant == 51 && error.equals("PAYMENT_IN_USE")){
            _view.openToast(ApaManager.getInstance().getMetadata().getString("PAYMENT_IN_USE"));
        }
    }

    @Override
    public String getUrlRequest(ViewCommon _view, int constant) {
        // Returns null because every request in this controller passes its own URL to the load
        // call.
        return null;
    }

    @Deprecated
    public void loadPaymentInfo(View v) {
        String url = Request_URLs.REQUEST_URL_ACTIVE_PAYMENT_INFO(getCountryCode(), getToken());
        loadContent(view, null, url, 45, null, true, null, v, null);
    }

    @Override
    public HashMap<String, String> getParameters(int constant) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int constant, int start, int size) {
        return null;
    }

    @Override
    public void setActions() {

    }

    /**
     * The int type is turned into its configuration name by PaymentType and put in the URL. The
     * response is parsed as BaseRequest under constant 452; unsetPayment is the same with the
     * deactivate URL and 453.
     */
    public void setPayment(int paymentType) {
        String url = Request_URLs.REQUEST_URL_ACTIVATE_PAYMENT_OPTION(
                getCountryCode(), getToken(), PaymentType.getPaymentConfigNameByType(paymentType));
        loadContentGson(null, url, 452, null,
                true, null, null, null, BaseRequest.class);
    }

    public void unsetPayment(int paymentType) {
        String url = Request_URLs.REQUEST_URL_DESACTIVATE_PAYMENT_OPTION(
                getCountryCode(), getToken(), PaymentType.getPaymentConfigNameByType(paymentType));
        loadContentGson(null, url, 453, null,
                true, null, null, null, BaseRequest.class);
    }

    /**
     * Only the country code goes into this URL, with no token. The response is parsed as
     * PaymentTypeReq under constant 450.
     */
    public void getUserPayment() {
        String url = Request_URLs.REQUEST_URL_USER_PAYMENT_OPTIONS(
                getCountryCode());
        loadContentGson(null, url, 450, null,
                true, null, null, null, PaymentTypeReq.class);
    }

    public void getProductWithOutToken(String interfaceCountryCode) {
        // A stored country code wins whenever it is non-empty. For example, a stored "" with the
        // argument "MX" gives "MX", while a stored "AR" gives "AR" whatever the argument is.
        String country = (!Store.getCountryCode(c).isEmpty()) ? Store.getCountryCode(c) : interfaceCountryCode;
        LoginRegisterReq.getToken(c);
        String urlPlans = Request_URLs.REQUEST_URL_LIST_PLANS_WITH_OUT_TOKEN(country);
        // Plans are parsed as PlanReq under constant 1507.
        loadContentGson(null,urlPlans, 1507, null,
                true, null, null, null, PlanReq.class);
    }

    /**
     * Static, so no controller or view is needed. The response is parsed into PaymentTypeReq and
     * written to shared preferences. On failure the error is only logged and the stored options
     * stay as they were.
     */
    public static void saveUserPayment(final Context context) {
        ControllerCommon.request(context, Request_URLs.REQUEST_URL_USER_PAYMENT_OPTIONS(Store.getCountryCode(context)),
                null,
                response -> {
                    PaymentTypeReq loginReq = GsonSingleton.getInstanceGson().fromJson(response, PaymentTypeReq.class);
                    loginReq.saveSharedPrefence(context);
                },
                error -> GeneralLog.e("ClaroM", "Erro em saveProfileDetail", error));
    }

    public void _login(LoginRegisterReq req) {
        _login(view.getActivity(), req);
    }

    /**
     * The order matters. Token, email, login method and country are read from req and storage
     * before clearUserData, and then written back after it. The welcome and what's-new flags and
     * the first-play flag are set next, and goOnline runs last with the new session data already
     * stored.
     */
    public void _login(Activity activity, LoginRegisterReq req) {
        // store user token
        String tmpToken = req.getToken();
        // store user email to restore it after clearing data
        String email = req.getEmail();
        // store user login method selected
        String loginMethodSelected = req.getLoginMethodSelected();
        // The country is read from storage before the clear, so it can be written back at once and
        // outlives the wipe.
        String pais = DiskUtility.getInstance().getValueDataStorage(c, "store_iso_country_code");
        // clear the previous user history and preferences
        clearUserData(req);
        // restore saved values
        DiskUtility.getInstance().setValueDataStorage(c, "profile_email", email);
        DiskUtility.getInstance().setValueDataStorage(c, "store_iso_country_code", pais);

        // flags to display the welcome and whatsNew screens
        DiskUtility.getInstance().setValueDataStorage(c, "openWelcome", "1");
        WhatsNewUtils.showWhatsNew(true);
        // The token and login method are written only after clearUserData, so the clear cannot
        // remove them.
        LoginRegisterReq.setToken(activity, tmpToken);
        LoginRegisterReq.setLoginMethod(activity, loginMethodSelected);

        // mark the next playback as the first one
        ControllerSinglePlay.getInstance().setIsFirstPlay(activity.getApplicationContext(), true);
        Connectivity.goOnline(activity);
    }

    @Deprecated
    public void confirmPayment(String number, String code, View v) {
        String url = Request_URLs.REQUEST_URL_PAYMENT_CONFIRM_MOBILE(getCountryCode(), getToken(), number, code);
        loadContent(view, null, url, 47, null, true, null, v, null);
    }

    @Deprecated
    public void changePaymentMobile(int requestContant, String number, String option, String code, View v) {
        //insere o prefixo com o pais na frente do numero do user ddd+numero
        number = String.valueOf(Store.getCountryCodeNumber(getCountryCode())) + number;
        String url = Request_URLs.REQUEST_URL_PAYMENT_MOBILE(getCountryCode(), getToken());
        HashMap<String, String> p = new HashMap<>();
        p.put("number", number);
        p.put("token_wap", getToken());
        // The code field is added only when one is given. The caller's option value and request
        // constant decide which step the server runs and how the reply is routed.
        if (code != null)
            p.put("code", code);
        p.put("option", option);
        loadContent(view, p, url, requestContant, null, true, null, v, null);
    }

    public void sendSMS(String number) {
        //insere o prefixo com o pais na frente do numero do user ddd+numero
        number = String.valueOf(Store.getCountryCodeNumber(getCountryCode())) + number;
        // sendSMS and finishSMS post to the same mobile payment URL with the token in the body;
        // only the option value and the extra code field tell the steps apart. Both add the
        // country prefix themselves, so callers pass the bare number.
        String url = Request_URLs.REQUEST_URL_PAYMENT_MOBILE(getCountryCode(), getToken());
        HashMap<String, String> p = new HashMap<>();
        p.put("token_wap", getToken());
        p.put("number", number);
        p.put("option", "sendSMS");
        // Reply parsed as BaseRequest under constant 46; finishSMS uses 49.
        loadContentGson(p, url, 46, null,
                true, null, null, null, BaseRequest.class);
    }

    public void finishSMS(String number, String code) {
        //insere o prefixo com o pais na frente do numero do user ddd+numero
        number = String.valueOf(Store.getCountryCodeNumber(getCountryCode())) + number;
        String url = Request_URLs.REQUEST_URL_PAYMENT_MOBILE(getCountryCode(), getToken());
        HashMap<String, String> p = new HashMap<>();
        p.put("token_wap", getToken());
        p.put("number", number);
        p.put("code", code);
        p.put("option", "finish");
        loadContentGson(p, url, 49, null,
                true, null, null, null, BaseRequest.class);
    }

    // Like the methods above, but this methods take the number without treatment
    public void buyPlan(String number, String code) {
        // Number and code go into the confirm URL with no prefix added. It uses constant 47, the
        // same one as the older confirmPayment, but takes the Gson path.
        String urlStr = Request_URLs.REQUEST_URL_PAYMENT_CONFIRM_MOBILE(getCountryCode(), getToken(), number, code);
        loadContentGson(null, urlStr, 47, null,
                true, null, null, null, BaseRequest.class);
    }

    /**
     * Returns "" when the length lies within the store's minimum and maximum, both inclusive.
     * Otherwise it returns a localized message. For example, with min 10 and max 11, a 9-digit
     * entry gives the message.
     */
    public String getErrorValidNumber(String e) {
        String error = "";
        int size = Store.getMinNumDIG_DDD_PLUS_NUMBER(c);
        int sizeMax = Store.getMaxNumDIG_DDD_PLUS_NUMBER(c);

        // For BR the message is used without arguments; for other countries the minimum length is
        // formatted into it. The return below sits outside the if, so in-range input returns the
        // empty string.
        if ((e.length() < size) || (e.length() > sizeMax))
            if (Store.getCountryCode(c).toUpperCase().compareTo("BR") == 0)
                error = c.getResources().getString(R.string.required_lenght_field);
            else
                error = c.getResources().getString(R.string.required_lenght_field, Integer.valueOf(size));
            return error;
    }

    /**
     * Returns "" for a code of four or more characters. An empty code (by Util.isEmpty) gets the
     * required-field text, and a code of 1 to 3 characters gets the other metadata message.
     */
    public String getErrorValidCodeSMS(String cod) {
        Store.getMinNumDIG_DDD_PLUS_NUMBER(c);

        String code = "";

        if (Util.isEmpty(cod)) {
            code = apaManager.getMetadata().getString("required_field");
        } else if(cod.length() <= 3){
            code = apaManager.getMetadata().getString("title_alert_forma_pagamento_erro_title_2");
        }

        return code;
    }

    public void removePaymentMobile(String number) {
        // Unlike the other mobile calls, no token goes into this URL.
        String url = Request_URLs.REQUEST_URL_PAYMENT_REMOVE_MOBILE(getCountryCode(), number);
        // Constant 51 is the one treatError checks for the payment-in-use error. No loader view is
        // passed.
        loadContent(view, null, url, 51, null, true, null, null, null);
    }


}
