/*
 * Turns a configuration JSON string into a MusicFiltersConfig with five filter lists. It resolves
 * the country section through getCountryJSON. For each of the playlists, artists, albums, radios
 * and podcasts keys found there, it deserializes the array with Gson and appends it to the
 * matching list. A missing section or key leaves that part of the result as constructed.
 */
package com.alrarix.parsers

import com.alrarix.models.config.Filter
import com.alrarix.models.config.MusicFiltersConfig
import com.google.gson.reflect.TypeToken
import com.draralor.imk.gson.GsonSingleton
import org.json.JSONException

class MusicFiltersConfigParser(val country: String) : AbstractParser<MusicFiltersConfig>(country) {
    companion object {
        const val NODE_ARTISTS = "artists"
        const val NODE_ALBUMS = "albums"
        const val NODE_PLAYLIST = "playlists"
        const val NODE_RADIOS = "radios"
        const val NODE_PODCASTS = "podcasts"
    }

    @Throws(JSONException::class)
    override fun parse(data: String?): MusicFiltersConfig {
        val musicFiltersConfig = MusicFiltersConfig()
        // Null or empty input skips all parsing and returns a freshly built config, so callers
        // never receive null.
        if (!data.isNullOrEmpty()) {
            val countryJSON = getCountryJSON(data)
            if (countryJSON != null) {
                // One reflective list type is reused for all five arrays, because Gson needs the
                // generic element type to produce Filter objects.
                val listType = object : TypeToken<List<Filter?>?>() {}.type
                if (countryJSON.has(NODE_PLAYLIST)) {
                    // getJSONArray throws JSONException when the key holds a non-array value, and
                    // that exception propagates to the caller.
                    val filterList: List<Filter> = GsonSingleton.getInstanceGson().fromJson(countryJSON.getJSONArray(NODE_PLAYLIST).toString(), listType)
                    musicFiltersConfig.playlists.addAll(filterList)
                }
                if (countryJSON.has(NODE_ARTISTS)) {
                    val filterList: List<Filter> = GsonSingleton.getInstanceGson().fromJson(countryJSON.getJSONArray(NODE_ARTISTS).toString(), listType)
                    musicFiltersConfig.artists.addAll(filterList)
                }
                if (countryJSON.has(NODE_ALBUMS)) {
                    val filterList: List<Filter> = GsonSingleton.getInstanceGson().fromJson(countryJSON.getJSONArray(NODE_ALBUMS).toString(), listType)
                    musicFiltersConfig.albums.addAll(filterList)
                }
                if (countryJSON.has(NODE_RADIOS)) {
                    val filterList: List<Filter> = GsonSingleton.getInstanceGson().fromJson(countryJSON.getJSONArray(NODE_RADIOS).toString(), listType)
                    musicFiltersConfig.radios.addAll(filterList)
                }
                if (countryJSON.has(NODE_PODCASTS)) {
                    val filterList: List<Filter> = GsonSingleton.getInstanceGson().fromJson(countryJSON.getJSONArray(NODE_PODCASTS).toString(), listType)
                    musicFiltersConfig.podcasts.addAll(filterList)
                }
            }
        }
        return musicFiltersConfig
    }
}
