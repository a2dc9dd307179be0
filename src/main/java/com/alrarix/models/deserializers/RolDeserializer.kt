/*
 * Turns a JSON object into a Rol by gathering the strings of one array member into cmkey, whatever
 * that member's key is.
 */
package com.alrarix.models.deserializers

import com.alrarix.models.GroupInfoResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class RolDeserializer: JsonDeserializer<GroupInfoResponse.Rol> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GroupInfoResponse.Rol {

        val rol = GroupInfoResponse.Rol()
        val jsonObject = json.asJsonObject
        val cmkeyset = jsonObject.entrySet()
        // The member is the first array found among the object's entries; any other members are
        // ignored.
        val cmkeyEntry = cmkeyset.firstOrNull { it.value.isJsonArray }
        val cmkeyIds = cmkeyEntry?.value?.asJsonArray
        // A missing or empty array leaves cmkey as the new Rol has it.
        cmkeyIds?.let { ids ->
            if(!ids.isEmpty) {
                ids.forEach {
                    // Each element goes through asString, so {"k":[3,"b"]} yields ["3","b"]; an
                    // object or array element throws.
                    rol.cmkey.add(it.asString)
                }

            }
        }

        return rol
    }
}
