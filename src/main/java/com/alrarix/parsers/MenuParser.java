/*
 * Chooses one menu object from a JSON map keyed by country and lets the shared Gson instance turn
 * it into a LeftMenu. The country code comes from Store, using the application context.
 */
package com.alrarix.parsers;

import com.alrarix.models.LeftMenu;
import com.google.gson.Gson;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Store;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuParser extends AbstractParser<LeftMenu> {
    
    @Override
    public LeftMenu parse(String jsonString) throws JSONException {

        JSONObject reader = new JSONObject(jsonString);

        String countryCode = Store.getCountryCode(MyApplication.getAppContext());

        JSONObject jMenuObject;

        // Fallback order: the exact country key, then "default_xm" only when isEuropean is set,
        // then "default_cm", then "default". getJSONObject throws JSONException if even "default"
        // is missing.
        if(reader.has(countryCode)) {
            jMenuObject = reader.getJSONObject(countryCode);
        } else if(isEuropean && reader.has("default_xm")) {
            jMenuObject = reader.getJSONObject("default_xm");
        } else if(reader.has("default_cm")) {
            jMenuObject = reader.getJSONObject("default_cm");
        } else {
            jMenuObject = reader.getJSONObject("default");
        }
        Gson gson = GsonSingleton.getInstanceGson();
        return gson.fromJson(jMenuObject.toString(), LeftMenu.class);
    }
}
