/*
 * Ends the net session on the raw host's logout path and only logs whether the reply's "success"
 * flag was true. The result is always null, so callers see the outcome only through the logs or a
 * thrown exception.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

public class NetLogoutTask extends AbstractRequestTask<Void> {

    private String TAG = getClass().getSimpleName();

    public NetLogoutTask(Context context) {
        super(context);
    }

    @Override
    public Void processResponse(String responseString) throws Exception {

        JSONObject jsonObject = new JSONObject(responseString);

        // optBoolean with a false default treats a missing or non-boolean "success" as a failed
        // logout.
        if (jsonObject.optBoolean("success", false)) {
            GeneralLog.i(TAG,"Net logout success");
        } else {
            GeneralLog.e(TAG,"Net logout fail");
        }

        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.getRawUrlHost() + "/net/logout/appId/" + "YOUR_APP_ID"
                + "/appVersion/" + "YOUR_APP_ID" + "/ct/" + getCountryCode();
    }
}
