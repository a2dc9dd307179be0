/*
 * Reads the "enabled" flag from the country section that getCountryJSON returns, giving false when
 * the section or the key is missing. An "enabled" value that is not a boolean throws a
 * JSONException to the caller.
 */
package com.alrarix.parsers;

import org.json.JSONException;
import org.json.JSONObject;

public class HasNewExperienceParser extends AbstractParser<Boolean> {
    
    public HasNewExperienceParser(String country) {
        super(country);
    }

    @Override
    public Boolean parse(String json) throws JSONException {
        JSONObject jsonObject = getCountryJSON(json);
        if(jsonObject == null) return false;

        if(jsonObject.has("enabled")) {
            return jsonObject.getBoolean("enabled");
        }

        return false;
    }
}
