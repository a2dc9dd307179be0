/*
 * Registers a prepaid card code for a user token and reports the outcome as the raw reply text or
 * a typed exception. Callers set pinCode and token before sending; getPostParams posts them as
 * cardCode and token. getUrl puts country, app id and the stored language in the path.
 * processResponse requires a success key, and on a failure with a code it records the server
 * message, which getMessage exposes afterwards.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.exceptions.CantGetUserException;
import com.alrarix.exceptions.CardNotFoundException;
import com.alrarix.managers.request.RequestMusicManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class RegisterPinCodeTask extends AbstractRequestTask<String> {

    private static final String TAG = RegisterPinCodeTask.class.getSimpleName();

    private String country = getCountryCode();
    private String pinCode;
    private String token;
    private String message;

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
        Map<String, String> params = new HashMap<String, String>();

        params.put("cardCode", pinCode);
        params.put("token", token);

        return params;
    }

    @Override
    public String getUrl() {
        return new StringBuilder(RequestMusicManager.getApiEndPoint())
                .append("prepaidcardRenewable/register")
                .append("/ct/")
                .append(country)
                .append("/appId/")
                .append(Request_URLs.APP_ID)
                .append("/lang/")
                .append(DiskUtility.getInstance().getLanguage())
                .toString();
    }

    @Override
    public boolean getCache() {
        return false;
    }

    @Override
    public String processResponse(String response) throws Exception {
    	JSONObject responseJSON = JSONObjectInstrumentation.init(response);
        // getBoolean throws when success is missing, so such a body fails before any code is
        // examined.
        boolean success = responseJSON.getBoolean("success");

        if(success){
        	return response;
        }else{

            // A failed reply without a code is still returned as-is, so a returned string alone
            // does not prove the card was registered.
            if(responseJSON.has("code")){
                String code = responseJSON.getString("code");
                // message is read before the code is matched, so getMessage holds the server text
                // even when the code is unlisted; if message is missing, getString throws and the
                // field keeps its earlier value.
                message = responseJSON.getString("message");

                // These exceptions carry the class tag, not the server text; matching ignores
                // case, so "card_not_found" still yields CardNotFoundException.
                if(code.equalsIgnoreCase("CARD_NOT_FOUND")){
                    throw new CardNotFoundException(TAG);
                }else if(code.equalsIgnoreCase("CANT_GET_USER")){
                    throw new CantGetUserException(TAG);
                }else{
                    throw new Exception();
                }

            }else{
                return response;
            }

        }
    }

    public String getCountry(){
        return country;
    }

    public void setCountry(String country){
        this.country = country;
    }

    public String getPinCode(){
        return this.pinCode;
    }

    public void setPinCode(String pinCode){
        this.pinCode = pinCode;
    }

    public String getToken(){
        return this.token;
    }

    public void setToken(String token){
        this.token = token;
    }

    public String getMessage(){
        return message;
    }


}
