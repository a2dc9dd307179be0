package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

/**
 * Reads the user's action (going, maybe, not going) on a concert. By default it answers the first
 * action, or "" when there is none; with fullResponse set it answers the response body as it came.
 */
public class GetEventActionTask extends AbstractRequestTask<String> {

    private final String eventId;
    private final boolean fullResponse;

    public GetEventActionTask(Context context, String eventId) {
        this(context, eventId, false);
    }

    public GetEventActionTask(Context context, String eventId, boolean fullResponse) {
        super(context);
        this.eventId = eventId;
        this.fullResponse = fullResponse;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // Same content type as SetEventActionTask records.
        return Request_URLs.REQUEST_URL_GET_EVENT_ACTION(getCountryCode(), eventId, "concert");
    }

    @Override
    public String processResponse(String response) throws Exception {
        if (fullResponse) {
            return response;
        }
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.optBoolean("success") && jsonObject.optJSONArray("actions") != null
                && jsonObject.getJSONArray("actions").length() > 0) {
            return jsonObject.getJSONArray("actions").getJSONObject(0).getString("action");
        }
        return "";
    }
}
