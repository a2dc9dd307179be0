/*
 * Holds one podcast show's metadata, read from the JSON keys named by the SerializedName
 * annotations and passed between Android components as a Parcelable; toJson and fromJson convert
 * it to and from a JSON string with Gson.
 */
package com.alrarix.models

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Podcast(
    @SerializedName("ShowId")
    var showId: String,

    @SerializedName("Description")
    var description: String = "",

    @SerializedName("Title")
    var title: String = "",

    @SerializedName("ImageUrl")
    var imageUrl: String = "",

    @SerializedName("FeederUrl")
    var feedUrl: String = "",

    @SerializedName("ShowGenre")
    var showGenre: String = "",

    var category: String? = "",

    @SerializedName("Subtitle")
    var subtitle: String = "",

    @SerializedName("Author")
    var author: String = "",

    @SerializedName("Language")
    var language: String = "",

    @SerializedName("CountryCode")
    var countryCode: String = "",

    var episodes: List<Episode>? = ArrayList(),

    var position: Int = 0
) : Parcelable {

    /**
     * Builds a podcast from its id alone, and every other field keeps its default.
     */
    constructor(id: String) : this(id, "")

    /**
     * Gson writes the fields without SerializedName, such as category, episodes and position,
     * under their Kotlin names.
     */
    fun toJson(): String? {
        val gson = Gson()
        return gson.toJson(this)
    }

    companion object {
        @JvmStatic
        val ID: String = Podcast::class.java.simpleName

        /**
         * The form toJson writes, as the search history stores it.
         */
        @JvmStatic
        fun fromJson(json: String): Podcast = Gson().fromJson(json, Podcast::class.java)
    }
}
