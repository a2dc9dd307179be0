/*
 * Picks one country's block from a JSON config and maps it to AnonymousConfig through the shared
 * Gson instance. When there is no input or no matching block, it falls back to a default object
 * with empty flow beans.
 */
package com.alrarix.parsers;

import com.alrarix.models.AnonymousConfig;
import com.google.gson.Gson;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AnonymousConfigParser extends AbstractParser<AnonymousConfig> {
    public AnonymousConfigParser(String country, boolean isEuropean) {
        super(country, isEuropean);
    }

    @Override
    public AnonymousConfig parse(String strJson) throws JSONException {
        // Empty input gives the default config instead of a JSONException.
        if(Util.isEmpty(strJson)){
            return getDummyAnonymousConfig();
        }
        JSONObject obj = new JSONObject(strJson);
        JSONObject objCountry;
        // Keys are tried in order: the exact country, then DEFAULT_XM only if isEuropean, then
        // DEFAULT_CM. For example, a non-European country with no block of its own skips
        // DEFAULT_XM and uses DEFAULT_CM.
        if(obj.has(country)){
            objCountry = (JSONObject) obj.get(country);
        }
        else if(obj.has(DEFAULT_XM) && isEuropean){
            objCountry = (JSONObject) obj.get(DEFAULT_XM);
        }
        else if(obj.has(DEFAULT_CM)){
            objCountry = (JSONObject) obj.get(DEFAULT_CM);
        }
        else{
            return getDummyAnonymousConfig();
        }
        Gson gson = GsonSingleton.getInstanceGson();
        return gson.fromJson(objCountry.toString(), AnonymousConfig.class);
    }

    /**
     * Both nested beans are set, so the default never has null flow objects.
     */
    private AnonymousConfig getDummyAnonymousConfig(){
        AnonymousConfig anonymousConfig = new AnonymousConfig();
        anonymousConfig.setNew_deeplink_flow(new AnonymousConfig.NewDeeplinkFlowBean());
        anonymousConfig.setNew_purchase_flow(new AnonymousConfig.NewPurchaseFlowBean());
        return anonymousConfig;
    }
}
