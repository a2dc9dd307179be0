/*
 * Follows the same steps as the radios filter parser. It parses the text as a JSON object, takes
 * the string getCountryString yields with null as its second argument, and maps that string to a
 * RateUsConfig.
 */
package com.alrarix.parsers;

import com.alrarix.models.RateUsConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class RateUsConfigParser extends AbstractParser<RateUsConfig> {

    @Override
    public RateUsConfig parse(String responseAsText) throws JSONException {
        JSONObject jObject = new JSONObject(responseAsText);
        responseAsText = this.getCountryString(jObject, null);
        Gson gson = new Gson();
        return gson.fromJson(responseAsText, RateUsConfig.class);
    }
}
