/*
 * Maps the country section to a TutorialConfig with the shared Gson. Empty text, or no section
 * found, gives a default with minVersion -1 and no steps.
 */
package com.alrarix.parsers;

import com.alrarix.models.config.TutorialConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONObject;

@Instrumented
public class TutorialConfigParser extends AbstractParser<TutorialConfig> {

    public TutorialConfigParser(String curCountry){
        super(curCountry);
    }

    /**
     * Builds a new instance on each call, so a caller that changes one default does not change
     * later ones.
     */
    private TutorialConfig getDefaultValue() {
        String[] filteredSteps = new String[0];
        return new TutorialConfig()
                .setMinVersion(-1)
                .setSteps(filteredSteps);
    }

    @Override
    public TutorialConfig parse(String responseAsText) {

        if(responseAsText==null || responseAsText.isEmpty()){
            // No response to parse, fall back to the default config
            return getDefaultValue();
        }

        JSONObject jObject = this.getCountryJSON(responseAsText);
        if(jObject == null) return getDefaultValue();
        Gson gson = GsonSingleton.getInstanceGson();
        TutorialConfig response = gson.fromJson(jObject.toString(), TutorialConfig.class);
        // Only configs parsed from JSON get this fixed current version. Configs from
        // getDefaultValue never have it set here.
        response.setCurrentVersion(1539);
        return response;
    }
}
