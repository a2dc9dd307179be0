/*
 * Turns a JSON string into a GenreResponse using the app-wide Gson instance from GsonSingleton,
 * passing it through GsonInstrumentation.fromJson rather than calling fromJson on it directly.
 */
package com.alrarix.parsers;

import com.alrarix.recommendation.model.GenreResponse;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONException;

@Instrumented
public class GenresParser extends AbstractParser<GenreResponse> {

    @Override
    public GenreResponse parse(String sJSON) throws JSONException {
        Gson gson= GsonSingleton.getInstanceGson();
        return gson instanceof Gson ? GsonInstrumentation.fromJson(gson, sJSON, GenreResponse.class) : gson.fromJson(sJSON, GenreResponse.class);
    }
}
