/*
 * Converts a JSON object of named store items into a list of PaymentOptionsReq.StoreItem, one per
 * entry in entry order. Each value is bound with a new default Gson and then given its entry key
 * as its name.
 */
package com.alrarix.models.deserializers;

import com.alrarix.models.PaymentOptionsReq;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Instrumented
public class StoreItemDeserializer implements JsonDeserializer<List<PaymentOptionsReq.StoreItem>> {
    @Override
    public List<PaymentOptionsReq.StoreItem> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = jsonElement.getAsJsonObject();
        List<PaymentOptionsReq.StoreItem> packs = new ArrayList<>();
        for(Map.Entry<String, JsonElement> entry : obj.entrySet()){
            JsonElement element = entry.getValue();
            PaymentOptionsReq.StoreItem item = GsonInstrumentation.fromJson(new Gson(), element, PaymentOptionsReq.StoreItem.class);
            // Runs after binding, so the key replaces any name bound from inside the value; for
            // example, key "basic" becomes the item's name whatever the value held.
            item.setName(entry.getKey());
            packs.add(item);
        }
        return packs;
    }
}
