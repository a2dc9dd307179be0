/*
 * Fetches the list of states for one country from a static JSON file and parses it into a
 * StateResponse. The URL is built from the static files host, the folder address/, the country
 * code and .json, so setCountryCode must be called before the URL is read. Parsing uses the shared
 * Gson instance from GsonSingleton.
 */
package com.alrarix.credit_card.model.task;

import android.content.Context;

import com.alrarix.credit_card.model.dao.StateResponse;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

@Instrumented
public class StateTask extends AbstractRequestTask<StateResponse> {

    private String countryCode;

    public StateTask(Context context) {
        super(context);
    }

    @Override
    public StateResponse processResponse(String response) throws Exception {

        Gson instanceGson =
                GsonSingleton.getInstanceGson();
        // The instanceof test holds for any non-null Gson, so parsing goes through
        // GsonInstrumentation.fromJson.
        return (instanceGson instanceof Gson ?
                GsonInstrumentation.fromJson( instanceGson,response, StateResponse.class) :
                instanceGson.fromJson( response,StateResponse.class));
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // For country code ABC the URL ends in address/ABC.json; an unset code gives
        // address/null.json.
        return RequestMusicManager.getStaticFilesHost(getContext()) + "address/" + countryCode + ".json";
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
