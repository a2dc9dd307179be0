/*
 * Changes the signed-in user's password by sending the new value as a post parameter to the
 * profile endpoint. The URL path carries app id, version and country, and the reply must hold
 * "response":"success" to yield true.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeCurrentPasswordTask extends AbstractRequestTask<Boolean> {

    private final String newPassword;

    public ChangeCurrentPasswordTask(Context context, String newPassword) {
        super(context);
        this.newPassword = newPassword;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("newPassword", newPassword);
        return params;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() +
                "profile/changeCurrentPassword" +
                "/appId/" + "APP_ID_PLACEHOLDER" +
                "/appVersion/" + "APP_ID_PLACEHOLDER" +
                "/ct/" + getCountryCode();
    }

    @Override
    public Boolean processResponse(String content) throws Exception {
        // The text "error" anywhere in the body, even inside another value, fails the call before
        // any parsing.
        if (content.contains("error")) throw new Exception();
        JSONObject response = new JSONObject(content);
        // A missing "response" key throws; any value other than "success" yields false rather than
        // an exception.
        return response.get("response").equals("success");
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
