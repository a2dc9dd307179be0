/*
 * Takes the array under the station key of a JSON object and binds each element to a StationModel
 * with one shared default Gson, keeping array order.
 */
package com.alrarix.models.deserializers;

import com.alrarix.models.StationModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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

@Instrumented
public class RadioStationsDeserializer implements JsonDeserializer<List<StationModel>> {

    @Override
    public List<StationModel> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<StationModel> stationList = new ArrayList<>();

        JsonObject jsonObj = json.getAsJsonObject();
        Gson gsonService = new Gson();
        // getAsJsonArray casts the member, so a missing station key gives null and the loop throws
        // NullPointerException, and a non-array value throws ClassCastException.
        JsonArray jsonArray = jsonObj.getAsJsonArray("station");
        for (JsonElement objJson : jsonArray) {
            StationModel station = GsonInstrumentation.fromJson(gsonService,objJson,StationModel.class);
            stationList.add(station);
        }
        return stationList;
    }
}
