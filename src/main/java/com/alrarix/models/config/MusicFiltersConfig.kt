/*
 * Gson model listing the Filter entries configured for each music section: playlists, artists,
 * albums, radios and podcasts.
 */
package com.alrarix.models.config

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class MusicFiltersConfig {

    /**
     * Each list starts empty, so a key absent from the JSON leaves an empty list.
     */
    @SerializedName(value = "playlists")
    var playlists: ArrayList<Filter> = ArrayList()
    @SerializedName(value = "artists")
    var artists: ArrayList<Filter> = ArrayList()
    @SerializedName(value = "albums")
    var albums: ArrayList<Filter> = ArrayList()
    @SerializedName(value = "radios")
    var radios: ArrayList<Filter> = ArrayList()
    @SerializedName(value = "podcasts")
    var podcasts: ArrayList<Filter> = ArrayList()

}
