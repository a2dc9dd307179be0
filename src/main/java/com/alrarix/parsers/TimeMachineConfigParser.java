/*
 * Maps the country section to a TimeMachineConfig with the shared Gson, then stamps it with the
 * version passed to the constructor.
 */
package com.alrarix.parsers;

import com.alrarix.models.TimeMachineConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class TimeMachineConfigParser extends AbstractParser<TimeMachineConfig> {

    private int currentVersion;

    public TimeMachineConfigParser(String curCountry, int currentVersion){
        super(curCountry);
        // use for adding version to model
        this.currentVersion = currentVersion;
    }

    @Override
    public TimeMachineConfig parse(String responseAsText) throws JSONException {

        JSONObject jObject = this.getCountryJSON(responseAsText);
        if(jObject == null){
            // This exception is unchecked, so a caller that catches only JSONException will not
            // catch a missing section.
            throw new IllegalStateException("No TimeMachineConfig object found");
        }
        Gson gson = GsonSingleton.getInstanceGson();
        TimeMachineConfig tMConfig = gson.fromJson(jObject.toString(), TimeMachineConfig.class);
        // Applied after deserialization, so every returned config carries the constructor's
        // version.
        tMConfig.setCurrentVersion(currentVersion);
        return tMConfig;
    }
}
