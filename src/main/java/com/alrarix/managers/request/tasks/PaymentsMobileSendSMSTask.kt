package com.alrarix.managers.request.tasks

import android.content.Context
import org.json.JSONObject

/**
 * Asks the gateway to send the confirmation code by SMS to the number being added as a payment
 * method; answers whether it was sent.
 */
class PaymentsMobileSendSMSTask(context: Context, number: String) :
    AbstractPaymentsMobileTask<Boolean>(context, number) {

    override fun getBody(): ByteArray {
        // e.g. {"msisdn":"5512345678"}
        return JSONObject().put("msisdn", number).toString().toByteArray()
    }

    @Throws(Exception::class)
    override fun processResponse(response: String): Boolean {
        return JSONObject(response).getBoolean("success")
    }
}
