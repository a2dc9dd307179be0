/*
 * Calls action on each element of the object's first array-valued entry; nothing runs when no
 * entry is an array or that array is empty.
 */
package com.fenrofen.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

inline fun JsonObject.forEach(action: (JsonElement) -> Unit) {
    val truckResponse: JsonArray? =
        this.entrySet().firstOrNull { (_, value) -> value.isJsonArray }?.value?.asJsonArray
    truckResponse?.let {
        if (it.isEmpty) return@let
        for (item in it) {
            action(item)
        }
    }
}
