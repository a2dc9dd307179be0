/*
 * Registers a new account by email and password against the users host. getUrl joins the host and
 * endpoint and appends getParams as query parameters: the device id plus fixed auth method,
 * platform and source. getPostParams adds the credentials, and the headers carry the country and
 * app ids, so setEmail, setPassword and setCountry must be called before the request runs. On
 * success the "response" field is unwrapped into LoginRegisterReq. An already used address becomes
 * EmailRegisteredException, and other server errors become a logged generic exception.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.AuthEntry;
import com.alrarix.models.exceptions.EmailRegisteredException;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.utils.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class RegisterTask extends MfwkRequestTask<LoginRegisterReq> {

    private String email;
    private String password;
    private String country;

    private static final String API_ENDPOINT = "/auth/v1/register";

    public RegisterTask(Context context) {
        super(context);
    }

    @Override
    public String getApiEndpoint() {
        return API_ENDPOINT;
    }

    @Override
    public Map<String, String> getParams() {
        // validateMaps turns a null map from the base class into an empty one, so the puts below
        // cannot throw.
        Map<String, String> params = validateMaps(super.getParams());
        String uuid = Encrypt.getCMDeviceId(mContext);
        params.put("device_id", uuid);
        params.put("auth_method", "EMP");
        params.put("platform", "CM");
        params.put("source", "claromusica");
        return params;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = validateMaps(super.getPostParams());
        // Null credentials are left out of the map rather than added as null values.
        if (email != null) {
            params.put("email", email);
        }
        if (password != null) {
            params.put("password", password);
        }
        return params;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headerParams = validateMaps(super.getPostParams());
        // The country is read from the field set by setCountry, not from getCountryCode, so it is
        // null if never set.
        headerParams.put("ct", country);
        headerParams.put("appId", "00022b851d34aacd2f00ea5301d26c60");
        headerParams.put("appVersion", "00022b851d34aacd2f00ea5301d26c60");
        return headerParams;
    }

    @Override
    public String getUrl() {
        // Stores the result in the inherited url field as well as returning it.
        url = RequestMusicManager.getMfwkUsersHost(mContext) + getApiEndpoint();
        // Example: host + "/auth/v1/register", followed by the four entries from getParams, such
        // as auth_method=EMP and platform=CM, appended by buildUrlWithParams.
        url = buildUrlWithParams(url, getParams());
        return url;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Throwable processErrorResponse(Throwable t, String jsonResponse) throws Throwable {
        AuthEntry register = GsonInstrumentation.fromJson(new Gson(),  jsonResponse, AuthEntry.class);
        // Only a parsed body with a non-200 status and an errors block is handled here; anything
        // else goes to the base handler.
        if(register != null && register.getStatus() != 200 && register.getErrors() != null ){
            final String message = register.getErrors().getMessage();
            // An exact match on the server message selects the dedicated exception.
            if("EMAIL_ALREADY_REGISTERED".equals(message)){
                return new EmailRegisteredException(message);
            }else{
                Exception exception = new Exception(message);
                // Any other message is logged with the email, the country and the raw body
                // attached, then returned as a plain Exception that carries the message.
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("email", email);
                extras.put("ct", country);
                extras.put("response", jsonResponse);
                GeneralLog.logException(exception, extras);
                return exception;
            }
        }
        return super.processErrorResponse(t, jsonResponse);
    }

    @Override
    public LoginRegisterReq processResponse(String jsonResponse) throws Exception {
        AuthEntry authEntry = GsonInstrumentation.fromJson(new Gson(), jsonResponse, AuthEntry.class);
        JSONObject jObject = new JSONObject(jsonResponse);
        // Fails with the raw body as the message unless the envelope parses, reports status 200
        // and has a "response" key.
        if(authEntry == null ||  authEntry.getStatus() != 200 || !jObject.has("response"))
            throw new Exception(jsonResponse);
        // The payload is the text of the "response" field, parsed again on its own with the shared
        // Gson.
        return GsonInstrumentation.fromJson(GsonSingleton.getInstanceGson(), jObject.getString("response"), LoginRegisterReq.class);
    }

    /**
     * Returns the same map when it is non-null, and otherwise a new empty HashMap.
     */
    private Map<String, String> validateMaps(Map<String, String> map){
        if(map == null){
            map = new HashMap<>();
        }
        return map;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCountry(){
        return country;
    }

    public void setCountry(String country){
        this.country = country;
    }
}
