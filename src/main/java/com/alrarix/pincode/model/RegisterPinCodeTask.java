/*
 * Sends a pin code to the prepaid-card register endpoint and turns the JSON reply into a result. A
 * reply whose "success" flag is true yields TRUE; anything else throws, so the failure path runs.
 * Error replies are mapped by their "code" field: known card codes become
 * RedeemPrepaidCardException, subscription codes become SubsAlreadyExistsException, and unknown
 * codes are logged with the raw reply.
 */
package com.alrarix.pincode.model;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.models.exceptions.RedeemPrepaidCardException;
import com.alrarix.models.exceptions.SubsAlreadyExistsException;
import com.draralor.imk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterPinCodeTask extends AbstractRequestTask<Boolean> {
    private static final String TAG = RegisterPinCodeTask.class.getSimpleName();

    /**
     * Stays null until setPinCode is called, and is then posted as "cardCode".
     */
    private String pinCode = null;

    public RegisterPinCodeTask(Context context) {
        super(context);
        setTag(TAG);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cardCode", pinCode);
        return params;
    }

    @Override
    public String getUrl() {
        // The path carries country, app id, app version and language, each added as a "/key/value"
        // pair after the endpoint.
        return RequestMusicManager.getApiEndPoint()
                + "prepaidcardRenewable/register"
                + "/ct/" + getCountryCode()
                + "/appId/" + "YOUR_APP_ID"
                + "/appVersion/" + "YOUR_APP_ID"
                + "/lang/" + getLanguage();
    }

    @Override
    public Boolean processResponse(String ajaxResponse) throws Exception {
        JSONObject json = new JSONObject(ajaxResponse);
        // getBoolean throws if "success" is missing, so that case fails just like a false flag.
        if (!json.getBoolean("success")) {
            throw new Exception();
        }
        return Boolean.TRUE;
    }

    @Override
    public Throwable processErrorResponse(Throwable ex, String ajaxResponse) throws Throwable {
        // optString gives an empty string when "code" is absent, which hands the error to the
        // parent handler.
        String response = new JSONObject(ajaxResponse).optString("code");
        if (Util.isEmpty(response)) {
            return super.processErrorResponse(ex, ajaxResponse);
        }else if(response.equalsIgnoreCase("PROMOTION_LOT_EXPIRED")){
            return new RedeemPrepaidCardException("PROMOTION_LOT_EXPIRED","");
        }else if(response.equalsIgnoreCase("CARD_IS_NOT_ACTIVE")){
            return  new RedeemPrepaidCardException("CARD_IS_NOT_ACTIVE","");
        }else if(response.equalsIgnoreCase("INVALID_PINCODE_LENGTH")){
            return  new RedeemPrepaidCardException("INVALID_PINCODE_LENGTH","");
        }else if(response.equalsIgnoreCase("CARD_NOT_FOUND")){
            return  new RedeemPrepaidCardException("CARD_NOT_FOUND","");
        }else if(response.equalsIgnoreCase("PAYMENT_DOES_NOT_EXISTS")){
            return  new RedeemPrepaidCardException("PAYMENT_DOES_NOT_EXISTS","");
        }else if(response.equalsIgnoreCase("MOBILE_PAYMENT_DOES_NOT_EXISTS")){
            return  new RedeemPrepaidCardException("MOBILE_PAYMENT_DOES_NOT_EXISTS","");
        }else if(response.equalsIgnoreCase("ALREADY_HAS_A_SUBSCRIPTION")){
            // Both subscription codes map to the same exception type and keep the original code
            // text.
            return new SubsAlreadyExistsException(response);
        }else if(response.equalsIgnoreCase("ACTIVE_SUBSCRIPTION")){
            return new SubsAlreadyExistsException(response);
        }
        // An unknown code replaces the incoming exception, and the raw reply is logged with it.
        ex = new Exception(response);
        HashMap<String, Object> data = new HashMap<>();
        data.put("response", ajaxResponse);
        GeneralLog.logException(ex, data);
        return ex;
    }

    // Setters
    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
