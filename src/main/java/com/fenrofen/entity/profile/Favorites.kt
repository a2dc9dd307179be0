/*
 * Gson maps the tracks, albums and artists JSON keys to mutable integer counts that start at zero.
 */
package com.fenrofen.entity.profile

import com.google.gson.annotations.SerializedName

data class Favorites (
    @SerializedName("tracks")
    var tracks : Int = 0,
    @SerializedName("albums")
    var albums : Int = 0,
    @SerializedName("artists")
    var artists : Int = 0
)
