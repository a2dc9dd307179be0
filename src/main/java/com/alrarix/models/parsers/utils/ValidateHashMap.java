/*
 * Wraps a string map so that lookups give an empty string, not null, when the map, the key or its
 * value is missing.
 */
package com.alrarix.models.parsers.utils;

import java.util.HashMap;

public class ValidateHashMap {

    private HashMap<String, String> mHashMapValidate;

    public ValidateHashMap(HashMap pMap) {
        mHashMapValidate = pMap;
    }

    public String getValue(String pKey) {
        return hasValidValueHashMap(pKey) ? mHashMapValidate.get(pKey) : "";
    }

    /**
     * Checks the keys in argument order and returns the first non-null value, so `getValue("a",
     * "b")` falls back to "b" only when "a" is absent or null.
     */
    public String getValue(String... pKeys) {
        for (String key : pKeys) {
            if (hasValidValueHashMap(key)) {
                return mHashMapValidate.get(key);
            }
        }
        return "";
    }

    private boolean hasValidValueHashMap(String pKey) {
        return (mHashMapValidate != null && mHashMapValidate.containsKey(pKey) && mHashMapValidate.get(pKey) != null);
    }

}
