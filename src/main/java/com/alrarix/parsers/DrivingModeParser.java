/*
 * Maps the country section of the response, or its "default" section, to DrivingModeConfig with
 * the shared Gson. If neither is found it starts from an empty DrivingModeConfig. Both paths then
 * set the version given to the constructor, so the result carries the caller's version instead of
 * any version read from the JSON.
 */
package com.alrarix.parsers;

import com.alrarix.models.DrivingModeConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class DrivingModeParser extends AbstractParser<DrivingModeConfig> {

    /**
     * This version is supplied once at construction and written onto every config this parser
     * returns.
     */
    private final int currentVersion;

    public DrivingModeParser(String country, int currentVersion){
        super(country);
        this.currentVersion = currentVersion;
    }

    @Override
    public DrivingModeConfig parse(String response) throws JSONException {
        DrivingModeConfig config;
        JSONObject json = getCountryJSON(response);

        if (json == null){
            config = new DrivingModeConfig();
        } else {
            Gson gson = GsonSingleton.getInstanceGson();
            String result = JSONObjectInstrumentation.toString(json);
            config = GsonInstrumentation.fromJson(gson, result, DrivingModeConfig.class);
        }
        config.setCurrentVersion(currentVersion);
        return config;
    }
}
