/*
 * Base for gateway requests, where a subclass supplies a path and optional query params. The URL
 * is the gateway endpoint plus that path, with the params appended. Each header request signs a
 * fresh JWT from the gateway config and tokenWap. Error bodies carrying known gateway codes become
 * typed exceptions, and the rest go to the base handling.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import android.net.Uri
import com.alrarix.managers.ApaManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.GatewayBrConfig
import com.alrarix.models.exceptions.InvalidParamException
import com.alrarix.models.exceptions.InvalidTokenException
import com.alrarix.models.exceptions.NotFoundException
import com.alrarix.models.exceptions.SubsAlreadyExistsException
import com.alrarix.models.jwt.Payload
import com.alrarix.utils.JwtUtil
import org.json.JSONException
import org.json.JSONObject

abstract class JwtGatewayRequestTask<T>(context: Context) : AbstractRequestTask<T>(context) {
    /**
     * Parameters already in the URL's query win. For "/x?a=1" with params {a=2, b=3} the result is
     * "/x?a=1&b=3". A null or empty map appends nothing.
     */
    private fun buildUrlWithParams(url: String, params: Map<String, String>?): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()

        val parametersInUrl = uri.queryParameterNames
        if (params != null && params.isNotEmpty()) {
            for (mutableEntry in params) {
                val key = mutableEntry.key
                val value = mutableEntry.value
                if (!parametersInUrl.contains(key)) {
                    builder.appendQueryParameter(key, value)
                }
            }
        }
        return builder.build().toString()
    }

    /**
     * A new token is built on each call from the subclass path, tokenWap, and the expiration time
     * and token of the gateway config. That config must be loaded before headers are requested.
     */
    private fun getJwtToken(): String {
        val application = Payload.Application(
            "13.1.13",
            "com.pelsarel.claromusica.latam", "YOUR_PARTNER_ID"
        )
        val gatewayBrConfig: GatewayBrConfig = ApaManager.getInstance().metadata.gatewayBrConfig
        return JwtUtil.getToken(
            "YOUR_APP_ID",
            getApiEndpoint(),
            tokenWap,
            gatewayBrConfig.expirationTime.toLong(),
            application,
            gatewayBrConfig.token
        )
    }

    abstract fun getApiEndpoint(): String

    /**
     * Defaults to no parameters, and subclasses override it to add query parameters.
     */
    open val params: Map<String, String>
        get() = emptyMap()

    override fun getRequestHeaders(): MutableMap<String, String> {
        val header = super.getRequestHeaders()
        // The bearer value is set on top of the base headers and replaces any Authorization entry
        // they hold.
        header["Authorization"] = "Bearer ${getJwtToken()}"
        return header
    }


    /**
     * this.url ends up holding the endpoint with the params appended, and that value is returned.
     */
    override fun getUrl(): String {
        val endpoint = RequestMusicManager.getGatewayApiEndPoint() + getApiEndpoint()
        this.url = endpoint

        val url = buildUrlWithParams(endpoint, params)
        this.url = url

        return this.url
    }


    /**
     * Known gateway codes map to typed exceptions. Any other or missing code goes to the base
     * handling. A body that is not JSON gives back the original cause.
     */
    override fun processErrorResponse(originalCause: Throwable, response: String): Throwable {
        val jsonObject = try {
            JSONObject(response)
        } catch (e: JSONException) {
            return originalCause
        }

        val code = jsonObject.optString("code")
        val messageJson = jsonObject.optString("message")

        when (code) {
            "INVALID_TOKEN" -> return InvalidTokenException(messageJson)
            "INVALID_PARAM" -> return InvalidParamException(messageJson)
            "ALREADY_HAS_A_SUBSCRIPTION" -> return SubsAlreadyExistsException(
                messageJson
            )
            "NOT_FOUND" -> return NotFoundException(messageJson)
        }

        return super.processErrorResponse(originalCause, response)
    }
}
