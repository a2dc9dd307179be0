/*
 * Builds a TrackVO by normalising the ids to integers in the incoming JSON object, dropping
 * duration, then handing the object to a plain Gson.
 */
package com.alrarix.models.deserializers

import com.alrarix.models.TrackVO
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.newrelic.agent.android.instrumentation.Instrumented
import java.lang.reflect.Type

@Instrumented
class RadioPredictiveSerializer: JsonDeserializer<TrackVO> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TrackVO {
        val obj = json.asJsonObject
        // recorderId is optional; when present, asInt turns "42" or 42.0 into 42.
        if (obj.has("recorderId")) {
            obj.add("recorderId", JsonPrimitive(obj.get("recorderId").asInt))
        }
        // phonogramId is required: get returns null when the key is missing, so asInt then throws.
        obj.add("phonogramId", JsonPrimitive(obj.get("phonogramId").asInt))
        obj.remove("duration")

        // A new Gson is used instead of context, so this parse does not come back into this
        // deserializer.
        val gson = Gson()
        return gson.fromJson(obj, TrackVO::class.java)

    }
}
