/*
 * Maps the country section of the response, or its "default" section, to DeeplinkConfig with the
 * shared GsonSingleton instance. When no section is found, including for empty or malformed input,
 * it returns a new empty DeeplinkConfig instead of throwing.
 */
package com.alrarix.parsers;

import com.alrarix.models.DeeplinkConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONObject;

@Instrumented
public class DeeplinkConfigParser extends AbstractParser<DeeplinkConfig> {

    public DeeplinkConfigParser(String country){
        super(country);
    }

    @Override
    public DeeplinkConfig parse(String response) {
        JSONObject jsonObject = getCountryJSON(response);
        if (jsonObject == null) return new DeeplinkConfig();

        Gson gson = GsonSingleton.getInstanceGson();
        return GsonInstrumentation.fromJson(gson, JSONObjectInstrumentation.toString(jsonObject),
                DeeplinkConfig.class);
    }
}
