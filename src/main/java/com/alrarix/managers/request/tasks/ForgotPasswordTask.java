/*
 * Starts password recovery for the login posted under "login", using request method code 1. A
 * successful reply gives true and any other normal reply throws. Error replies go through
 * processErrorResponse, which turns two known server codes into specific exceptions and passes
 * everything else to the base class.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.InvalidMaxAttemptsReached;
import com.alrarix.models.exceptions.WrongEmailException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPasswordTask extends AbstractRequestTask<Boolean> {

    private String email;

    public ForgotPasswordTask(@NonNull Context context, String email) {
        super(context);
        this.email = email;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {

        Map<String, String> params = new HashMap<>();
        params.put("login", email);
        return params;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        builder.append("profile/forgotPassword");
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());
        return String.valueOf(builder);
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        // The check ignores case, so "success" also passes; a missing message or any other value
        // throws a plain Exception.
        if (!json.has("message") || !json.getString("message").equalsIgnoreCase("SUCCESS")) {
            throw new Exception();
        }
        return true;
    }

    @Override
    public Throwable processErrorResponse(Throwable tr, String response) throws Throwable {
        // The error body must be JSON; otherwise the constructor throws here before the base class
        // is reached.
        JSONObject json = new JSONObject(response);
        if (json.has("message") && json.getString("message").equalsIgnoreCase("WRONG_EMAIL")) {
            // WRONG_EMAIL in "message" is checked before INVALID_MAX_ATTEMPTS_REACHED in "error".
            // The first exception carries the messageDescription text, and getString throws if
            // that key is absent. The second exception carries the whole raw body.
            return new WrongEmailException(json.getString("messageDescription"));
        } else if (json.has("error") && json.getString("error").equalsIgnoreCase("INVALID_MAX_ATTEMPTS_REACHED")) {
            return new InvalidMaxAttemptsReached(response);
        }
        return super.processErrorResponse(tr, response);
    }
}
