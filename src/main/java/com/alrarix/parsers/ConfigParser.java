/*
 * Produces the app Config from the country section of the response, falls back to its "default"
 * section, and uses a built-in fallback when neither exists. The parsed path and the fallback path
 * both set currentVersion to 1539.
 */
package com.alrarix.parsers;

import com.alrarix.models.config.Config;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONObject;

@Instrumented
public class ConfigParser extends AbstractParser<Config> {
    /**
     * For this fallback, minVersion is -1. AbstractParser.isAvailable returns false for that value
     * because it requires a value above zero.
     */
    private Config getDefaultValue(){
        Config config = new Config();
        config.setMinVersion(-1);
        config.setCurrentVersion(1539);
        return config;
    }

    public ConfigParser(String country){
        super(country);
    }

    @Override
    public Config parse(String response) {
        JSONObject jsonObject = getCountryJSON(response);
        if (jsonObject == null) return getDefaultValue();

        Gson gson = GsonSingleton.getInstanceGson();
        Config config = GsonInstrumentation.fromJson(gson, JSONObjectInstrumentation.toString(jsonObject),
                Config.class);
        // Replaces any currentVersion that came from the JSON.
        config.setCurrentVersion(1539);
        return config;
    }
}
