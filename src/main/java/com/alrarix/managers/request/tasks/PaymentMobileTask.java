/*
 * Posts a phone payment request in two steps that share one endpoint. With no confirmation code
 * set, the send-SMS option is posted; once setCode supplies a code, the finish option is posted
 * instead. The number can be prefixed with the value Store.getCountryCodeNumber gives for the
 * country. Error bodies are mapped to specific exceptions by their error field.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.MobileExtraParam;
import com.alrarix.models.exceptions.InvalidTokenException;
import com.alrarix.models.exceptions.SendingSMSException;
import com.alrarix.models.exceptions.WrongConfirmationCodeException;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentMobileTask extends AbstractRequestTask<Boolean> {

    public PaymentMobileTask(Context context) {
        super(context);
    }

    private String country;
    private String code;
    private String number;

    private boolean addCountryNumber;

    {
        // This instance initializer runs right after the superclass constructor and before the
        // constructor body. country is therefore read from getCountryCode once per task and never
        // changes, since there is no setter.
        country = getCountryCode();
    }

    private String getPhoneNumber() {
        String numberFinal = number;
        if(addCountryNumber) {
            // With addCountryNumber set, the prefix is joined to the number as text, so prefix P
            // and number N give PN. Otherwise the number is sent as set, which may be null.
            numberFinal = Store.getCountryCodeNumber(country) + number;
        }

        return numberFinal;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token_wap", getTokenWap());
        map.put("number", getPhoneNumber());
        // The code key is left out when code is null, but an empty code is still posted.
        if (code != null) {
            map.put("code", code);
        }
        // The option follows Util.isEmpty(code): the send-SMS option when it holds, the finish
        // option otherwise.
        map.put("option", Util.isEmpty(code) ? MobileExtraParam.OPTION_SEND_SMS : MobileExtraParam.OPTION_FINISH);
        return map;
    }

    @Override
    public int getMethod() {
        return 1; // POST
    }

    @Override
    public String getUrl() {
        return new StringBuilder(RequestMusicManager.getApiEndPoint())
                .append("payment/mobile")
                .append("/appId/").append("YOUR_APP_ID")
                .append("/appVersion/").append("YOUR_APP_ID")
                .append("/ct/").append(country)
                .append("/lang/").append(getLanguage())
                .toString();
    }

    @Override
    public Throwable processErrorResponse(Throwable e, String text) throws Throwable {
        try {
            JSONObject json = new JSONObject(text);

            if (json.has("error")) {

                // Only the error field is read here. An unknown value is thrown so the catch below
                // logs it, and then the superclass handles the original throwable. The superclass
                // also handles text that is not JSON and a body without an error field.
                switch (json.getString("error")) {
                    case "WRONG_CONFIRMATION_CODE":
                        return new WrongConfirmationCodeException(text);
                    case "ERROR_SENDING_SMS":
                        return new SendingSMSException(text);
                    case "INVALID_TOKEN":
                        // The original throwable is logged before the token exception is returned.
                        GeneralLog.logException(e);
                        return new InvalidTokenException(text);
                    default:
                        throw new Exception(text);
                }
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }

        return super.processErrorResponse(e, text);
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        boolean result;

        // This is a plain substring test with no JSON parsing, so any body that contains the word
        // success anywhere, as a key or a value, counts as success.
        if (response.contains("success")) {
            result = true;
        } else {
            throw new Exception(response);
        }

        return result;
    }

    public void setAddCountryNumber(boolean addCountryNumber) {
        this.addCountryNumber = addCountryNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
