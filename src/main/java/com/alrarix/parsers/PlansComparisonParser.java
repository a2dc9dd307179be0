/*
 * Builds a PlansComparisonConfig from the country block of the JSON. Each key in that block must
 * hold an array, which Gson turns into a list of Feature stored under the same key. When
 * getCountryJSON gives null, parse returns null instead of an empty config.
 */
package com.alrarix.parsers;

import com.alrarix.models.config.PlansComparisonConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class PlansComparisonParser extends AbstractParser<PlansComparisonConfig> {

    @Override
    public PlansComparisonConfig parse(String jsonString) throws JSONException {
        JSONObject planComparisonJSON = getCountryJSON(jsonString);

        PlansComparisonConfig plansComparisonConfig = null;

        if (planComparisonJSON != null) {
            HashMap<String, List<PlansComparisonConfig.Feature>> features = new HashMap<>();

            Iterator<String> keys = planComparisonJSON.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // A value that is not an array throws JSONException and aborts the parse. For
                // example, {"basic":[{},{}]} maps "basic" to a two-Feature list.
                JSONArray jsonArrayContent = planComparisonJSON.getJSONArray(key);
                Gson gson = GsonSingleton.getInstanceGson();
                PlansComparisonConfig.Feature[] jsonToObject = gson.fromJson(jsonArrayContent.toString(), PlansComparisonConfig.Feature[].class);
                features.put(key, Arrays.asList(jsonToObject));
            }

            plansComparisonConfig = new PlansComparisonConfig();
            plansComparisonConfig.setFeatures(features);
        }

        return plansComparisonConfig;
    }

    @Override
    public boolean convertCountryToUpperCase() {
        return true;
    }

    public PlansComparisonParser(String country) {
        super(country);
    }
}
