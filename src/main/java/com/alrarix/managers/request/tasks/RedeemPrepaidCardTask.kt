/*
 * Redeems a prepaid card number through the JWT gateway by POSTing it as JSON to the prepaid-cards
 * endpoint. getBody wraps cardNumber in a one-field object, and processResponse reads the success
 * flag from the reply. For a failed reply, processErrorResponse turns each listed error code into
 * a RedeemPrepaidCardException that carries the code and the server's message. Any other failed
 * reply is left to the parent class.
 */
package com.alrarix.managers.request.tasks

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.alrarix.common.utils.GeneralLog
import com.alrarix.models.exceptions.RedeemPrepaidCardException
import com.newrelic.agent.android.instrumentation.Instrumented

import org.json.JSONException
import org.json.JSONObject

@StabilityInferred(parameters = 0)
@Instrumented
class RedeemPrepaidCardTask(
    context: Context,
    var cardNumber: String,
) : JwtGatewayRequestTask<Boolean>(context) {

    override fun getApiEndpoint() = "/v1/prepaidcards"

    // HTTP POST
    override fun getMethod() = 1

    override fun getBodyContent() = "application/json"

    /**
     * If put fails, the exception is only logged and the body goes out as an empty JSON object;
     * toByteArray encodes the text as UTF-8.
     */
    override fun getBody(): ByteArray {
        val json = JSONObject()
        try {
            json.put("cardNumber", cardNumber)
        } catch (e: JSONException) {
            GeneralLog.e(e)
        }
        return json.toString().toByteArray()
    }

    @Throws(Exception::class)
    override fun processResponse(response: String): Boolean {
        val json = JSONObject(response)
        // getBoolean throws when success is missing or not a boolean, so such a reply fails
        // instead of returning false.
        return json.getBoolean("success")
    }

    override fun processErrorResponse(originalCause: Throwable, response: String): Throwable {
        // A body that is not a JSON object gives back the original cause.
        val json = try {
            JSONObject(response)
        } catch (e: JSONException) {
            return originalCause
        }

        // A missing or unlisted code matches no branch and falls through to the parent handling
        // below; for example, code CARD_IS_NOT_ACTIVE with message M becomes
        // RedeemPrepaidCardException("CARD_IS_NOT_ACTIVE", M).
        when (json.optString("code")) {
            "CARD_NOT_FOUND" -> return RedeemPrepaidCardException("CARD_NOT_FOUND", json.optString("message"))
            "INVALID_PINCODE_LENGTH" -> return RedeemPrepaidCardException("INVALID_PINCODE_LENGTH", json.optString("message"))
            "PAYMENT_DOES_NOT_EXISTS" -> return RedeemPrepaidCardException("PAYMENT_DOES_NOT_EXISTS", json.optString("message"))
            "MOBILE_PAYMENT_DOES_NOT_EXISTS" -> return RedeemPrepaidCardException("MOBILE_PAYMENT_DOES_NOT_EXISTS", json.optString("message"))
            "CARD_IS_NOT_ACTIVE" -> return RedeemPrepaidCardException("CARD_IS_NOT_ACTIVE", json.optString("message"))
            "PROMOTION_LOT_EXPIRED" -> return RedeemPrepaidCardException("PROMOTION_LOT_EXPIRED", json.optString("message"))
            "CARD_IS_NOT_AVAILABLE" -> return RedeemPrepaidCardException("CARD_IS_NOT_AVAILABLE", json.optString("message"))
        }

        return super.processErrorResponse(originalCause, response)
    }
}
