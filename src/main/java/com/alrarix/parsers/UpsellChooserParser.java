/*
 * Builds an UpsellChooserConfig from a JSON object with three optional sections. "order" and
 * "orderServices" each become a list of strings, and the objects under "planes" become ProductUI
 * entries in a map. Each section is handled on its own, so a missing key leaves the matching field
 * unset. Input that Util.isEmpty rejects yields null instead of a config.
 */
package com.alrarix.parsers;

import com.alrarix.models.config.UpsellChooserConfig;
import com.alrarix.upsell.model.vo.ProductUI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.utils.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class UpsellChooserParser extends AbstractParser<UpsellChooserConfig> {


    public UpsellChooserParser(String countryCode) {
        super(countryCode);
    }

    @Override
    public boolean convertCountryToUpperCase() {
        return true;
    }

    @Override
    public UpsellChooserConfig parse(String result) throws JSONException {

        if (!Util.isEmpty(result)) {
            Gson gson = new Gson();
            UpsellChooserConfig upsellChooserConfig = new UpsellChooserConfig();

            JSONObject object = new JSONObject(result);
            List<String> orderList;

            if (object.has("order")) {
                JSONObject objectNode = object.getJSONObject("order");
                // The node is a JSON object, not an array. The inherited getArrayObject turns its
                // string form into a JSONArray, and Gson then reads that array as a List<String>.
                JSONArray array = getArrayObject(objectNode.toString());
                orderList = gson.fromJson(array.toString(), new TypeToken<List<String>>() {}.getType());
                upsellChooserConfig.setOrder(orderList);
            }

            if (object.has("orderServices")) {
                JSONObject objectNode = object.getJSONObject("orderServices");
                JSONArray array = getArrayObject(objectNode.toString());
                orderList = gson.fromJson(array.toString(), new TypeToken<List<String>>() {}.getType());
                upsellChooserConfig.setOrderServices(orderList);
            }

            if (object.has("planes")) {
                HashMap<Object, ProductUI> productUIMap = new HashMap<>();
                ProductUI productUI;
                JSONObject objectNode = object.getJSONObject("planes");

                Iterator<String> iter = objectNode.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // Entries whose value is not a nested object are skipped without error.
                    if (objectNode.get(key) instanceof JSONObject) {
                        JSONObject planNode = objectNode.getJSONObject(key);
                        productUI = gson.fromJson(planNode.toString(), ProductUI.class);
                        // Plans whose parsed id is 0 are left out of the map.
                        if (productUI.getId() != 0) {
                            // Keys in the map can be mixed. A type 4 plan is stored under its JSON
                            // key string, and any other plan under its id. For example,
                            // {"a":{"id":7,"type":4}} is stored under "a", while
                            // {"b":{"id":7,"type":1}} is stored under 7. A later plan with the
                            // same key replaces the earlier one.
                            if (productUI.getType() == 4) {
                                productUIMap.put(key, productUI);
                            } else {
                                productUIMap.put(productUI.getId(), productUI);
                            }
                        }
                    }
                }
                upsellChooserConfig.setProductUIMap(productUIMap);
            }

            return upsellChooserConfig;
        }

        return null;
    }
}
