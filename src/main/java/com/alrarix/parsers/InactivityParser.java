/*
 * Decodes the country-specific section from getCountryJSON into an Inactivity object with the
 * shared GsonSingleton instance. When the section is missing, it returns a default-constructed
 * Inactivity rather than null, so callers get the model's own default values.
 */
package com.alrarix.parsers;

import com.alrarix.models.Inactivity;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class InactivityParser extends AbstractParser<Inactivity> {

    public InactivityParser(String country) {
        super(country);
    }

    @Override
    public Inactivity parse(String json) throws JSONException {
        JSONObject jsonObject = getCountryJSON(json);

        // This branch is the only place where the model's defaults are used for the whole object
        // instead of values read from JSON.
        if (jsonObject == null) {
            return new Inactivity();
        }
        Gson gson = GsonSingleton.getInstanceGson();
        String countryJsonValue = JSONObjectInstrumentation.toString(jsonObject);
        return GsonInstrumentation.fromJson(gson, countryJsonValue, Inactivity.class);
    }
}
