package com.alrarix.managers.request.tasks

import android.content.Context
import com.alrarix.models.PaymentsMobileFinishResponse
import org.json.JSONObject

/**
 * Confirms the number with the code received by SMS, which adds it as a payment method.
 */
class PaymentsMobileFinishTask(context: Context, number: String, private val code: String) :
    AbstractPaymentsMobileTask<PaymentsMobileFinishResponse>(context, number) {

    override fun getApiEndpoint(): String = super.getApiEndpoint() + "/finish"

    override fun getBody(): ByteArray {
        // e.g. {"msisdn":"5512345678","code":"1234"}
        return JSONObject().put("msisdn", number).put("code", code).toString().toByteArray()
    }

    @Throws(Exception::class)
    override fun processResponse(response: String): PaymentsMobileFinishResponse {
        val json = JSONObject(response)
        return PaymentsMobileFinishResponse(json.getInt("idUserPayment"), json.optBoolean("isProvision"))
    }
}
