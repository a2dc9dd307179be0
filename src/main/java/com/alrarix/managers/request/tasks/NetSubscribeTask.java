/*
 * Subscribes on the raw host's net subscribe path and returns the reply as a JSONObject. Unlike
 * the other tasks, the country segment is fixed to BR instead of coming from getCountryCode().
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

public class NetSubscribeTask extends AbstractRequestTask<JSONObject> {


    @Override
    public JSONObject processResponse(String responseString) throws Exception {
        return new JSONObject(responseString);
    }

    public NetSubscribeTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {

        return Request_URLs.getRawUrlHost() + "/net/subscribe/ct/BR/appVersion/YOUR_APP_ID/appId/YOUR_APP_ID";
    }


}
