/*
 * Maps a JSON array straight to Radio objects with the shared GsonSingleton instance, with no
 * country lookup. Malformed text makes Gson throw its own unchecked exception, not JSONException.
 */
package com.alrarix.parsers;

import com.alrarix.models.Radio;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONException;

@Instrumented
public class RadiosParser extends AbstractParser<Radio[]> {

    @Override
    public Radio[] parse(String responseAsText) throws JSONException {
        Gson gson = GsonSingleton.getInstanceGson();
        return gson.fromJson(responseAsText, Radio[].class);
    }
}
