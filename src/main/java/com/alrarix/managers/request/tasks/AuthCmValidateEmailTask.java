/*
 * Asks the users host whether an email address is still available and returns that flag. Query
 * parameters go into the URL: the device id plus fixed auth method, platform and source values.
 * The email goes in the post parameters, and the country from setCountry goes in the ct header.
 * setEmail and setCountry should be called before the request runs: without an email the post map
 * has no email key, and without a country the header holds null. Failed requests are logged
 * together with the email and the raw reply.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.utils.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthCmValidateEmailTask extends MfwkRequestTask<Boolean> {

    private static final String API_ENDPOINT = "/auth/v1/cm/validate-email";

    private String email;

    private String country;

    public AuthCmValidateEmailTask(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getParams() {
        // validateMaps swaps a null base map for an empty one, so the puts below never hit null.
        Map<String, String> params = validateMaps(super.getParams());
        params.put("device_id",                     Encrypt.getCMDeviceId(mContext));
        params.put("auth_method",                   "EMP");
        params.put("platform",                      "CM");
        params.put("source",                        "claromusica");
        return params;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = validateMaps(super.getPostParams());
        if(email != null) params.put("email", email);
        return params;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> params = validateMaps(super.getPostParams());
        // ct holds the value given to setCountry as is, with no conversion.
        params.put("ct", country);
        params.put("appId",      "APP_ID_PLACEHOLDER");
        params.put("appVersion", "APP_ID_PLACEHOLDER");
        return  params;
    }

    @Override
    public String getUrl() {
        url = RequestMusicManager.getMfwkUsersHost(mContext) + getApiEndpoint();
        url = buildUrlWithParams(url, getParams());
        return url;
    }

    @Override
    public Throwable processErrorResponse(Throwable exception, String content) throws Throwable {
        // The base class decides which Throwable to report. This override only adds a log entry
        // with the email and raw response, then returns that same Throwable.
        Throwable exceptionToLog = super.processErrorResponse(exception, content);

        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("response", content);

        GeneralLog.logException(exceptionToLog, params);

        return exceptionToLog;
    }

    @Override
    public Boolean processResponse(String content) throws Exception {
        JSONObject object = new JSONObject(content);
        // Reads response.isAvailable. A missing object or key throws JSONException, which makes
        // the task fail instead of returning false.
        return object.getJSONObject("response").getBoolean("isAvailable");
    }

    /**
     * Returns the given map, or a new empty HashMap when it is null.
     */
    private Map<String, String> validateMaps(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }

    @Override
    public String getApiEndpoint() {
        return API_ENDPOINT;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setEmail(final String email) {
        this.email = email;
    }
}
