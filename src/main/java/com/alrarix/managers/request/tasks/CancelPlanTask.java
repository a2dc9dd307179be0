/*
 * Asks the server to cancel a plan for the current country and reports success as true. Any other
 * reply becomes an exception carrying the raw body, so callers never receive false.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

public class CancelPlanTask extends AbstractRequestTask<Boolean> {
    String plantId;

    public CancelPlanTask(Context context, String plantId) {
        super(context);
        this.plantId = plantId;
    }

    @Override
    public Boolean processResponse(String content) throws Exception {
        JSONObject response = new JSONObject(content);

        // The has check avoids a JSONException for replies without the key; those replies fall
        // through to the exception below.
        if (response.has("response") && response.getString("response").equals("success")) {
            return true;
        }
        throw new Exception(content);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_CANCEL_PLAN(getCountryCode(),this.plantId);
    }
}
