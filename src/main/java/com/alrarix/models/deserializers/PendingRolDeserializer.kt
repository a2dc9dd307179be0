/*
 * Turns a JSON object into a PendingRol by copying the strings of its first array-valued member
 * into cmkey; the key names are ignored.
 */
package com.alrarix.models.deserializers

import com.alrarix.models.GroupInfoResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PendingRolDeserializer: JsonDeserializer<GroupInfoResponse.PendingRol> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GroupInfoResponse.PendingRol {
        val rol = GroupInfoResponse.PendingRol()
        val jsonObject = json.asJsonObject
        val cmkeyset = jsonObject.entrySet()
        // Only the first member whose value is an array counts; later arrays and any non-array
        // members are skipped.
        val cmkeyEntry = cmkeyset.firstOrNull { it.value.isJsonArray }
        val cmkeyIds = cmkeyEntry?.value?.asJsonArray
        // With no array member, or an empty one, an empty PendingRol is returned.
        cmkeyIds?.let { ids ->
            if(!ids.isEmpty) {
                ids.forEach {
                    // asString also converts numbers, so {"a":[7,"x"]} gives cmkey ["7","x"];
                    // nested arrays or objects throw.
                    rol.cmkey.add(it.asString)
                }
            }
        }
        return rol
    }
}
