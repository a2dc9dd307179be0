/*
 * Chooses the concrete highlight subclass from the "entidade" field and parses the whole object as
 * that class with a plain Gson.
 */
package com.draralor.imk.gson.deserializer;

import com.alrarix.models.GetAppTopsVO;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;

@Instrumented
public class HighlightsTypeDeserializer implements JsonDeserializer<GetAppTopsVO.HighlightsBean.HighlightsType> {
    @Override
    public GetAppTopsVO.HighlightsBean.HighlightsType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // The "entidade" key must be present and hold a primitive, since its value alone decides
        // the subclass.
        String entity = jsonObject.get("entidade").getAsString();

        if ("playlist".equals(entity)) {
            return GsonInstrumentation.fromJson(new Gson(), jsonObject, GetAppTopsVO.HighlightsBean.HighlightsPlaylist.class);
        }else if ("album".equals(entity)) {
            return GsonInstrumentation.fromJson(new Gson(), jsonObject, GetAppTopsVO.HighlightsBean.HighlightsAlbum.class);
        }
        // Any other value, such as "artist", gives null, so the caller receives a null entry for
        // that highlight.
        return null;
    }
}
