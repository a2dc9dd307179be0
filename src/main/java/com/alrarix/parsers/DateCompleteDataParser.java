/*
 * Reads three per-country integers from the objects under "maxYears", "minYears" and
 * "currentToShow". Each of those objects holds country keys and a "default" key. A value falls
 * back to its own default (120, 0 or 10) when its object has neither key. If any of the three
 * objects is missing, or the JSON is malformed, the parser returns a DateCompleteDataConfig built
 * with no arguments instead.
 */
package com.alrarix.parsers;

import com.alrarix.models.config.DateCompleteDataConfig;
import com.draralor.imk.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class DateCompleteDataParser extends AbstractParser<DateCompleteDataConfig> {

    private static final String KEY_MAX_YEARS = "maxYears";
    private static final String KEY_MIN_YEARS = "minYears";
    private static final String KEY_MONTHS_TO_SHOW = "currentToShow";

    public DateCompleteDataParser(String country){
        super(country);
    }

    @Override
    public DateCompleteDataConfig parse(String response) {
        if (Util.isEmpty(response)) {
            return new DateCompleteDataConfig();
        }

        try {
            final int defaultValueMaxYears = 120;
            final int defaultValueMinnYears = 0;
            final int defaultValueMonths = 10;
            JSONObject jsonObject = new JSONObject(response);
            // getJSONObject throws when a key is missing, which sends the whole parse to the
            // catch. For example,
            // {"maxYears":{"default":100},"minYears":{"MX":18},"currentToShow":{}} with country MX
            // gives 100, 18 and 10.
            int maxYears = getCountryInt(jsonObject.getJSONObject(KEY_MAX_YEARS), defaultValueMaxYears);
            int minYears = getCountryInt(jsonObject.getJSONObject(KEY_MIN_YEARS), defaultValueMinnYears);
            int currentToShow = getCountryInt(jsonObject.getJSONObject(KEY_MONTHS_TO_SHOW), defaultValueMonths);
            return new DateCompleteDataConfig(maxYears, minYears, currentToShow);

        } catch (JSONException e) {
            return new DateCompleteDataConfig();
        }
    }
}
