/*
 * Reports which landing the country uses. parse returns the string stored under the country key.
 * The has*Landing helpers compare that string, ignoring case, with AUP, TELCEL or NEW.
 */
package com.alrarix.parsers;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryLandingParser extends AbstractParser<String> {
    public static final String LANDING_CONFIG_KEY = "new_landing_config";
    private static final String AUP_LANDING_KEY = "AUP";
    private static final String TELCEL_LANDING_KEY = "TELCEL";
    private static final String NEW_LANDING_KEY = "NEW";

    public CountryLandingParser(String country) {
        super(country);
    }

    @Override
    public String parse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // No "default" key is looked up; the DEFAULT constant itself is returned. For example,
        // {"MX":"new"} with country CO gives "default", so all three helpers return false.
        if (jsonObject.has(country)) {
            return jsonObject.getString(country);
        } else {
            return DEFAULT;
        }

    }

    /**
     * Each helper parses the response again, so checking all three parses it three times, and
     * malformed JSON throws a JSONException from each helper.
     */
    public boolean hasAUPLanding(String response) throws JSONException {
        return parse(response).equalsIgnoreCase(AUP_LANDING_KEY);
    }

    public boolean hasTelcelLanding(String response) throws JSONException {
        return parse(response).equalsIgnoreCase(TELCEL_LANDING_KEY);
    }

    public boolean hasNewLanding(String response) throws JSONException {
        return parse(response).equalsIgnoreCase(NEW_LANDING_KEY);
    }
}
