/*
 * Checks whether the app version given at construction reaches the country's "min_version" in
 * cached config JSON.
 */
package com.alrarix.parsers;

import org.json.JSONException;
import org.json.JSONObject;

public class UsesArBackendParser extends AbstractParser<Boolean> {

    private int currentVersion;

    public UsesArBackendParser(String countryCode, int currentversion) {
        super(countryCode);
        currentVersion = currentversion;
    }

    @Override
    public Boolean parse(String cachedString) throws JSONException {
        JSONObject countryJson = getCountryJSON(cachedString);
        int minVersion = 0;
        if (countryJson != null) {
            minVersion = countryJson.optInt("min_version", -1);
        }
        // With no country entry, minVersion stays 0, so any non-negative version passes. A country
        // without min_version gives -1, which returns false. For example, min_version 120 with
        // version 118 returns false.
        return (minVersion != -1 && currentVersion >= minVersion);
    }


    @Override
    public boolean convertCountryToUpperCase() {
        return true;
    }
}
