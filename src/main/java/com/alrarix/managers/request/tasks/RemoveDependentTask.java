/*
 * Removes one dependent user from a group, with both ids given at construction, and returns the
 * "success" flag from the response. A missing or null flag becomes a PlanFamiliarException built
 * from the body's code and description.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.PlanFamiliarException;

import org.json.JSONObject;

public class RemoveDependentTask extends AbstractRequestTask<Boolean> {

    private final String userSocialId;
    private final String groupId;

    public RemoveDependentTask(Context context, String userSocialId, String groupId) {
        super(context);
        this.userSocialId = userSocialId;
        this.groupId = groupId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {

        StringBuilder baseUrl = new StringBuilder(RequestMusicManager.getApiEndPoint());

        // Example for user "u1", group "g9" and country "br": endpoint +
        // "group/removeDependent/userId/u1/groupId/g9/ct/br/appId/<fixed id>".
        baseUrl.append("group/removeDependent" +
                "/userId/" + userSocialId +
                "/groupId/" + groupId +
                "/ct/" + getCountryCode() +
                "/appId/" + "00022b851d34aacd2f00ea5301d26c60");

        return baseUrl.toString();
    }

    @Override
    public Boolean processResponse(String jsonResponse) throws Exception {
        JSONObject jObj = new JSONObject(jsonResponse);
        // optString gives "" for an absent code or description, so the exception may carry empty
        // strings.
        if (!jObj.has("success") || jObj.isNull("success")) throw new PlanFamiliarException(jObj.optString("code"),jObj.optString("description"));
        // A false value that is present is returned as false, not thrown.
        return jObj.getBoolean("success");
    }
}
