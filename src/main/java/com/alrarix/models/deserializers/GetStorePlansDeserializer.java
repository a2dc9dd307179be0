/*
 * Turns a JSON object whose values are plan objects into a list of PlanModel, dropping the keys.
 * Each value is bound with a new default Gson, so adapters registered on the calling Gson are not
 * applied.
 */
package com.alrarix.models.deserializers;

import com.alrarix.models.PlanModel;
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
public class GetStorePlansDeserializer implements JsonDeserializer<List<PlanModel>> {
    @Override
    public List<PlanModel> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws if the element is not a JSON object. An empty object yields an
        // empty list, in entry order otherwise.
        JsonObject obj = jsonElement.getAsJsonObject();
        List<PlanModel> packs = new ArrayList<>();
        for(Map.Entry<String, JsonElement> entry : obj.entrySet()){
            PlanModel plan = GsonInstrumentation.fromJson(new Gson(), entry.getValue(), PlanModel.class);
            packs.add(plan);
        }
        return packs;
    }
}
