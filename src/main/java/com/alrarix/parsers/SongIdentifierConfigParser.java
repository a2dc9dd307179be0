/*
 * Maps the section found by getCountryJSON to a SongIdentifierConfig with a new Gson. When no
 * section is found it returns a default-constructed config instead, so a missing section never
 * gives the caller null.
 */
package com.alrarix.parsers;

import com.alrarix.models.SongIdentifierConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class SongIdentifierConfigParser extends AbstractParser<SongIdentifierConfig> {

    public static final String SONG_IDENTIFIER_CONFIG_KEY = "SongIdentifierConfig";

    public SongIdentifierConfigParser(String country){
        super(country);
    }

    @Override
    public SongIdentifierConfig parse(String responseAsText) throws JSONException {
        JSONObject jObject = getCountryJSON(responseAsText);
        if(jObject != null) {
            Gson gson = new Gson();
            return gson.fromJson(jObject.toString(), SongIdentifierConfig.class);
        }
        else {
            return new SongIdentifierConfig();
        }
    }
}
