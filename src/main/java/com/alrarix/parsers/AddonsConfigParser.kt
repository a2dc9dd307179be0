/*
 * Builds an AddonsConfig from a JSON document keyed by country: the country's object supplies an
 * enabled flag and a services object whose entries Gson turns into AddonsConfigService values.
 */
package com.alrarix.parsers

import com.alrarix.models.AddonsConfig
import com.alrarix.models.AddonsConfigService
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class AddonsConfigParser (country: String) : AbstractParser<AddonsConfig?>(country){

    @Throws(JSONException::class)
    override fun parse(data: String?): AddonsConfig {
        val root = JSONObject(data)

        val gson = Gson()
        var enabled = false
        // LinkedHashMap keeps services in the order keys() returns them; if the country or
        // services key is missing, the map stays empty and enabled stays false.
        var services: MutableMap<String, AddonsConfigService> = LinkedHashMap()

        if(root.has(country)){
            val addons = root.getJSONObject(country)

            // Required once the country is present: getBoolean throws JSONException if the key is
            // absent.
            enabled = addons.getBoolean("enabled")

            if (addons.has("services")) {
                val mServices = addons.getJSONObject("services")
                val allKeys = mServices.keys()


                while (allKeys.hasNext()) {
                    val key = allKeys.next()
                    val addonServiceName = mServices.getJSONObject(key)

                    services[key] =
                        gson.fromJson(addonServiceName.toString(), AddonsConfigService::class.java)
                }
            }

        }

        return AddonsConfig(services, enabled)
    }
}
