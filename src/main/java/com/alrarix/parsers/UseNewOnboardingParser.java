/*
 * Reads the "useNewOnboarding" flag for this parser's country from cached config JSON. It answers
 * false when the string is null, when getCountryJSON finds no country entry, or when the flag is
 * absent.
 */
package com.alrarix.parsers;

import org.json.JSONException;
import org.json.JSONObject;

public class UseNewOnboardingParser extends AbstractParser<Boolean> {
    public UseNewOnboardingParser(String countryCode) {
        super(countryCode);
    }


    @Override
    public boolean convertCountryToUpperCase() {
        return true;
    }

    @Override
    public Boolean parse(String cachedString) throws JSONException {
        if (cachedString == null) return false;
        JSONObject countryJson = getCountryJSON(cachedString);
        return countryJson != null && countryJson.optBoolean("useNewOnboarding", false);
    }
}
