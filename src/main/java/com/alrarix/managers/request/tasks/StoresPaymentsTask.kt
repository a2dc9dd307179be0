/*
 * Fetches the payment types for the current store country from the JWT gateway. getCountryCode
 * supplies the path segment, and Gson maps the reply, a JSON array, onto PaymentType elements.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import com.google.common.reflect.TypeToken
import com.draralor.imk.gson.GsonSingleton
import com.draralor.imk.model.PaymentType

class StoresPaymentsTask(context: Context) : JwtGatewayRequestTask<ArrayList<PaymentType>>(context) {

    @Throws(Exception::class)
    override fun processResponse(response: String): ArrayList<PaymentType> {
        val listType = object : TypeToken<List<PaymentType>>() {}.type
        // The TypeToken keeps the generic element type. The cast works because Gson builds an
        // ArrayList for a List target.
        return GsonSingleton.getInstanceGson().fromJson<List<PaymentType>>(response, listType) as ArrayList<PaymentType>
    }

    override fun getApiEndpoint(): String {
        return "/v1/stores/${getCountryCode()}/payments"
    }

    override fun getMethod(): Int {
        return 0
    }
}
