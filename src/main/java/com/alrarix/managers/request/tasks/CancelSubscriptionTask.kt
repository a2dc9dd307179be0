/*
 * Cancels a subscription through the JWT gateway by sending a DELETE to /v1/subscriptions/{id}
 * with a JSON body holding the immediate flag. A successful reply is read for its boolean success
 * field. Error replies are mapped to exceptions: displayable errors become DisplayedException,
 * five known cancel codes become SubsCanceledException, and all others fall back to the parent's
 * handling.
 */
package com.alrarix.managers.request.tasks

import android.content.Context

import com.alrarix.common.utils.GeneralLog
import com.alrarix.models.exceptions.DisplayedException
import com.alrarix.models.exceptions.SubsCanceledException
import com.newrelic.agent.android.instrumentation.Instrumented

import org.json.JSONException
import org.json.JSONObject

@Instrumented
class CancelSubscriptionTask(context: Context, var idSubscription: String, var immediate: Boolean = true) : JwtGatewayRequestTask<Boolean>(context) {

    /**
     * This constructor passes false, so callers using it do not get the primary constructor's
     * default of true for immediate.
     */
    constructor(context: Context, idSubscription: String) : this(context, idSubscription, false)

    override fun getApiEndpoint(): String = "/v1/subscriptions/" + idSubscription

    // DELETE
    override fun getMethod(): Int = 3

    override fun getBodyContent(): String = "application/json"

    override fun getBody(): ByteArray {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("immediate", immediate)
        } catch (e: JSONException) {
            GeneralLog.e(e)
        }
        // If the put fails the body is still sent, as an empty JSON object.
        return jsonObject.toString().toByteArray()
    }


    @Throws(Throwable::class)
    override fun processResponse(response: String?): Boolean {
        // A reply that is not a JSON object, or lacks a boolean success field, throws here instead
        // of returning false.
        val res = JSONObject(response)
        return res.getBoolean("success")
    }

    @Throws(Throwable::class)
    override fun processErrorResponse(originalCause: Throwable, response: String): Throwable {
        val jsonR = JSONObject(response)
        val code = jsonR.optString("code")
        val message = jsonR.optString("message")

        // displayable is checked first, so a displayable error becomes DisplayedException even
        // when its code is one listed below; a missing code reads as an empty string and reaches
        // the else branch.
        return if (jsonR.optBoolean("displayable")) {
            DisplayedException(code, message)
        } else {
            when (code) {
                "SUBSCRIPTION_NOT_FOUND" ->
                    SubsCanceledException(code, message)
                "USER_PAYMENT_NOT_FOUND" ->
                    SubsCanceledException(code, message)
                "CANT_CANCEL_SUBSCRIPTION" ->
                    SubsCanceledException(code, message)
                "ALREADY_CANCELED" ->
                    SubsCanceledException(code, message)
                "SUBSCRIPTION_CANCEL_ALREADY_SCHEDULED" ->
                    SubsCanceledException(code, message)
                else -> super.processErrorResponse(originalCause, response)
            }
        }
    }


}
