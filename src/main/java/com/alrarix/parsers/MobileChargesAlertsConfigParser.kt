/*
 * Parses the country's section of the config JSON into a MobileChargesAlertsConfig with Gson,
 * keeping a default config whose three events are all disabled when parsing throws.
 */
package com.alrarix.parsers

import com.alrarix.models.config.MobileChargesAlertsConfig
import com.newrelic.agent.android.instrumentation.Instrumented
import com.draralor.imk.gson.GsonSingleton
import org.json.JSONException

@Instrumented
class MobileChargesAlertsConfigParser (ct: String) : AbstractParser<MobileChargesAlertsConfig?>(ct) {

    @Throws(JSONException::class)
    override fun parse(data: String): MobileChargesAlertsConfig {
        val minutesToMilliseconds = 86400000L
        // One Event instance is shared by both fields of the default result.
        val defaultEvent = MobileChargesAlertsConfig.Event(
            MobileChargesAlertsConfig.ConfigEvent(false, minutesToMilliseconds),
            MobileChargesAlertsConfig.ConfigEvent(false, minutesToMilliseconds),
            MobileChargesAlertsConfig.ConfigEvent(false, minutesToMilliseconds)
        )

        var result = MobileChargesAlertsConfig(defaultEvent, defaultEvent)

        (getCountryJSON(data) ?: result).let {
            // Any exception from Gson is swallowed, so the caller gets the default rather than an
            // error.
            try {
                val gson = GsonSingleton.getInstanceGson()
                result =  gson.fromJson(it.toString(), MobileChargesAlertsConfig::class.java)
            } catch (exception : Exception){
                // ignore
            }
        }

        return result
    }
}
