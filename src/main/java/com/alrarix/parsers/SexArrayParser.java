/*
 * Maps a JSON array of strings to a String array with a new Gson instance, without any country
 * lookup.
 */
package com.alrarix.parsers;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONException;

@Instrumented
public class SexArrayParser extends AbstractParser<String[]> {

    @Override
    public String[] parse(String responseAsText) throws JSONException {
        Gson gson = new Gson();
        return gson.fromJson(responseAsText, String[].class);
    }
}
