/*
 * Takes the string stored under the country key, or under "default", and deserializes that string
 * as DrmConfig JSON with the shared Gson. Null or empty input gives an empty DrmConfig. Malformed
 * outer JSON throws a JSONException.
 */
package com.alrarix.parsers;

import com.alrarix.models.config.DrmConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class DrmConfigParser extends AbstractParser<DrmConfig> {

    public DrmConfigParser(String country){
        super(country);
    }

    @Override
    public DrmConfig parse(String response) throws JSONException  {
        JSONObject json = null;

        if (response != null && !response.isEmpty()) {
            json = new JSONObject(response);
            // The nested config is itself a JSON string, as in {"default":"{...}"}, so it is read
            // with getCountryString rather than getCountryJSON.
            String countryConfig = getCountryString(json, "");
            Gson gson = GsonSingleton.getInstanceGson();
            return GsonInstrumentation.fromJson(gson, countryConfig, DrmConfig.class);
        }

        return new DrmConfig();
    }
}
