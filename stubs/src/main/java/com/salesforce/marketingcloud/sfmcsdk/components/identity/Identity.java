// Stand-in for the Salesforce Marketing Cloud SDK (Identity), which no registry serves: keeps the profile
// id and attributes the app sets.
package com.salesforce.marketingcloud.sfmcsdk.components.identity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Identity {
    private String profileId;
    private final Map<String, String> profileAttributes = new HashMap<>();

    public synchronized void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public synchronized void setProfileAttributes(Map<String, String> attributes) {
        profileAttributes.putAll(attributes);
    }

    public synchronized JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("profileId", profileId);
        json.put("profileAttributes", new JSONObject(profileAttributes));
        return json;
    }
}
