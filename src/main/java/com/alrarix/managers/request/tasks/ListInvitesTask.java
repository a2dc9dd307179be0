/*
 * Lists the pending invitations of a group. The group id, set through setGroupId, forms the URL
 * path together with the country and app id. processResponse treats a JSON array as the invite
 * list and any other reply as a failure.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.exceptions.PlanFamiliarException;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.Invite;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

@Instrumented
public class ListInvitesTask extends AbstractRequestTask<ArrayList<Invite>> {
    /**
     * Starts empty, so a URL built before setGroupId carries an empty groupId segment.
     */
    private String groupId="";

    public ListInvitesTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return new StringBuilder(RequestMusicManager.getApiEndPoint()).append("group/listInvites").
                append("/groupId/"+groupId).
                append("/ct/" + getCountryCode()).
                append("/appId/"+ APP_ID).toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Map<String, String> getRequestHeaders() {

        requestHeaders = super.getRequestHeaders();
        requestHeaders.put("Content-Type", "application/json");
        return requestHeaders;
    }

    @Override
    public ArrayList<Invite> processResponse(String response) throws Exception {
        JSONTokener tokener = new JSONTokener(response);
        // nextValue reads only the first top-level value to decide the shape of the reply. The
        // full string is parsed again by Gson below.
        Object obj = tokener.nextValue();
        // A JSON object is never a success here. Its code and description go into the exception,
        // or empty strings when they are absent.
        if (obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) obj;
            String  code = jsonObject.optString("code");
            String description = jsonObject.optString("description");
            throw new PlanFamiliarException(code,description);
        } else if (obj instanceof JSONArray) {
            Gson  gson = GsonSingleton.getInstanceGson();
            // Gson maps each array element to an Invite, so [] gives an empty list. Wrapping
            // Arrays.asList in a new ArrayList gives the caller a resizable list.
            Invite[] invitess = GsonInstrumentation.fromJson(gson, response, Invite[].class);
            return new ArrayList<>(Arrays.asList(invitess));

        } else {
            // Any other top-level value, such as a bare string or number, ends in an exception
            // with no details.
            throw new PlanFamiliarException();
        }
    }

    @Override
    public boolean getCache() {
        return false;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
