/*
 * Records a user action on an event by posting the action, event id and headline to the
 * event-action URL for the current country, and returns the server's success flag.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetEventActionTask extends AbstractRequestTask<Boolean> {

    private final String action;
    private final String eventId;
    private final String eventHeadline;

    public SetEventActionTask(Context context, String action, String eventId, String eventHeadline) {
        super(context);
        this.action = action;
        this.eventId = eventId;
        this.eventHeadline = eventHeadline;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("action", action);
        postParams.put("contentId", eventId);
        // The content type is fixed, so this task only reports actions on concert content; the
        // headline travels in contentName next to the id.
        postParams.put("contentType", "concert");
        postParams.put("contentName", eventHeadline);
        return postParams;
    }

    @Override
    public Boolean processResponse(String s) throws Exception {
        // getBoolean throws JSONException when success is absent or not a boolean, so a malformed
        // reply fails rather than returning false.
        JSONObject jsonObject = new JSONObject(s);
        return jsonObject.getBoolean("success");
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_ADD_EVENT_ACTION(getCountryCode());
    }

}
