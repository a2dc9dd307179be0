/*
 * Builds a ListMetadataArtist from either a JSON array of artists or an object whose values are
 * artists, parsing each one with a plain Gson.
 */
package com.draralor.imk.gson.deserializer;

import com.alrarix.profile.model.ListMetadataArtist;
import com.alrarix.profile.model.MetadataArtist;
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
import java.util.Map;

@Instrumented
public class ListMetadataArtistDeserializer implements JsonDeserializer<ListMetadataArtist> {

    @Override
    public ListMetadataArtist deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        ListMetadataArtist listMetadataArtist = new ListMetadataArtist();
        List<MetadataArtist> metadataArtistList = new ArrayList<>();

        // Array form: one MetadataArtist per element, in array order, each element rendered to a
        // string and reparsed.
        if (json.isJsonArray()) {
            JsonArray jsonArray = json.getAsJsonArray();

            for (JsonElement element: jsonArray) {
                MetadataArtist artist = GsonInstrumentation.fromJson(new Gson(), element.toString(), MetadataArtist.class);
                metadataArtistList.add(artist);
            }
        } else {

            // Object form: keys are ignored and only values are parsed, so {"a":{...},"b":{...}}
            // yields two artists in the object's entry order.
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                JsonElement element = entry.getValue();
                MetadataArtist artist = GsonInstrumentation.fromJson(new Gson(), element, MetadataArtist.class);
                metadataArtistList.add(artist);
            }

        }

        // The list is set even when empty, so an empty array or object yields an artist list of
        // size zero.
        listMetadataArtist.setArtistList(metadataArtistList);

        return listMetadataArtist;
    }
}
