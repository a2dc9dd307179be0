/*
 * Asks the server to remove the current user from a group, with the group id, country and app id
 * as path segments and a JSON content type header. processResponse returns the success flag or
 * turns any other reply into a PlanFamiliarException.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.exceptions.PlanFamiliarException;
import com.alrarix.managers.request.RequestMusicManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class LeaveTask extends AbstractRequestTask<Boolean> {

    private final String groupId;

    public LeaveTask(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    public String getUrl() {
        return new StringBuilder(RequestMusicManager.getApiEndPoint()).append("group/leave").
                append("/groupId/" + groupId).
                append("/ct/" + getCountryCode()).
                append("/appId/" + APP_ID).toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // Adds the content type on top of the parent's headers and keeps the map in the inherited
        // requestHeaders field.
        requestHeaders = super.getRequestHeaders();
        requestHeaders.put("Content-Type", "application/json");
        return requestHeaders;
    }

    @Override
    public Boolean processResponse(String response) throws Exception {

        JSONObject jsonObject = JSONObjectInstrumentation.init(response);
        // A success key that is present but null falls through to the error branches.
        // {"error":"X"} throws with error X through setError. {"code":"c","description":"d"}
        // throws with that code and description, and absent keys become empty strings through
        // optString.
        if (jsonObject.has("success") && !jsonObject.isNull("success")) {
            return jsonObject.getBoolean("success");
        } else if (jsonObject.has("error")) {
            throw new PlanFamiliarException().setError(jsonObject.optString("error"));
        } else {
            String code = jsonObject.optString("code");
            String description = jsonObject.optString("description");
            throw new PlanFamiliarException(code, description);
        }
    }

    @Override
    public boolean getCache() {
        return false;
    }
}
