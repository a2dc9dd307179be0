/*
 * Loads the radio stations tied to an artist and turns the wrapped JSON reply into ArtistRadio
 * objects. The id is handed to AbstractRadioTask, which builds the request; this class only reads
 * the success/result envelope.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.draralor.imk.model.ArtistRadio;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class ArtistRadioTask extends AbstractRadioTask<List<ArtistRadio>> {

    public ArtistRadioTask(Context context, @NonNull String id) {
        super(context, id);
    }

    @Override
    public List<ArtistRadio> processResponse(String content) throws Exception {
        JSONObject object = new JSONObject(content);
        // getBoolean throws JSONException when "success" is missing, so a reply without the flag
        // fails instead of returning an empty list.
        boolean success = object.getBoolean("success");
        if (success) {
            JSONArray array = object.getJSONArray("result");
            Type type = new TypeToken<List<ArtistRadio>>() {
            }.getType();
            // The "result" array is written back to text and parsed again by Gson with the generic
            // list type.
            return GsonInstrumentation.fromJson(new Gson(), !(array instanceof JSONArray) ? array.toString() : JSONArrayInstrumentation.toString(array), type);
        }
        else {
            // A false flag yields an empty list, so callers see no stations rather than an error.
            return new ArrayList<>();
        }
    }
}
