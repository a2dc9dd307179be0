/*
 * Base for mobile payment requests sent through the JWT gateway task. It fixes the endpoint, the
 * method code and the JSON body type, and it turns gateway error bodies into typed exceptions. The
 * number passed in is kept as a public property.
 */
package com.alrarix.managers.request.tasks

import android.content.Context

import com.alrarix.models.exceptions.DisplayedException
import com.alrarix.models.exceptions.PaymentsMobileException

import org.json.JSONObject

abstract class AbstractPaymentsMobileTask<T : Any>(context: Context, val number: String) :
    JwtGatewayRequestTask<T>(context) {


    /**
     * The error body must be a JSON object, or the JSONObject constructor throws here. A true
     * displayable flag wins over any code. Otherwise INVALID_MSISDN, INVALID_OPTION and
     * INVALID_CODE become a PaymentsMobileException carrying the same code. Any other or missing
     * code goes to the parent handler.
     */
    override fun processErrorResponse(originalCause: Throwable, response: String): Throwable {
        val json = JSONObject(response)
        val code = json.optString("code")
        val message = json.optString("message")
        return if (json.optBoolean("displayable")) {
            DisplayedException(code, message)
        } else when (code) {
            "INVALID_MSISDN" -> PaymentsMobileException("INVALID_MSISDN", message)
            "INVALID_OPTION" -> PaymentsMobileException("INVALID_OPTION", message)
            "INVALID_CODE" -> PaymentsMobileException("INVALID_CODE", message)
            else -> super.processErrorResponse(originalCause, response)
        }
    }

    override fun getMethod(): Int {
        return 1
    }

    override fun getApiEndpoint(): String {
        return "/v1/payments/mobile"
    }

    override fun getBodyContent(): String {
        return "application/json"
    }


}
