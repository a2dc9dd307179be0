/*
 * Decodes the country-specific section that getCountryJSON returns into a FamilyPlanConfig with
 * Gson. When there is no section for the country, it returns a default-constructed
 * FamilyPlanConfig instead of null.
 */
package com.alrarix.parsers;

import com.alrarix.models.FamilyPlanConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONObject;

@Instrumented
public class FamilyPlanParser extends AbstractParser<FamilyPlanConfig> {

    public FamilyPlanParser(String country) {
        super(country);
    }

    @Override
    public FamilyPlanConfig parse(String json) {
        JSONObject jsonObject = getCountryJSON(json);
        if(jsonObject != null) {
            // Unlike the other Gson-based parsers here, which share GsonSingleton, this creates a
            // new Gson for each call.
            return GsonInstrumentation.fromJson(new Gson(), JSONObjectInstrumentation.toString(jsonObject), FamilyPlanConfig.class);
        }
        return new FamilyPlanConfig();
    }
}
