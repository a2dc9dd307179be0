/*
 * Logs a user in with email and password. getPostParams sends the credentials together with the
 * device maker and model. getUrl adds the app id, version and country to the login path.
 * processResponse either maps a server error code to a specific exception or parses the reply into
 * LoginRegisterReq and stores its profile. Because the fields are protected, a subclass can
 * replace just the URL and reuse the rest.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.os.Build;

import com.alrarix.exceptions.ChangePasswordException;
import com.alrarix.exceptions.InvalidCountryException;
import com.alrarix.exceptions.InvalidCredentialsException;
import com.alrarix.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.exceptions.UserNotActiveException;
import com.alrarix.managers.request.RequestMusicManager;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class LoginByEmailTask extends AbstractRequestTask<LoginRegisterReq> {

    private static final String TAG = LoginByEmailTask.class.getSimpleName();

    /**
     * Set through the setters before the request runs. An email or password that was never set
     * goes into the params map as null.
     */
    protected String email;
    protected String password;
    protected String country;


    public LoginByEmailTask(Context context) {
        super(context);
        // Country defaults to getCountryCode at construction. setCountry can replace it before
        // getUrl reads it.
        this.country = getCountryCode();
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        // Maker and model are sent as one string joined by a single space.
        params.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("email", email);
        params.put("password", password);

        return params;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        urlBuilder.append("appProfile/loginEmailAndPassword")
                .append("/appId/").append(Request_URLs.APP_ID)
                .append("/appVersion/").append(APP_VERSION)
                .append("/ct/").append(country);
        return String.valueOf(urlBuilder);
    }

    @Override
    public LoginRegisterReq processResponse(String response) throws Exception {
        LoginRegisterReq loginRegisterReq;

        JSONObject jsonObject = JSONObjectInstrumentation.init(response);
        // Any error key aborts the login before parsing. Codes are compared without case, so
        // "invalid_user" also gives InvalidCredentialsException. A code not listed here becomes a
        // plain Exception with the code as its message.
        if (jsonObject.has("error")) {
            String error = jsonObject.getString("error");
            if (error.equalsIgnoreCase("EMAIL_OR_PASSWORD_INVALID") || error.equalsIgnoreCase("INVALID_USER")) {
                throw new InvalidCredentialsException(error);
            } else if (error.equalsIgnoreCase("USER_NOT_ACTIVATED")) {
                throw new UserNotActiveException(error);
            }else if (error.equalsIgnoreCase("CHANGE_PASSWORD")) {
                throw  new ChangePasswordException(error);
            } else if (error.equalsIgnoreCase("INVALID_COUNTRY_OR_NULL")) {
                throw  new InvalidCountryException(error);
            } else if (error.equalsIgnoreCase("INVALID_LOGIN_MAX_ATTEMPTS_REACHED")) {
                throw  new InvalidLoginMaxAttemptsReached(error);
            }else
                throw new Exception(error);
        }

        Gson gson = GsonSingleton.getInstanceGson();
        loginRegisterReq = GsonInstrumentation.fromJson(gson, response, LoginRegisterReq.class);
        // The profile is saved before returning, so the stored user is updated even if the caller
        // ignores the result.
        saveValues(loginRegisterReq);

        return loginRegisterReq;
    }

    /**
     * Copies the profile part of the reply into the stored user values through
     * User.saveUserValues, using this task's context.
     */
    private void saveValues(LoginRegisterReq responseByToken) {
        User.saveUserValues(getContext(),responseByToken.profile);
    }

    @Override
    public boolean getCache() {
        return false;
    }
}
