/*
 * Decodes the country-specific section from getCountryJSON into a GatewayBrConfig using the shared
 * GsonSingleton instance. The section is re-serialised through the New Relic JSONObject wrapper
 * before Gson reads it. A missing section produces a default-constructed GatewayBrConfig rather
 * than null.
 */
package com.alrarix.parsers;

import com.alrarix.models.GatewayBrConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONObject;

@Instrumented
public class GatewayBrConfigParser extends AbstractParser<GatewayBrConfig> {

    public GatewayBrConfigParser(String country) {
        super(country);
    }

    @Override
    public GatewayBrConfig parse(String json)  {
        JSONObject jsonObject = getCountryJSON(json);
        // Returning an empty config here spares callers a null check when the country has no
        // entry.
        if(jsonObject == null) {
            return new GatewayBrConfig();
        }
        Gson gson = GsonSingleton.getInstanceGson();
        String countryJsonValue = JSONObjectInstrumentation.toString(jsonObject);
        return GsonInstrumentation.fromJson(gson, countryJsonValue, GatewayBrConfig.class);
    }
}
