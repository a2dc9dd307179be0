/*
 * Maps the country section of a configuration JSON string onto a PodcastConfig with Gson; when
 * getCountryJSON finds no section, a default-constructed PodcastConfig is returned instead.
 */
package com.alrarix.parsers

import com.alrarix.models.config.PodcastConfig
import com.draralor.imk.gson.GsonSingleton
import org.json.JSONException

class PodcastConfigParser(ct: String?) : AbstractParser<PodcastConfig>(ct) {

    @Throws(JSONException::class)
    override fun parse(data: String): PodcastConfig {

        val countryJSON = getCountryJSON(data) ?: return PodcastConfig()

        val config = GsonSingleton.getInstanceGson().fromJson(countryJSON.toString(), PodcastConfig::class.java)
        return config
    }

}
