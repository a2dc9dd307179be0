/*
 * Turns an add-last-played reply into an AddLastPlayedResponse holding LastPlayed items. The reply
 * must be a JSON array; only its first element is read, and the items come from that element's
 * "data" array, each parsed with a plain Gson.
 */
package com.draralor.imk.gson.deserializer;

import com.alrarix.profile.model.LastPlayed;
import com.alrarix.profile.model.tasks.AddLastPlayedTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class AddLastPlayedDeserializer implements JsonDeserializer<AddLastPlayedTask.AddLastPlayedResponse> {
    @Override
    public AddLastPlayedTask.AddLastPlayedResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AddLastPlayedTask.AddLastPlayedResponse response = new AddLastPlayedTask.AddLastPlayedResponse();
        // Starts empty and is set on the response in every path, so an empty array, a missing
        // "data" key or a non-array "data" all yield an empty list rather than null.
        List<LastPlayed> lastPlayedList = new ArrayList<LastPlayed>();

        JsonArray jsonArray = json.getAsJsonArray();

        if(jsonArray.size() > 0){
            // Only index 0 is read: for [{"data":[a,b]},{"data":[c]}] the result holds a and b.
            JsonElement elementObj = jsonArray.get(0).getAsJsonObject();
            if(elementObj.getAsJsonObject().has("data")) {
                JsonElement elementData = elementObj.getAsJsonObject().get("data");
                if(elementData.isJsonArray()) {
                    JsonArray jsonArrayData = elementData.getAsJsonArray();
                    // A plain Gson, so adapters registered in GsonSingleton do not apply to
                    // LastPlayed.
                    Gson gson = new Gson();
                    for (int i = 0, l = jsonArrayData.size(); i < l; i++) {
                        // Each element is turned back into a JSON string and reparsed, giving one
                        // list entry per array element in order.
                        LastPlayed lastPlayed = GsonInstrumentation.fromJson(gson, jsonArrayData.get(i).toString(), LastPlayed.class);
                        lastPlayedList.add(lastPlayed);
                    }
                }
            }
        }

        response.setLastPlayedList(lastPlayedList);

        return response;
    }
}
