/*
 * Invites a person by email to a plan familiar group through group/createInvite. The email and
 * group id are fixed at construction. processResponse and processErrorResponse turn the JSON reply
 * into TRUE or a PlanFamiliarException.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.PlanFamiliarException;
import com.draralor.imk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Task for invite other people to a plan familiar group
 *
 */
public class CreateInviteTask extends AbstractRequestTask<Boolean> {
    private final String email;
    private final String groupId;
    private String lastName;
    private String name;

    public CreateInviteTask(Context context, String email, String groupId) {
        super(context);
        this.email = email;
        this.groupId = groupId;
        // Starting both names as empty keeps them out of the posted parameters, since
        // getPostParams adds them only when they are non-empty.
        lastName = "";
        name = "";
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("email", this.email);
        params.put("groupId", this.groupId);
        if (Util.isNotEmpty(this.lastName)) {
            params.put("lastName", lastName);
        }
        if (Util.isNotEmpty(this.name)) {
            params.put("name", name);
        }
        return params;
    }


    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint()
                + "group/createInvite"
                + "/ct/" + getCountryCode()
                + "/appId/" + "APP_ID_PLACEHOLDER";
    }


    @Override
    public Throwable processErrorResponse(Throwable error, String response) throws Throwable {
        JSONObject object = new JSONObject(response);
        // The message comes from the first key present, in the order error, message, code. When
        // none is present, optString yields "", so the exception gets an empty message.
        if (object.has("error")) {
            return new PlanFamiliarException().setMessage(object.optString("error"));
        } else if (object.has("message")) {
            return new PlanFamiliarException().setMessage(object.optString("message"));
        }
        return new PlanFamiliarException().setMessage(object.optString("code"));
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject object = new JSONObject(response);
        // Unlike the group tasks that treat a missing success as true, getBoolean throws a
        // JSONException here when the key is absent. An explicit false throws
        // PlanFamiliarException without a code.
        boolean isSuccess = object.getBoolean("success");
        if (!isSuccess) {
            throw new PlanFamiliarException();
        }
        return Boolean.TRUE;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
