/*
 * Builds a HomeElement in two steps. First it parses the JSON with a separate Gson instance, going
 * through the GsonInstrumentation wrapper. Then it replaces the options list with a filtered copy,
 * so callers never see options that fail the min_version check.
 */
package com.draralor.imk.gson.deserializer

import com.alrarix.models.HomeElement
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.lang.reflect.Type

@Instrumented
class HomeElementDeserializer : JsonDeserializer<HomeElement> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): HomeElement {
        // A new Gson has no adapters registered, so this parse cannot call this deserializer
        // again.
        val gson = Gson()
        val manageResult =
            GsonInstrumentation.fromJson(gson, json, HomeElement::class.java)
        if (manageResult != null && manageResult.options != null) {
            // For example, options with min_version 0, 1200 and 1600 leave only the 1200 one, and
            // kept entries stay in their original order.
            val manageOptions: MutableList<HomeElement.Option> = ArrayList()
            for (option in manageResult.options) {
                // Keep only options whose minimum version is set and supported by version 1539
                if (option.min_version > 0 && 1539 >= option.min_version) {
                    manageOptions.add(option)
                }
            }
            // The list is swapped only when both the result and its options are non-null;
            // otherwise the parsed value is returned untouched.
            manageResult.options = manageOptions
        }
        return manageResult
    }
}
