/*
 * Deletes a whole group by id and returns the response's "success" flag, turning any other reply
 * into a PlanFamiliarException. setGroupId must be called before the URL is built.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.PlanFamiliarException;

import org.json.JSONObject;

public class RemoveGroupTask extends AbstractRequestTask<Boolean> {
    private String groupId;
    public RemoveGroupTask(Context context) {
        super(context);
        // The id starts empty, so without setGroupId the URL contains "/groupId//ct/".
        groupId = "";
    }

    @Override
    public int getMethod() {
        return 0;
    }
    @Override
    public String getUrl() {

        StringBuilder baseUrl = new StringBuilder(RequestMusicManager.getApiEndPoint());

        baseUrl.append("group/removeGroup");
        baseUrl.append("/groupId/" + groupId);
        baseUrl.append("/ct/" + getCountryCode());
        baseUrl.append("/appId/" + "00022b851d34aacd2f00ea5301d26c60");

        return baseUrl.toString();
    }
    @Override
    public Boolean processResponse(String jsonResponse) throws Exception {
        JSONObject jObj = new JSONObject(jsonResponse);
        // The checks run in order. A non-null "success" is returned first. Otherwise an "error"
        // key is passed through setError. Otherwise the code and description are used, as empty
        // strings if absent.
        if (jObj.has("success") && !jObj.isNull("success"))
            return jObj.getBoolean("success");
        else if(jObj.has("error"))
            throw new PlanFamiliarException().setError(jObj.optString("error"));
        else
            throw new PlanFamiliarException(jObj.optString("code"),jObj.optString("description"));
    }
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
