/*
 * Turns the store configuration JSON into a StoreConfig. Single values are read from their own
 * sub-objects through the inherited getCountryInt and getCountryString helpers. Two whole maps,
 * country names and country code numbers, are copied key by key. Null or empty text gives a
 * default StoreConfig, and text that is not a JSON object throws JSONException from the
 * constructor.
 */
package com.alrarix.parsers;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.StoreConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreConfigParser extends AbstractParser<StoreConfig> {

    public StoreConfigParser(String curCountry){
        super(curCountry);
    }

    /**
     * Copies every entry of "country_code_number" into a map. An entry that getInt cannot turn
     * into an int is logged and skipped, so one bad value does not drop the rest. A missing key
     * gives an empty map.
     */
    private Map<String, Integer> getCountryCodeNumbers(JSONObject jsonObject) {

        Map<String, Integer> result = new HashMap<>();
        JSONObject jsonCountryCodeNumber = jsonObject.optJSONObject("country_code_number");

        if(jsonCountryCodeNumber != null){
            Iterator<String> iterator = jsonCountryCodeNumber.keys();

            while(iterator.hasNext()){
                String country = iterator.next();
                try {
                    int countryCodeNumber = jsonCountryCodeNumber.getInt(country);
                    result.put(country, countryCodeNumber);
                } catch (JSONException e) {
                    GeneralLog.e(e);
                }
            }
        }

        return result;
    }

    /**
     * Does the same walk over "country_names". Entries that getString rejects are logged and
     * skipped, and a missing or non-object key gives an empty map.
     */
    private Map<String, String> getCountryNames(JSONObject jsonObject) {

        Map<String, String> result = new HashMap<>();
        JSONObject jsonCountryNames = jsonObject.optJSONObject("country_names");

        if(jsonCountryNames != null){
            Iterator<String> iterator = jsonCountryNames.keys();

            while(iterator.hasNext()){
                String countryCode = iterator.next();
                try {
                    String countryName = jsonCountryNames.getString(countryCode);
                    result.put(countryCode, countryName);
                } catch (JSONException e) {
                    GeneralLog.e(e);
                }
            }
        }

        return result;
    }

    @Override
    public StoreConfig parse(String responseAsText) throws JSONException {
        StoreConfig result = new StoreConfig();

        if(responseAsText==null || responseAsText.isEmpty()) {
            return result;
        }

        JSONObject jObject = new JSONObject(responseAsText);

        // optJSONObject gives null for a missing or non-object key, so each helper below may
        // receive null. The same "country_code_number" object feeds both this single value and the
        // full map built by getCountryCodeNumbers.
        result.setCountry_code_number( this.getCountryInt(jObject.optJSONObject("country_code_number"), 249) );
        result.setIdCanciones( this.getCountryString(jObject.optJSONObject("idCanciones"), "") );
        result.setPhone_mask( this.getCountryInt(jObject.optJSONObject("phone_mask"), 3) );
        result.setPhone_max_digit( this.getCountryInt(jObject.optJSONObject("phone_max_digit"), 0) );
        result.setPhone_min_digit( this.getCountryInt(jObject.optJSONObject("phone_min_digit"), 0) );
        result.setPhone_prefix( this.getCountryInt(jObject.optJSONObject("phone_prefix"), -1) );
        result.setCountryNames( this.getCountryNames(jObject) );
        result.setCountryCodeNumbers( this.getCountryCodeNumbers(jObject) );

        return result;
    }
}
