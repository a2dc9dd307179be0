/*
 * Converts the country section of the response, or its "default" section, into CyberSourceConfig
 * with Gson. An empty response, or one with no matching section, gives a new empty
 * CyberSourceConfig instead of an exception.
 */
package com.alrarix.parsers;

import com.alrarix.models.CyberSourceConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CyberSourceConfigParser extends AbstractParser<CyberSourceConfig> {

    public CyberSourceConfigParser(String country){
        super(country);
    }

    @Override
    public boolean convertCountryToUpperCase() {
        return true;
    }

    @Override
    public CyberSourceConfig parse(String response) throws JSONException {
        if (!Util.isEmpty(response)) {
            Gson gson = new Gson();
            JSONObject jsonObject = getCountryJSON(response);
            // getCountryJSON also logs and swallows malformed JSON, so unparsable input ends here
            // too and becomes an empty CyberSourceConfig rather than a JSONException.
            if (jsonObject == null) {
                return new CyberSourceConfig();
            }
            return GsonInstrumentation.fromJson(gson, JSONObjectInstrumentation.toString(jsonObject),
                    CyberSourceConfig.class);
        } else {
            return new CyberSourceConfig();
        }
    }
}
