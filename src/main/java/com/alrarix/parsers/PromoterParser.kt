/*
 * Deserializes the country section of a configuration JSON string into a PromoterConfig with Gson.
 * A missing section is treated as an error and raises a JSONException naming the target class.
 */
package com.alrarix.parsers

import com.alrarix.models.PromoterConfig
import com.draralor.imk.gson.GsonSingleton
import org.json.JSONException

class PromoterParser(country: String?) : AbstractParser<PromoterConfig>(country) {
    @Throws(JSONException::class)
    override fun parse(data: String): PromoterConfig {
        val countryJSON =
            getCountryJSON(data) ?: throw JSONException("No country or default key found in ${PromoterConfig::class.java.simpleName}")

        val promoterConfig = GsonSingleton.getInstanceGson().fromJson(countryJSON.toString(), PromoterConfig::class.java)
        return promoterConfig
    }
}
