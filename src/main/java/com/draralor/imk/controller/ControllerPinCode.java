/*
 * Sends the pin-code requests: whether a promotion is available, registering a card code, and
 * loading the screen text. Each goes through loadContentGson with its own constant and response
 * class. Results reach the listener passed to the three-argument constructor. treatError is empty,
 * so failures show nothing from this class. _login repeats the session reset in ControllerPayment
 * step for step.
 */
package com.draralor.imk.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.PincodeTextGSON;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PinCodeReq;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.WhatsNewUtils;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ControllerPinCode extends ControllerCommon{

    /**
     * Public error-code constants, each holding a string equal to its own name.
     */
    public static final String MOBILE_PAYMENT_DOES_NOT_EXISTS = "MOBILE_PAYMENT_DOES_NOT_EXISTS";
    public static final String PAYMENT_DOES_NOT_EXISTS = "PAYMENT_DOES_NOT_EXISTS";

    public ControllerPinCode(Context c, ViewCommon v) {
        super(c, v);
    }

    /**
     * Also hands the listener to setIContentGson.
     */
    public ControllerPinCode(Context c, ViewCommon v, IContentGson lis) {
        super(c, v);
        setIContentGson(lis);
    }

    /**
     * Left empty, so request errors are not shown to the user here.
     */
    @Override
    protected void treatError(ViewCommon view, View loader, String error, int requestConstant) {

    }

    @Override
    public String getUrlRequest(ViewCommon view, int constant) {
        return null;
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

    public void hasPinCodePromotion() {
        String url = Request_URLs.REQUEST_URL_PIN_CODE_HAS_PROMOTION(getCountryCode());
        HashMap<String, String> p = new HashMap<>();
        // The token goes in the request body under "token", not in the URL.
        p.put("token", getToken());
        // Parsed as PinCodeReq under 1302; registerPinCode uses the same class under 1301, so
        // receivers must tell them apart by the constant.
        loadContentGson(p, url, 1302, null, true,
                null, null, null, PinCodeReq.class);
    }

    public void registerPinCode(String pinCode) {
        String url = Request_URLs.REQUEST_URL_PIN_CODE_REGISTER(getCountryCode());
        HashMap<String, String> p = new HashMap<>();
        // The user's code is sent as "cardCode" next to the token.
        p.put("cardCode", pinCode);
        p.put("token", getToken());
        loadContentGson(p, url, 1301, null, true, null,
                null, null,PinCodeReq.class);
    }

    public void contentPinCode() {
        String url = Request_URLs.REQUEST_URL_PIN_CODE_CONTENT(getCountryCode());
        // Needs no token or body; the response is parsed as PincodeTextGSON under 1303.
        loadContentGson(null, url, 1303, null, true, null, null,
                null,PincodeTextGSON.class);
    }

    public void _login(LoginRegisterReq req) {
        _login(view.getActivity(), req);
    }

    /**
     * The email, token, login method and stored country are read before clearUserData and written
     * back after it. The welcome and what's-new flags and the first-play flag are set before
     * goOnline, which comes last.
     */
    public void _login(Activity activity, LoginRegisterReq req) {
        // store user token
        String tmpToken = req.getToken();
        // store user email to restore it after clearing data
        String email = req.getEmail();
        // store user login method selected
        String loginMethodSelected = req.getLoginMethodSelected();
        String pais = DiskUtility.getInstance().getValueDataStorage(c, "store_iso_country_code");
        // clear the previous user history and preferences
        clearUserData(req);
        // restore saved values
        DiskUtility.getInstance().setValueDataStorage(c, "profile_email", email);
        DiskUtility.getInstance().setValueDataStorage(c, "store_iso_country_code", pais);

        // flags to display the welcome and whatsNew screens
        DiskUtility.getInstance().setValueDataStorage(c, "openWelcome", "1");
        WhatsNewUtils.showWhatsNew(true);
        LoginRegisterReq.setToken(activity, tmpToken);
        LoginRegisterReq.setLoginMethod(activity, loginMethodSelected);

        // mark the next playback as the first one
        ControllerSinglePlay.getInstance().setIsFirstPlay(activity.getApplicationContext(), true);
        Connectivity.goOnline(activity);
    }

}
