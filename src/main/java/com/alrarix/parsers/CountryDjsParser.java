/*
 * Turns a flat JSON object of country keys with string values into a map from country to Boolean.
 */
package com.alrarix.parsers;

import android.support.annotation.NonNull;

import com.alrarix.utils.GeneralLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryDjsParser extends AbstractParser<HashMap<String,Boolean>> {

    public CountryDjsParser(){}

    @NonNull
    @Override
    public HashMap<String, Boolean> parse(String strJson) throws JSONException {
        HashMap<String, Boolean> hashMap = new HashMap<>();
        // Malformed JSON throws here, outside the try, so the caller gets the JSONException.
        JSONObject o = new JSONObject(strJson);
        try {
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String country = keys.next();
                // Boolean.valueOf gives true only for "true", ignoring case. A non-string value
                // throws ClassCastException, which is caught below, so the map returns with only
                // the keys read before it.
                Boolean value = Boolean.valueOf((String) o.get(country));
                hashMap.put(country, value);
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
        return hashMap;
    }
}
