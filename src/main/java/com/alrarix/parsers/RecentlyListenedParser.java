/*
 * Maps the country section of the response to a RecentlyListenedConfig. When the text is empty or
 * getCountryJSON finds no section, it returns a default-constructed config, so neither case gives
 * the caller null.
 */
package com.alrarix.parsers;

import com.alrarix.models.RecentlyListenedConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class RecentlyListenedParser extends AbstractParser<RecentlyListenedConfig> {

    public RecentlyListenedParser(String country){
        super(country);
    }

    @Override
    public RecentlyListenedConfig parse(String responseAsText) throws JSONException {
        if(Util.isEmpty(responseAsText)) return new RecentlyListenedConfig();
        JSONObject jObject = getCountryJSON(responseAsText);
        if(jObject == null) return new RecentlyListenedConfig();
        Gson gson = new Gson();
        return gson.fromJson(jObject.toString(), RecentlyListenedConfig.class);

    }
}
