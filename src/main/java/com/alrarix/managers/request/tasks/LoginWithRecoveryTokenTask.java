/*
 * Logs a user in by posting a recovery token to the profile login endpoint and turning the reply
 * into a LoginRegisterReq. The token given to the constructor is sent as the only post param,
 * "token". A reply body counts as a login only when it has no "response" key. Error bodies are
 * mapped to specific exceptions by their "response" and "code" fields.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.InvalidRecoveryTokenException;
import com.alrarix.models.exceptions.InvalidTokenForCurrentUserException;
import com.alrarix.models.exceptions.SameTokenException;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class LoginWithRecoveryTokenTask extends AbstractRequestTask<LoginRegisterReq> {

    public static final String TAG = LoginWithRecoveryTokenTask.class.getName();
    private final String token;

    public LoginWithRecoveryTokenTask(final Context context, final String token) {
        super(context);
        this.token = token;
    }

    @Override
    public Map<String, String> getPostParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return params;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() + "profile/loginWithRecoveryToken/appId/YOUR_APP_ID"
                + "/appVersion/YOUR_APP_ID/ct/" + getCountryCode();
    }

    @Override
    public Throwable processErrorResponse(final Throwable t, final String responseString)
            throws Throwable {
        // The error body is parsed as JSON, so a body that is not a JSON object makes this method
        // throw instead of returning t.
        JSONObject jsonResponse = new JSONObject(responseString);
        if (jsonResponse.has("response")) {
            // "code" is read with get, which throws JSONException when an error body lacks it. An
            // unmatched code falls through to return t.
            if (jsonResponse.get("response").equals("error")) {
                if (jsonResponse.get("code").equals("INVALID_TOKEN_FOR_CURRENT_USER")) {
                    return new InvalidTokenForCurrentUserException();
                } else if (jsonResponse.get("code").equals("INVALID_RECOVERY_TOKEN")) {
                    return new InvalidRecoveryTokenException();
                }
            } else if (jsonResponse.get("response").equals("success")) {
                return new SameTokenException();
            }
        }
        // The original throwable is kept when the body has no "response" key, an unmatched code,
        // or any other response value.
        return t;
    }

    @Override
    public LoginRegisterReq processResponse(final String responseString) throws Exception {
        JSONObject jsonResponse = new JSONObject(responseString);
        // Any body carrying a "response" key is rejected here with an exception, because a login
        // body is expected to have no such key.
        if (jsonResponse.has("response")) {
            throw new Exception("Cannot parse Login response");
        } else {
            // The whole body is deserialized into LoginRegisterReq through the instrumented Gson
            // call.
            Gson gson = new Gson();
            return GsonInstrumentation.fromJson(gson, responseString, LoginRegisterReq.class);
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
