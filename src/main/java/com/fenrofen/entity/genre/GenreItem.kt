/*
 * Describes one genre parsed by Gson, where JSON keys such as version map to differently named
 * properties such as itsNewExperience.
 */
package com.fenrofen.entity.genre

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcel support from the seven constructor properties only, so only those
 * values are carried when the item is passed in a Parcel.
 */
@Parcelize
data class GenreItem(
    @SerializedName("idStore")
    var idStore: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("image")
    var urlImage: String = "",
    @SerializedName("alias")
    var alias: String = "",
    @SerializedName("displayAsButton")
    var itsButton: Boolean = false,
    @SerializedName("displayAsTopGenre")
    var itsTop: Boolean = false,
    @SerializedName("version")
    var itsNewExperience: Int = 0
) : Parcelable {
    companion object {
        const val GENERAL = "general"
        const val GO_TO_GENRE_SIMPLIFIED = 2
    }
}
