/*
 * Produces a PlayerConfig from the country block of the JSON. When the input is empty or parsing
 * fails, it falls back to a freshly constructed PlayerConfig.
 */
package com.alrarix.parsers;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.PlayerConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.utils.Util;

import org.json.JSONObject;

@Instrumented
public class PlayerConfigParser extends AbstractParser<PlayerConfig> {

    public PlayerConfigParser(String country) {
        super(country);
    }

    private PlayerConfig getValueFromJSON(String json) {
        PlayerConfig playerConfig;
        // Any exception is logged and replaced by the default, including the NullPointerException
        // from toString when getCountryJSON returns null.
        try {
            JSONObject theConfig = getCountryJSON(json);
            String configJson = theConfig.toString();
            Gson gson = GsonSingleton.getInstanceGson();
            playerConfig = gson.fromJson(configJson, PlayerConfig.class);
        } catch (Exception e) {
            GeneralLog.e(TAG, e);
            playerConfig = getDefaultValue();
        }
        return playerConfig;
    }

    private PlayerConfig getDefaultValue() {
        return new PlayerConfig();
    }

    @Override
    public PlayerConfig parse(String json) {
        PlayerConfig parsedConfig;

        if (Util.isEmpty(json)) {
            parsedConfig = getDefaultValue();
        } else {
            parsedConfig = getValueFromJSON(json);
        }

        return parsedConfig;
    }

}
