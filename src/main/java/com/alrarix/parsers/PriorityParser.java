/*
 * Maps the country section from getCountryJSON to a Priority with the shared Gson instance. When
 * no section is found, the null becomes a JSONException rather than a default, so callers must
 * treat a missing section as an error.
 */
package com.alrarix.parsers;

import com.alrarix.models.Priority;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class PriorityParser extends AbstractParser<Priority> {

    public PriorityParser(String countryCode) {
        super(countryCode);
    }

    @Override
    public Priority parse(String responseAsText) throws JSONException {
        JSONObject object = this.getCountryJSON(responseAsText);
        if(object == null) throw new JSONException("No country or default key found in " + Priority.class.getSimpleName());
        Gson gson = GsonSingleton.getInstanceGson();
        return gson.fromJson(object.toString(), Priority.class);
    }
}
