/*
 * Creates a subscription through the JWT gateway by POSTing idProduct, idUserPayment and
 * idPaymentType as JSON to /v1/subscriptions. The reply is parsed into CreateSubscription with the
 * shared Gson instance. For failed calls, processErrorResponse reads code, message and displayable
 * from the error body and picks the exception the caller receives.
 */
package com.alrarix.managers.request.tasks

import android.content.Context

import com.alrarix.common.utils.GeneralLog
import com.alrarix.models.CreateSubscription
import com.alrarix.models.exceptions.DisplayedException
import com.alrarix.models.exceptions.SubsBuyException
import com.newrelic.agent.android.instrumentation.Instrumented
import com.draralor.imk.gson.GsonSingleton

import org.json.JSONException
import org.json.JSONObject

@Instrumented
class CreateSubscriptionTask(context: Context, var idProduct: Int, var idUserPayment: Int, var idPaymentType: Int) : JwtGatewayRequestTask<CreateSubscription?>(context) {


    override fun getApiEndpoint(): String = "/v1/subscriptions"

    // POST
    override fun getMethod(): Int = 1

    override fun getBodyContent(): String = "application/json"

    /**
     * All three ids are sent as JSON numbers; for example, 12, 34 and 2 produce
     * {"idProduct":12,"idUserPayment":34,"idPaymentType":2}.
     */
    override fun getBody(): ByteArray {
        val jsonBody = JSONObject()
        try {
            jsonBody.put("idProduct", idProduct)
            jsonBody.put("idUserPayment", idUserPayment)
            jsonBody.put("idPaymentType", idPaymentType)
        } catch (e: JSONException) {
            GeneralLog.e(e)
        }
        return jsonBody.toString().toByteArray()
    }

    @Throws(Throwable::class)
    override fun processResponse(response: String?): CreateSubscription {
        val gson = GsonSingleton.getInstanceGson()
        return gson.fromJson(response, CreateSubscription::class.java)
    }

    @Throws(Throwable::class)
    override fun processErrorResponse(originalCause: Throwable, response: String): Throwable {
        // An error body that is not a JSON object makes this throw JSONException, which propagates
        // instead of a mapped exception.
        val jsonR = JSONObject(response)
        val code = jsonR.optString("code")
        val message = jsonR.optString("message")

        // A displayable error takes priority over every code below and becomes DisplayedException
        // carrying the server's message.
        return if (jsonR.optBoolean("displayable")) {
            DisplayedException(code, message)
        } else {
            // Only INVALID_TOKEN, NOT_FOUND, INVALID_PARAM and ALREADY_HAS_A_SUBSCRIPTION go to
            // the parent; every other code, including unknown or empty ones, becomes
            // SubsBuyException, so the explicit SubsBuyException branches give the same result as
            // else.
            when (code) {
                "INVALID_TOKEN" -> {
                    super.processErrorResponse(originalCause, response)
                }
                "NOT_FOUND" -> {
                    super.processErrorResponse(originalCause, response)
                }
                "INVALID_PARAM" -> {
                    super.processErrorResponse(originalCause, response)
                }
                "PRODUCT_NOT_FOUND" -> {
                    SubsBuyException(code, message)
                }
                "BILLING_FAILED" -> {
                    SubsBuyException(code, message)
                }
                "CANT_SUBSCRIBE_PRODUCT" -> {
                    SubsBuyException(code, message)
                }
                "ALREADY_HAS_A_SUBSCRIPTION" -> {
                    super.processErrorResponse(originalCause, response)
                }
                "SUBSCRIPTION_ALREADY_EXISTS" -> {
                    SubsBuyException(code, message)
                }
                "PAYMENT_TYPE_NOT_AVAILABLE" -> {
                    SubsBuyException(code, message)
                }
                "USER_PAYMENT_NOT_FOUND" -> {
                    SubsBuyException(code, message)
                }
                "INVALID_USER_PAYMENT" -> {
                    SubsBuyException(code, message)
                }
                "INVALID_PRODUCT" -> {
                    SubsBuyException(code, message)
                }
                "ALREADY_CANCELED" -> {
                    SubsBuyException(code, message)
                }
                else -> SubsBuyException(code, message)
            }
        }
    }
}
