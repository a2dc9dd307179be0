/*
 * Removes a member or a pending invite from a plan familiar group through group/deleteInvite and
 * returns TRUE on success. The reply is handled as in CreateGroupTask: only an explicit success of
 * false raises PlanFamiliarException.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.PlanFamiliarException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Task for delete and invite which was sent previously to join a plan familiar group
 *
 */
public class DeleteInviteTask extends AbstractRequestTask<Boolean> {

    private final String memberInviteId;
    private final String groupId;
    private final boolean isRegistered;

    public DeleteInviteTask(Context context, String memberInviteId, String groupId, boolean isRegistered) {
        super(context);
        this.memberInviteId = memberInviteId;
        this.groupId = groupId;
        this.isRegistered = isRegistered;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", this.groupId);
        // The key for the id depends on isRegistered. With memberInviteId "77", true posts
        // userId=77 and false posts inviteId=77, always alongside groupId.
        params.put(this.isRegistered ? "userId" : "inviteId", this.memberInviteId);
        return params;
    }


    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint()
                + "group/deleteInvite"
                + "/ct/" + getCountryCode()
                + "/appId/" + "APP_ID_PLACEHOLDER";
    }


    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        // A missing success key is treated as success because of the true default.
        if (!jsonObject.optBoolean("success", true)) {
            String errorCode = jsonObject.optString("code");
            String errorDescription = jsonObject.optString("description");
            throw new PlanFamiliarException(errorCode, errorDescription);
        }
        return Boolean.TRUE;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
