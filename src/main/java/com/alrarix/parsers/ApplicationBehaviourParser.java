/*
 * Selects the country section of the response with getCountryJSON, falling back to "default", then
 * turns it back into a string and maps it to ApplicationBehaviour with Gson.
 */
package com.alrarix.parsers;

import com.alrarix.models.ApplicationBehaviour;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ApplicationBehaviourParser extends AbstractParser<ApplicationBehaviour> {

    public ApplicationBehaviourParser(String country){
        super(country);
    }

    @Override
    public ApplicationBehaviour parse(String response) throws JSONException  {
        JSONObject jsonObject = getCountryJSON(response);
        // Null here covers an empty response, malformed JSON, and a response with neither the
        // country key nor "default". In each case the caller gets a JSONException rather than a
        // default object.
        if (jsonObject == null)
            throw new JSONException("No matching scheme for ApplicationBehaviour");

        Gson gson = new Gson();
        return GsonInstrumentation.fromJson(gson, JSONObjectInstrumentation.toString(jsonObject),
                ApplicationBehaviour.class);
    }
}
