/*
 * Parses the country's section of the config JSON into a GenresPodcastConfig with Gson and stamps
 * it with the currentVersion passed to the constructor; with no section it returns a default
 * config, which gets no version stamped.
 */
package com.alrarix.parsers

import com.alrarix.models.config.GenresPodcastConfig
import com.newrelic.agent.android.instrumentation.Instrumented
import com.draralor.imk.gson.GsonSingleton

@Instrumented
class GenrePodcastConfigParser(country: String, val currentVersion: Int) :
    AbstractParser<GenresPodcastConfig?>(country) {

    public fun getCountry(): String {
        return country
    }

    override fun parse(data: String?): GenresPodcastConfig {

        return getCountryJSON(data)?.let {
            val gson = GsonSingleton.getInstanceGson()
            gson.fromJson(it.toString(), GenresPodcastConfig::class.java).apply {
                this.current_version = currentVersion
            }
        } ?: GenresPodcastConfig()
    }
}
