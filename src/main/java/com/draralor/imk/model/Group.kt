/*
 * Parcelable data class that pairs a group id with a flag saying whether the user manages that
 * group.
 */
package com.draralor.imk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Group(
    @SerializedName("id") val id: String,
    @SerializedName("isManager") val isManager: Boolean
): Parcelable
