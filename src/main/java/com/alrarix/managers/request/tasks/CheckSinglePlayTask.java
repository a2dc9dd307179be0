/*
 * Queries the single-play status for the current country and parses the JSON reply into
 * StatusSinglePlay with the shared Gson instance. The URL depends only on the country code, so
 * every call for one country hits the same endpoint.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.responseClasses.StatusSinglePlay;

@Instrumented
public class CheckSinglePlayTask extends AbstractRequestTask<StatusSinglePlay> {

    public CheckSinglePlayTask(Context context) {
        super(context);
    }

    @Override
    public StatusSinglePlay processResponse(String content) throws Exception {
        Gson gson = GsonSingleton.getInstanceGson();
        // The reply is not checked; fields that StatusSinglePlay maps are filled and the rest keep
        // their defaults.
        return !(gson instanceof Gson) ? gson.fromJson(content, StatusSinglePlay.class) : GsonInstrumentation.fromJson(gson, content, StatusSinglePlay.class);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_CHECK_SINGLE_PLAY(getCountryCode());
    }
}
