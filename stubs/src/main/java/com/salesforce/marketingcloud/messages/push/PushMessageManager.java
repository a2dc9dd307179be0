// Stand-in for the Salesforce Marketing Cloud SDK (PushMessageManager), which no registry serves: keeps the
// push token and whether push is enabled, and tells Marketing Cloud pushes (data "_sid" = "SFMC") apart.
// No Marketing Cloud service can be reached, so a handled message shows nothing.
package com.salesforce.marketingcloud.messages.push;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageManager {
    private String pushToken;
    private boolean pushEnabled;

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return message != null && "SFMC".equals(message.getData().get("_sid"));
    }

    public synchronized void setPushToken(String token) {
        pushToken = token;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }

    public synchronized void enablePush() {
        pushEnabled = true;
    }

    public synchronized boolean isPushEnabled() {
        return pushEnabled;
    }

    public boolean handleMessage(RemoteMessage message) {
        return isMarketingCloudPush(message);
    }

    synchronized JSONObject getStateInternal() throws JSONException {
        JSONObject state = new JSONObject();
        state.put("pushEnabled", pushEnabled);
        state.put("systemToken", pushToken);
        return state;
    }

    public JSONObject getState() {
        try {
            return getStateInternal();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
