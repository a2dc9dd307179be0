/*
 * Maps the whole response straight to a Recommendations object with the shared Gson instance,
 * without any country lookup. Gson reports bad input with its own unchecked exceptions.
 */
package com.alrarix.parsers;

import com.alrarix.recommendation.model.Recommendations;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONException;

@Instrumented
public class RecommendationsParser extends AbstractParser<Recommendations> {

    @Override
    public Recommendations parse(String responseAsText) throws JSONException {
        Gson gson = GsonSingleton.getInstanceGson();
        return gson.fromJson(responseAsText, Recommendations.class);
    }

}
