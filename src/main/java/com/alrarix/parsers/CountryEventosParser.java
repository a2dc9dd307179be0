/*
 * Reads a flag for each of sixteen fixed country codes from a JSON object into a map.
 */
package com.alrarix.parsers;

import com.alrarix.utils.GeneralLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryEventosParser {

    public HashMap<String,Boolean> parse(String strJson) {
        HashMap<String, Boolean> listHashMap = new HashMap<>();
        try {
            JSONObject o = new JSONObject(strJson);
            // optBoolean gives false for a missing key or an unrecognised value, so on success all
            // sixteen codes are present. For example, {"MX":true} gives MX true and the other
            // fifteen false.
            listHashMap.put("AR", o.optBoolean("AR"));
            listHashMap.put("BR", o.optBoolean("BR"));
            listHashMap.put("CL", o.optBoolean("CL"));
            listHashMap.put("CO", o.optBoolean("CO"));
            listHashMap.put("CR", o.optBoolean("CR"));
            listHashMap.put("DO", o.optBoolean("DO"));
            listHashMap.put("EC", o.optBoolean("EC"));
            listHashMap.put("GT", o.optBoolean("GT"));
            listHashMap.put("HN", o.optBoolean("HN"));
            listHashMap.put("MX", o.optBoolean("MX"));
            listHashMap.put("NI", o.optBoolean("NI"));
            listHashMap.put("PA", o.optBoolean("PA"));
            listHashMap.put("PE", o.optBoolean("PE"));
            listHashMap.put("PY", o.optBoolean("PY"));
            listHashMap.put("SV", o.optBoolean("SV"));
            listHashMap.put("UY", o.optBoolean("UY"));
        } catch (JSONException e) {
            GeneralLog.e(e);
            return new HashMap<>();
        }

        return listHashMap;
    }
}
