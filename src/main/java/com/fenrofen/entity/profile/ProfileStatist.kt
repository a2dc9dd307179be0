/*
 * Profile counts parsed by Gson: a playlist count plus a nested Favorites breakdown, zeroed by
 * default.
 */
package com.fenrofen.entity.profile

import com.google.gson.annotations.SerializedName

data class ProfileStatist (
    @SerializedName("playlists")
    var playlists : Int = 0,
    @SerializedName("favorites")
    var favorites: Favorites = Favorites()
)
