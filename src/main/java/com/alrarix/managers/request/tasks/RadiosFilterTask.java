/*
 * Downloads the radio filter list for the current country from a static JSON file and parses it
 * into a list of RadioFilter.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.beans.RadioFilter;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.util.List;

@Instrumented
public class RadiosFilterTask extends AbstractRequestTask<List<RadioFilter>> {


    public RadiosFilterTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The file name is the upper-cased country code plus a fixed suffix, so country "br" gives
        // host + "BR-filtroRadios.json". A null country code throws NullPointerException here.
        return RequestMusicManager.getStaticMenuFilesHost(getContext())+getCountryCode().toUpperCase()+"-filtroRadios.json";
    }

    @Override
    public List<RadioFilter> processResponse(String jsonResponse) throws Exception {
        Gson gson = GsonSingleton.getInstanceGson();
        Type type  = new TypeToken<List<RadioFilter>>(){}.getType();
        // The body must be a top-level JSON array.
        return GsonInstrumentation.fromJson(gson,  jsonResponse,  type);
    }
}
