/*
 * Turns the current country's section of the config JSON into a BackgroundRestrictionConfig with
 * Gson, or returns a default-constructed config when getCountryJSON finds no section.
 */
package com.alrarix.parsers

import com.alrarix.models.config.BackgroundRestrictionConfig
import com.newrelic.agent.android.instrumentation.Instrumented
import com.draralor.imk.gson.GsonSingleton
import org.json.JSONException

@Instrumented
class BackgroundRestrictionConfigParser (ct: String?) : AbstractParser<BackgroundRestrictionConfig?>(ct) {

    @Throws(JSONException::class)
    override fun parse(data: String): BackgroundRestrictionConfig {
        return getCountryJSON(data)?.let {
            val gson = GsonSingleton.getInstanceGson()
            gson.fromJson(it.toString(), BackgroundRestrictionConfig::class.java)
        } ?: BackgroundRestrictionConfig()
    }
}
