/*
 * Sends an address to the group/createGroup endpoint to create a plan familiar group and turns the
 * reply into a CreateGroupResponse. Callers fill the five address fields through the setters
 * before the request runs. getPostParams reads those fields, getUrl adds the country code, and
 * processResponse either throws PlanFamiliarException or decodes the reply's details object.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.CreateGroupResponse;
import com.alrarix.models.exceptions.PlanFamiliarException;
import com.google.gson.Gson;
import com.draralor.imk.gson.GsonSingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Task for create a new plan familiar group
 *
 */
public class CreateGroupTask extends AbstractRequestTask<CreateGroupResponse> {

    private String streetName;
    private String streetNumber;
    private String insideNumber;
    private String colony;
    private String postalCode;


    @Override
    public Map<String, String> getPostParams() {
        // streetName, outdoorNumber, colony and postalCode are always put, so a field that was
        // never set gives a null entry. indoorNumber is left out when the inside number is null or
        // empty; for example, setInsideNumber("") sends no indoorNumber key.
        Map<String, String> params = new HashMap<>();
        params.put("streetName", this.streetName);
        params.put("outdoorNumber", this.streetNumber);
        if (!TextUtils.isEmpty(this.insideNumber)) {
            params.put("indoorNumber", this.insideNumber);
        }
        params.put("colony", this.colony);
        params.put("postalCode", this.postalCode);
        return params;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint()
                + "group/createGroup"
                + "/ct/" + getCountryCode()
                + "/appId/" + "APP_ID_PLACEHOLDER";
    }

    @Override
    public CreateGroupResponse processResponse(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        // A reply with no success key counts as success, because optBoolean defaults to true here.
        // Only an explicit false raises PlanFamiliarException, with the code and description each
        // "" when absent.
        if (!jsonObject.optBoolean("success", true)) {
            String errorCode = jsonObject.optString("code");
            String errorDescription = jsonObject.optString("description");
            throw new PlanFamiliarException(errorCode, errorDescription);
        }
        Gson gson = GsonSingleton.getInstanceGson();
        // Only the details object is mapped into CreateGroupResponse, through the shared Gson
        // instance.
        return gson.fromJson(jsonObject.optJSONObject("details").toString(), CreateGroupResponse.class);
    }

    public CreateGroupTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 1;
    }


    public void setColony(String colony) {
        this.colony = colony;
    }

    public void setInsideNumber(String insideNumber) {
        this.insideNumber = insideNumber;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
}
