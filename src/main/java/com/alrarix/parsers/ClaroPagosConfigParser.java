/*
 * Reads the entry for the country, or the "default" entry when the country key is absent, and maps
 * it to ClaroPagosConfig with Gson. The base constructor upper-cases a non-empty country, so
 * country keys in the response must be upper-case to match.
 */
package com.alrarix.parsers;

import com.alrarix.models.config.ClaroPagosConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ClaroPagosConfigParser extends AbstractParser<ClaroPagosConfig> {

    public ClaroPagosConfigParser(String country){
        super(country);
    }

    @Override
    public boolean convertCountryToUpperCase() {
        return true;
    }

    @Override
    public ClaroPagosConfig parse(String response) throws JSONException {
        Gson gson = new Gson();
        JSONObject jsonObject = getCountryJSON(response);
        // Empty input, malformed JSON and a response without either key all reach this point, so
        // callers must handle the JSONException.
        if (jsonObject == null) {
            throw new JSONException("No country or default entry in response");
        }
        return GsonInstrumentation.fromJson(gson, JSONObjectInstrumentation.toString(jsonObject),
                ClaroPagosConfig.class);
    }
}
