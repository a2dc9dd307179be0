/*
 * Builds a map from each key of the country section of the response, or its "default" section, to
 * a list of AdConfig entries. getCountryJSON picks the section. Each key whose value is a JSON
 * array is walked element by element, and an AdConfig is filled from "position" (converted by
 * ParserUtils.getInt) and "ad_key" when they are present. A key with a non-array value still
 * appears, mapped to an empty list. An empty or unparsable response gives an empty map.
 */
package com.alrarix.parsers;

import com.alrarix.models.AdConfig;
import com.alrarix.utils.ParserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsConfigParser extends AbstractParser<HashMap<String, List<AdConfig>>> {

    public AdsConfigParser(String country){
        super(country);
    }

    @Override
    public HashMap<String, List<AdConfig>> parse(String response) throws JSONException {
        HashMap<String, List<AdConfig>> keysPosition = new HashMap<>();

        JSONObject jsonObject = getCountryJSON(response);
        if (jsonObject != null) {

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                List<AdConfig> list = new ArrayList<>();
                String currentKey = iterator.next();

                // Array elements must be objects, because getJSONObject throws a JSONException out
                // of parse for any other element.
                if (jsonObject.get(currentKey) instanceof JSONArray) {
                    JSONArray array = jsonObject.getJSONArray(currentKey);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objectAdConfig = array.getJSONObject(i);
                        AdConfig config = new AdConfig();

                        // Absent fields leave AdConfig as constructed. For example,
                        // {"MX":{"home":[{"position":"3","ad_key":"a"}]}} with country MX maps
                        // "home" to one config whose position comes from "3" and whose ad key is
                        // "a".
                        if (objectAdConfig.has("position"))
                            config.setPosition(ParserUtils.getInt(objectAdConfig
                                    .getString("position")));
                        if (objectAdConfig.has("ad_key"))
                            config.setAdKey(objectAdConfig.getString("ad_key"));

                        list.add(config);
                    }
                }
                keysPosition.put(currentKey, list);
            }
        }
        return keysPosition;
    }
}
