/*
 * Replaces a temporary password with a new one. The caller sets the email, old password and new
 * password. The task then posts whichever of these are non-null to the profile endpoint, whose URL
 * carries app id, version, country and language. A reply whose response field is "success" is
 * parsed into ChangeTemporaryPasswordResponse and returned. Known error strings in a failure reply
 * become dedicated exceptions, and anything else goes to the base handling.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.ChangePasswordException;
import com.alrarix.models.exceptions.InvalidEmailException;
import com.alrarix.models.exceptions.InvalidMaxAttemptsReached;
import com.alrarix.models.exceptions.UserDoesNotHaveTemporaryPasswordException;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class ChangeTemporaryPasswordTask extends AbstractRequestTask<ChangeTemporaryPasswordResponse> {

    private String email;

    private String oldPassword;

    private String newPassword;

    public ChangeTemporaryPasswordTask(Context context) {
        super(context);
    }

    /**
     * Null fields are skipped rather than sent as empty values, so an unset field is absent from
     * the request.
     */
    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> postParams = new HashMap<>();

        if (null != email) {
            postParams.put("email", email);
        }

        if (null != newPassword) {
            postParams.put("newPassword", newPassword);
        }

        if (null != oldPassword) {
            postParams.put("oldPassword", oldPassword);
        }

        return postParams;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() +
                "profile/changeTemporaryPassword" +
                "/appId/" + "APP_ID_PLACEHOLDER" +
                "/appVersion/" + "APP_ID_PLACEHOLDER" +
                "/ct/" + getCountryCode() +
                "/lang/" + getLanguage();
    }

    @Override
    public Throwable processErrorResponse(Throwable exception, String content) throws Throwable {
        // The error body is parsed up front; content that is not JSON makes this method throw the
        // JSONException itself.
        JSONObject object = new JSONObject(content);

        if (object.has("error")) {
            String errorType = object.getString("error");

            // Each known error string maps to its own exception carrying the raw body. An unknown
            // string leaves the switch and goes to the base handling. Example:
            // {"error":"INVALID_EMAIL"} returns InvalidEmailException.
            switch (errorType) {
                case "USER_DOES_NOT_HAVE_A_TEMPORARY_PASSWORD":
                    return new UserDoesNotHaveTemporaryPasswordException(content);

                case "INVALID_EMAIL":
                    return new InvalidEmailException(content);

                case "COULDNT_CHANGE_PASSWORD":
                    return new ChangePasswordException(content);

                case "INVALID_MAX_ATTEMPTS_REACHED":
                    return new InvalidMaxAttemptsReached(content);
            }
        }

        return super.processErrorResponse(exception, content);
    }

    @Override
    public ChangeTemporaryPasswordResponse processResponse(String content) throws Exception {
        Gson gson = GsonSingleton.getInstanceGson();
        ChangeTemporaryPasswordResponse response = !(gson instanceof Gson) ? gson.fromJson(content, ChangeTemporaryPasswordResponse.class) : GsonInstrumentation.fromJson(gson, content, ChangeTemporaryPasswordResponse.class);
        // Calling equals on the "success" literal also covers a null response field, which leads
        // to the exception below.
        if ("success".equals(response.getResponse())) {
            return response;
        } else {
            throw new Exception();
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

}
