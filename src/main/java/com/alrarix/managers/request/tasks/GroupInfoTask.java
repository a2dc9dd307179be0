/*
 * Fetches the details of one family group by id and returns them as a GroupInfoResponse passed
 * through FamilyPlanUtils.transformGroupInfoResponse. The reply is an envelope with a success flag
 * and either a data object or an error code and description, which are thrown as a
 * PlanFamiliarException. The URL carries the group id, the base class's country code and the app
 * id. The request adds a JSON content type to the base headers.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.exceptions.PlanFamiliarException;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.utils.FamilyPlanUtils;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;

import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class GroupInfoTask extends AbstractRequestTask<GroupInfoResponse> {

    private final String groupId;

    public GroupInfoTask(Context context,String groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public GroupInfoResponse processResponse(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        // getBoolean throws a JSONException when success is missing or cannot be read as a
        // boolean, so such replies fail before either branch runs.
        if(jsonObject.getBoolean("success")){
            Gson gson = GsonSingleton.getInstanceGson();
            final JSONObject data = jsonObject.optJSONObject("data");

            final String json = !(data instanceof JSONObject) ? data.toString() : JSONObjectInstrumentation.toString((JSONObject) data);
            final Class<GroupInfoResponse> classOfT = GroupInfoResponse.class;
            return FamilyPlanUtils.transformGroupInfoResponse( (GroupInfoResponse) (!(gson instanceof Gson) ? gson.fromJson(json, classOfT) : GsonInstrumentation.fromJson((Gson) gson, json, classOfT)) );
        }else{
            // optString yields an empty string for an absent code or description, so the exception
            // is always built.
            String errorCode = jsonObject.optString("code");
            String description = jsonObject.optString("description");
            throw new PlanFamiliarException(errorCode,description);
        }
    }

    @Override
    public String getUrl() {
       return new StringBuilder(RequestMusicManager.getApiEndPoint())
                .append("group/groupInfo").append("/groupId/").append(groupId).append("/ct/")
                .append(getCountryCode())
                .append("/appId/").append(APP_ID)
                .toString();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        requestHeaders = super.getRequestHeaders(); // get the global request headers
        // Map.put replaces any Content-Type already present in the base headers.
        requestHeaders.put("Content-Type", "application/json");
        return requestHeaders;
    }

    @Override
    public boolean getCache() {
        return false;
    }
}
