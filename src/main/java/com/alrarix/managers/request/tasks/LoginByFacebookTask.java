/*
 * Logs a user in with a Facebook account. getPostParams sends the app's Facebook app id from
 * resources, the Facebook user id and, when present, the user access token. getUrl adds the app
 * id, version and country to the login path. processResponse throws on any error key and otherwise
 * parses LoginRegisterReq and saves its profile, as the email login does.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.exceptions.InvalidCredentialsException;
import com.alrarix.managers.request.RequestMusicManager;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class LoginByFacebookTask extends AbstractRequestTask<LoginRegisterReq> {

    private static final String TAG = LoginByFacebookTask.class.getSimpleName();

    /**
     * Defaults to an empty string, so a request made without setFacebookId sends an empty
     * facebookId.
     */
    private String facebookId ="";
    private String mToken;
    private String country;
    /**
     * Kept here for getPostParams, which reads the app id string resource through it.
     */
    private Context mContext;

    public LoginByFacebookTask(Context context) {
        super(context);
        this.mContext = context;
        // Country defaults to getCountryCode at construction and can be replaced with setCountry
        // before getUrl runs.
        this.country = getCountryCode();
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setUserToken(String userToken) {
        mToken = userToken;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("facebookAppId", mContext.getString(R.string.app_id));
        params.put("facebookId", facebookId);
        // The access token is left out of the params entirely whenever Util.isNotEmpty rejects it.
        if(Util.isNotEmpty(mToken)) {
            params.put("userAccessToken", mToken);
        }
        return params;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        urlBuilder.append("profile/loginFacebook/")
                .append("/appId/").append(Request_URLs.APP_ID)
                .append("/appVersion/").append(APP_VERSION)
                .append("/ct/").append(country);
        return String.valueOf(urlBuilder);
    }

    @Override
    public LoginRegisterReq processResponse(String response) throws Exception {

        LoginRegisterReq loginRegisterReq;

        JSONObject jsonObject = JSONObjectInstrumentation.init(response);
        // Only LOGIN_FAILED, compared without case, becomes InvalidCredentialsException, and its
        // message is the class name rather than the server code. Every other error throws a plain
        // Exception with no message.
        if (jsonObject.has("error")) {
            String error = jsonObject.getString("error");
            if (error.equalsIgnoreCase("LOGIN_FAILED")) {
                throw new InvalidCredentialsException(TAG);
            } else {
                throw new Exception();
            }
        }

        Gson gson = GsonSingleton.getInstanceGson();
        loginRegisterReq = GsonInstrumentation.fromJson(gson, response, LoginRegisterReq.class);
        // Saving happens before the return, so the stored user reflects this login once
        // processResponse completes.
        saveValues(loginRegisterReq);

        return loginRegisterReq;
    }

    private void saveValues(LoginRegisterReq responseByToken) {
        User.saveUserValues(getContext(),responseByToken.profile);
    }

    @Override
    public boolean getCache() {
        return false;
    }

}
