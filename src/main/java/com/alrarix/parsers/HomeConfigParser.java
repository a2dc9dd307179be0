/*
 * Builds a HomeConfig from two required top-level objects, "homeOrder" and "elements". Each holds
 * entries keyed by name, and every entry is decoded with the shared Gson into a HomeOrder or
 * HomeElement. Order keys are upper-cased, while element keys keep their case and only available
 * elements are kept. A missing top-level object, or an entry that is not an object, throws a
 * JSONException.
 */
package com.alrarix.parsers;

import com.alrarix.models.HomeConfig;
import com.alrarix.models.HomeElement;
import com.alrarix.models.newHome.HomeOrder;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class HomeConfigParser extends AbstractParser<HomeConfig> {

    /**
     * parse never reads the country passed here, so the result is the same for every country.
     */
    public HomeConfigParser(String lowerCaseCountry) {
        super(lowerCaseCountry);
    }

    private static final String homeOrderKey = "homeOrder";
    private static final String homeElementsKey = "elements";

    @Override
    public HomeConfig parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);

        Gson gson = GsonSingleton.getInstanceGson();

        JSONObject homeOrderObject = jsonObject.getJSONObject(homeOrderKey);
        Iterator<String> keysHomeOrderIterator = homeOrderObject.keys();

        Map<String, HomeOrder> homeOrders = new HashMap<>();

        while (keysHomeOrderIterator.hasNext()){
            String key = keysHomeOrderIterator.next();
            JSONObject objectHomeOrder = homeOrderObject.getJSONObject(key);

            HomeOrder homeOrder = GsonInstrumentation.fromJson(gson, JSONObjectInstrumentation.toString(objectHomeOrder), HomeOrder.class);
            // Upper-casing makes lookups case-insensitive but merges keys that differ only in
            // case; the one iterated later overwrites the earlier one.
            homeOrders.put(key.toUpperCase(), homeOrder);
        }

        JSONObject homeElementsObject = jsonObject.getJSONObject(homeElementsKey);
        Iterator<String> keysHomeElementsIterator = homeElementsObject.keys();

        Map<String, HomeElement> homeElements = new HashMap<>();

        while (keysHomeElementsIterator.hasNext()){
            String key = keysHomeElementsIterator.next();
            JSONObject objectHomeElement = homeElementsObject.getJSONObject(key);

            HomeElement homeElement = GsonInstrumentation.fromJson(gson, JSONObjectInstrumentation.toString(objectHomeElement), HomeElement.class);

            // Elements whose isAvailable() is false are dropped, so looking up their key in the
            // resulting map gives null, the same as for an unknown key.
            if(homeElement.isAvailable()){
                homeElements.put(key, homeElement);
            }
        }

        return new HomeConfig(homeOrders, homeElements);
    }
}
