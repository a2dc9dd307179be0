/*
 * Associates a Facebook identity with the user through faceController/association, sending the
 * Facebook id, names, email and access token set through the setters. The country code is read
 * once in the constructor. The context is kept so the Facebook app id string resource can be read
 * when the parameters are built. processResponse accepts only an explicit success of true, and
 * processErrorResponse maps an existing email to EmailRegisteredException.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.EmailRegisteredException;
import com.draralor.imk.lib.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Task for register or log in using facebook
 *
 */
public class FacebookAssociationTask extends AbstractRequestTask<Boolean> {

    private final Context mContext;
    private final String country;
    private String facebookId;
    private String name;
    private String lastName;
    private String email;
    private String token;

    public FacebookAssociationTask(Context context) {
        super(context);
        mContext = context;
        // The country is fixed when the task is created, so the URL keeps that value even if the
        // country code changes before getUrl runs.
        country = getCountryCode();
    }


    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("facebookAppId", mContext.getString(R.string.app_id));
        // These checks test for null only, so an empty string set through a setter is still sent.
        if (facebookId != null) {
            params.put("facebookId", facebookId);
        }
        if (name != null) {
            params.put("facebookFirstname", name);
        }
        if (lastName != null) {
            params.put("facebookLastname", lastName);
        }
        if (email != null) {
            params.put("facebookEmail", email);
        }
        if (token != null) {
            params.put("userAccessToken", token);
        }
        return params;
    }

    @Override
    public String getUrl() {
        // The same value fills both the appVersion and appId path segments.
        String appId = "APP_ID_PLACEHOLDER";
        return RequestMusicManager.getApiEndPoint() +
                "faceController/association" +
                "/appVersion/" + appId +
                "/appId/" + appId +
                "/ct/" + country +
                "/lang/" + getLanguage();
    }

    @Override
    public Throwable processErrorResponse(Throwable error, String response) throws Throwable {
        try {
            // Only a code of EMAIL_ALREADY_EXISTS becomes EmailRegisteredException, which carries
            // the whole reply body. Any other code, a missing code, or a body that fails to parse
            // (its exception is swallowed) falls back to the base class.
            JSONObject json = new JSONObject(response);
            if (json.has("code")) {
                String code = json.getString("code");
                switch (code) {
                    case "EMAIL_ALREADY_EXISTS":
                        return new EmailRegisteredException(response);
                }
                return super.processErrorResponse(error, response);
            }
            return super.processErrorResponse(error, response);
        } catch (Exception ignored) {
        }
        return super.processErrorResponse(error, response);
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        // A missing or false success key throws a plain Exception with no message.
        if (json.has("success") && json.getBoolean("success")) {
            return Boolean.TRUE;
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

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
