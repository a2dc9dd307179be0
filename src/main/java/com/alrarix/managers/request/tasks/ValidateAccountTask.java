/*
 * Validates an account with a token taken from the constructor and returns the login data from the
 * reply. The request goes to the users host returned by RequestMusicManager.getMfwkUsersHost, at a
 * fixed auth path. getParams adds the stored wap token when it is not blank, then the jwt and the
 * device id. getUrl passes those parameters to buildUrlWithParams. processResponse parses the
 * nested response.loginInfo object into a LoginRegisterReq.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.google.gson.Gson;
import com.jalterio.android.libimusicaplayer.DeviceIdentifier;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class ValidateAccountTask extends MfwkRequestTask<LoginRegisterReq> {

    private final String validationToken;

    public ValidateAccountTask(Context context, String jwt) {
        super(context);

        this.validationToken = jwt;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        String token = getTokenWap();

        // A null token, or one that is only whitespace, is left out rather than sent empty.
        if (token != null && !token.trim().isEmpty())
            params.put("token", token);

        params.put("jwt", this.validationToken);
        params.put("device_id", DeviceIdentifier.getDeviceId(getContext()));

        return params;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();

        // This guards against the superclass returning no header map, so the three puts below
        // always have a map to write into.
        if (headers == null) {
            headers = new HashMap<>();
        }

        headers.put("appId", "YOUR_APP_ID");
        headers.put("ct", getCountryCode());
        headers.put("appVersion", "YOUR_APP_ID");
        return headers;
    }

    @Override
    public String getApiEndpoint() {
        return "/auth/v1/cm/validate-account";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        //BASE URL
        String mfwkUrl = RequestMusicManager.getMfwkUsersHost(mContext);
        // This also assigns the inherited url field, so the full URL with parameters stays on the
        // task after the call.
        url = mfwkUrl + getApiEndpoint();
        url = buildUrlWithParams(url, getParams());
        return url;
    }

    @Override
    public LoginRegisterReq processResponse(String response) throws Exception {
        // This throws a JSONException if either "response" or "loginInfo" is missing or is not an
        // object. Because loginInfo is typed as a JSONObject, a non-null value always goes through
        // JSONObjectInstrumentation.toString before Gson parses it.
        JSONObject res = new JSONObject(response).getJSONObject("response");
        final JSONObject loginInfo = res.getJSONObject("loginInfo");
        Gson gson = new Gson();
        LoginRegisterReq loginRegisterReq = GsonInstrumentation.fromJson(gson, !(loginInfo instanceof JSONObject) ? loginInfo.toString() : JSONObjectInstrumentation.toString(loginInfo), LoginRegisterReq.class);
        return loginRegisterReq;
    }
}
