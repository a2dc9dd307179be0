/*
 * A Parcelable, Gson-mapped filter made of a value, a sort field and a sort order.
 */
package com.alrarix.models.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Filter(
    @SerializedName("filter")
    var filter: String = "",
    @SerializedName("orderBy")
    var orderBy: String = "",
    @SerializedName("order")
    var order: String = ""
): Parcelable {
    /**
     * Joins the fields with hyphens, so ("a","b","c") yields "a-b-c".
     */
    fun getKey() = "$filter-$orderBy-$order"
}
