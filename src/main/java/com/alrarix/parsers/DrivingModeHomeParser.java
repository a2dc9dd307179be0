/*
 * Builds the driving-mode home configuration from two objects, "offline" and "online". Each object
 * maps country codes and "default" to a JSON array written as a string. getCountryString picks the
 * country's string or the default one, and Gson turns it into a String array. The two arrays go to
 * DrivingModeHomeConfig. Null input, a missing object or any parse failure is logged and gives an
 * empty config.
 */
package com.alrarix.parsers;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.DrivingModeHomeConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class DrivingModeHomeParser extends AbstractParser<DrivingModeHomeConfig> {

    public DrivingModeHomeParser(String country){
        super(country);
    }

    @Override
    public DrivingModeHomeConfig parse(String response) throws JSONException {
        if (response == null)
            return new DrivingModeHomeConfig();

        try {
            JSONObject result = new JSONObject(response);

            JSONObject offlineResult = result.getJSONObject("offline");
            JSONObject onlineResult = result.getJSONObject("online");

            Gson gson = GsonSingleton.getInstanceGson();
            // When neither key exists the default null is returned, and Gson gives null for a null
            // string, so the config gets a null array instead of the empty fallback. For example,
            // {"default":"[\"a\",\"b\"]"} gives {"a","b"}.
            String offline = super.getCountryString(offlineResult, null);
            String[] offlineArray = GsonInstrumentation.fromJson(gson, offline, String[].class);

            gson = GsonSingleton.getInstanceGson();
            String online = super.getCountryString(onlineResult, null);
            String[] onlineArray = GsonInstrumentation.fromJson(gson, online, String[].class);

            return new DrivingModeHomeConfig(offlineArray, onlineArray);
        } catch (Exception e) {
            GeneralLog.logException(e);
            return new DrivingModeHomeConfig();
        }
    }
}
