/*
 * Maps the country section to a RecommendationsConfig with the shared Gson instance. Empty text
 * gives a default-constructed config before any parsing starts.
 */
package com.alrarix.parsers;

import com.alrarix.models.RecommendationsConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.utils.Util;

import org.json.JSONObject;

@Instrumented
public class RecommendationsConfigParser extends AbstractParser<RecommendationsConfig> {

    public RecommendationsConfigParser(String country){
        super(country);
    }

    @Override
    public RecommendationsConfig parse(String responseAsText) {
        RecommendationsConfig recommendationsConfig;
        if(Util.isEmpty(responseAsText)) return new RecommendationsConfig();
        JSONObject jsonConfig;
        // Any exception falls back to a default config. A null from getCountryJSON fails at
        // toString and ends up here, and so does malformed JSON rejected by Gson.
        try {
            jsonConfig = getCountryJSON(responseAsText);
            Gson gson = GsonSingleton.getInstanceGson();
            recommendationsConfig = gson.fromJson(jsonConfig.toString(), RecommendationsConfig.class);
        } catch (Exception e) {
            recommendationsConfig = new RecommendationsConfig();
        }
        return recommendationsConfig;

    }
}
