/*
 * Reads the "enabled" flag from the JSON entry keyed by this parser's country, or from the
 * "default" entry when that country key is absent.
 */
package com.alrarix.parsers;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginClaro360Parser extends AbstractParser<Boolean> {
    public LoginClaro360Parser(String country) {
        super(country);
    }

    @Override
    public boolean convertCountryToUpperCase() {
        return true;
    }

    @Override
    public Boolean parse(String jsonString) throws JSONException {
        JSONObject reader = new JSONObject(jsonString);

        // Throws JSONException if the chosen entry is missing or has no boolean "enabled".
        return reader.has(country) ? ((JSONObject) reader.get(country)).getBoolean("enabled") : ((JSONObject) reader.get("default")).getBoolean("enabled");
    }
}
