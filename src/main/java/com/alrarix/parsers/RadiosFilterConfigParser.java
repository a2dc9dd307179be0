/*
 * Parses the whole text as a JSON object, which throws JSONException on malformed input. It takes
 * the string getCountryString yields for that object, with null as its second argument, and maps
 * that string to a RadiosFilterConfig.
 */
package com.alrarix.parsers;

import com.alrarix.models.config.RadiosFilterConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class RadiosFilterConfigParser extends AbstractParser<RadiosFilterConfig> {

    @Override
    public RadiosFilterConfig parse(String responseAsText) throws JSONException {
        JSONObject jObject = new JSONObject(responseAsText);
        responseAsText = this.getCountryString(jObject, null);
        Gson gson = new Gson();
        return gson.fromJson(responseAsText, RadiosFilterConfig.class);
    }

}
