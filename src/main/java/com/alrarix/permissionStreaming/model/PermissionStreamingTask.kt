/*
 * Describes a gateway request asking whether a content id may be streamed for a product type. It
 * supplies the endpoint, a JSON body built from the two constructor fields, a Gson parse of a
 * successful reply into PermissionStreamingResponse, and a mapping of known error codes to
 * PermissionStreamingException. These methods override hooks of JwtGatewayRequestTask. Both fields
 * are var, so a caller can change them before the body is built.
 */
package com.alrarix.permissionStreaming.model

import android.content.Context
import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.request.tasks.JwtGatewayRequestTask
import com.draralor.imk.gson.GsonSingleton
import org.json.JSONException
import org.json.JSONObject

class PermissionStreamingTask(
    context: Context,
    var idContent: String,
    var idProduct: Int,
) : JwtGatewayRequestTask<PermissionStreamingResponse>(context) {

    // 1 = POST
    override fun getMethod(): Int {
        return 1
    }

    override fun getApiEndpoint(): String {
        return "/v1/permissions/streaming"
    }

    /**
     * Content type of the payload; it matches the JSON text that getBody produces.
     */
    override fun getBodyContent(): String {
        return "application/json"
    }

    override fun getBody(): ByteArray {
        val jsonBody = JSONObject()

        try {
            jsonBody.apply {
                put("idContent", idContent)
                // The key sent is idProductType, even though the property is named idProduct.
                put("idProductType", idProduct)
            }
        } catch (e: JSONException) {
            // The failure is only logged, and whatever keys were already put are still sent.
            GeneralLog.e(e)
        }

        // Kotlin's toByteArray() encodes with UTF-8 by default.
        return jsonBody.toString().toByteArray()
    }

    override fun processResponse(response: String): PermissionStreamingResponse {
        return GsonSingleton.getInstanceGson().fromJson<PermissionStreamingResponse>(
            response, PermissionStreamingResponse::class.java
        )
    }

    @Throws(JSONException::class)
    override fun processErrorResponse(originalCause: Throwable, response: String): Throwable {

        // A reply that is not a JSON object makes this throw JSONException, as declared above; a
        // missing key gives an empty string from optString.
        val errorNew = JSONObject(response)
        val errorCode = errorNew.optString("code")
        val msgError = errorNew.optString("message")

        // A known code keeps the code text and the server message, e.g.
        // {"code":"NO_PERMISSION","message":"m"} gives
        // PermissionStreamingException("NO_PERMISSION","m"); unknown or empty codes go to the
        // parent with the original cause.
        return when (errorCode) {
            "INVALID_PARAM" -> PermissionStreamingException("INVALID_PARAM", msgError)
            "INVALID_AUTHORIZATION" -> PermissionStreamingException("INVALID_AUTHORIZATION", msgError)
            "NO_PERMISSION" -> PermissionStreamingException("NO_PERMISSION", msgError)
            "INVALID_RANGE" -> PermissionStreamingException("INVALID_RANGE", msgError)
            "INVALID_TOKEN" -> PermissionStreamingException("INVALID_TOKEN", msgError)
            "INVALID_PAYLOAD" -> PermissionStreamingException("INVALID_PAYLOAD", msgError)
            "INVALID_SIGNATURE" -> PermissionStreamingException("INVALID_SIGNATURE", msgError)
            "PRODUCT_TYPE_NOT_FOUND" -> PermissionStreamingException("PRODUCT_TYPE_NOT_FOUND", msgError)
            else -> super.processErrorResponse(originalCause, response)
        }

    }
}
