/*
 * Gson-mapped reply to adding a favourite, holding the item id and a success flag.
 */
package com.alrarix.models

import com.google.gson.annotations.SerializedName

data class AddFavouriteResponse (
    @SerializedName("id") var id: String,
    @SerializedName("success") var success: Boolean
)
