/*
 * Posts an email address to the password recovery endpoint and reports whether the backend
 * answered success. The country is read once at construction and fixed into the URL unless
 * setCountry replaces it. The email comes from the constructor or from setEmail and must be set
 * before the request body is built. Error bodies are turned into specific exceptions by their code
 * field.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.InvalidMaxAttemptsReached;
import com.alrarix.models.exceptions.InvalidRecoveryMaxAttemptsReached;
import com.alrarix.models.exceptions.WrongEmailException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles the password recovery request
 */
public class PasswordRecoveryTask extends AbstractRequestTask<Boolean> {

    private String email;
    private String country;

    public PasswordRecoveryTask(Context context) {
        super(context);
        country = getCountryCode();
    }

    public PasswordRecoveryTask(Context context, String email) {
        super(context);
        this.email = email;
        country = getCountryCode();
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();

        params.put("email", email);
        // newCredential is always sent as the string 0.
        params.put("newCredential", "0");

        return params;
    }

    @Override
    public Throwable processErrorResponse(Throwable e, String text) throws Throwable {
        // Error text that is not a JSON object makes this constructor throw, and that exception
        // leaves the method instead of reaching the superclass handler.
        JSONObject json = new JSONObject(text);

        // Codes are compared ignoring case, and only the max-attempts exception keeps the raw
        // error text.
        if(json.has("code") && json.getString("code").equalsIgnoreCase("WRONG_EMAIL")) {
            return new WrongEmailException();
        } else if(json.has("code") && json.getString("code").equalsIgnoreCase("INVALID_MAX_ATTEMPTS_REACHED")) {
            return new InvalidMaxAttemptsReached(text);
        } else if(json.has("code") && json.getString("code").equalsIgnoreCase("INVALID_RECOVERY_MAX_ATTEMPTS_REACHED")) {
            return new InvalidRecoveryMaxAttemptsReached();
        }

        // Any other code, or no code at all, is left to the inherited handling.
        return super.processErrorResponse(e, text);
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);

        // A reply whose response field is error becomes an exception even though it arrived as a
        // normal response. A missing response field makes getString throw.
        if(json.getString("response").equals("error")) {
            throw new Exception("Backend is stupid for sending errors with 200 status code");
        }

        // success gives true, and any other value gives false.
        return json.getString("response").equals("success");
    }

    @Override
    public int getMethod() {
        return 1; // POST
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint()
                + "profile/passwordRecovery"
                + "/appId/YOUR_APP_ID"
                + "/appVersion/YOUR_APP_ID"
                + "/ct/" + country;
    }


    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
