/*
 * For each known endpoint key, picks the first listed endpoint whose minVersion passes isAvailable
 * and sets it on an EndpointsConfigV2 builder; searchEndpoint is the only key handled.
 */
package com.alrarix.parsers

import com.alrarix.models.EndpointsConfigV2
import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class EndpointsConfigParserV2(country: String) : AbstractParser<EndpointsConfigV2?>(country) {

    /**
     * Maps a key to its builder setter; keys without a branch are ignored.
     */
    private fun setEndpointValue(
        endpointBuilder: EndpointsConfigV2.Builder,
        endpointKey: String,
        endpointValue: String
    ) {
        when (endpointKey) {
            SEARCH_ENDPOINT -> endpointBuilder.searchConfig(endpointValue)
        }
    }

    @Throws(JSONException::class)
    override fun parse(data: String): EndpointsConfigV2 {
        val configBuilder = EndpointsConfigV2.Builder()

        for (endpointKey in arrayOf(SEARCH_ENDPOINT)) {

            val root = JSONObject(data)

            // A missing key leaves that endpoint unset in the built config.
            if (!root.has(endpointKey)) {
                continue
            }

            val minVersionJson = root.getJSONObject(endpointKey)

            getArrayObject(minVersionJson.toString())?.let {
                for (i in 0 until it.length()) {
                    val jObject = it.getJSONObject(i)

                    val minVersion: Int = jObject.getInt(MIN_VERSION)
                    val endpoint: String = jObject.getString(ENDPOINT)

                    // Entries are tried in array order and the break keeps the first match, so
                    // with entries of minVersion 50 and 40 where both pass, the 50 endpoint is
                    // used.
                    if (isAvailable(minVersion)) {
                        setEndpointValue(configBuilder, endpointKey, endpoint)
                        break
                    }
                }
            }
        }

        return configBuilder.build()
    }

    companion object {
        const val MIN_VERSION = "minVersion"
        const val SEARCH_ENDPOINT = "searchEndpoint"
        const val ENDPOINT = "endpoint"
    }
}
