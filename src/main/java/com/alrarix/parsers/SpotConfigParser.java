/*
 * Maps the section found by getCountryJSON to a SpotConfig with a new Gson. When no section is
 * found it returns a default-constructed SpotConfig rather than null.
 */
package com.alrarix.parsers;

import com.alrarix.models.SpotConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class SpotConfigParser extends AbstractParser<SpotConfig> {

    public SpotConfigParser(String country){
        super(country);
    }

    @Override
    public SpotConfig parse(String responseAsText) throws JSONException {
        JSONObject jObject = getCountryJSON(responseAsText);
        if(jObject == null) return new SpotConfig();
        Gson gson = new Gson();
        return gson.fromJson(jObject.toString(), SpotConfig.class);
    }
}
