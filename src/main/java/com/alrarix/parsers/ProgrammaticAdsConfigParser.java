/*
 * Maps the country section from getCountryJSON to a ProgrammaticAdsConfig with a new Gson. When no
 * section is found it returns null rather than a default object, so callers must check for null.
 */
package com.alrarix.parsers;

import com.alrarix.models.ProgrammaticAdsConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ProgrammaticAdsConfigParser extends AbstractParser<ProgrammaticAdsConfig> {

    public ProgrammaticAdsConfigParser(String curCountry){
        super(curCountry);
    }

    @Override
    public ProgrammaticAdsConfig parse(String responseAsText) throws JSONException {
        JSONObject jObject = this.getCountryJSON(responseAsText);
        if(jObject == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(jObject.toString(), ProgrammaticAdsConfig.class);
    }
}
