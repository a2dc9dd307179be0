package com.alrarix.managers.request.tasks

import android.content.Context
import org.json.JSONObject

/**
 * Removes one of the user's payment methods on the gateway; answers whether it was removed.
 */
class PaymentsDeleteTask(context: Context, private val idUserPayment: Int) :
    JwtGatewayRequestTask<Boolean>(context) {

    override fun getApiEndpoint(): String = "/v1/payments/$idUserPayment"

    // DELETE
    override fun getMethod(): Int = 3

    @Throws(Exception::class)
    override fun processResponse(response: String): Boolean {
        // Throws JSONException when success is missing or not a boolean.
        return JSONObject(response).getBoolean("success")
    }
}
