package com.alrarix.managers.request.tasks

import android.content.Context
import com.alrarix.models.ProductItem
import com.draralor.imk.gson.GsonSingleton
import com.google.gson.reflect.TypeToken

/**
 * Loads the products (plans) the gateway sells in the user's country.
 */
class ProductsTask(context: Context) : JwtGatewayRequestTask<ArrayList<ProductItem>>(context) {

    @Throws(Exception::class)
    override fun processResponse(response: String): ArrayList<ProductItem> {
        val listType = object : TypeToken<ArrayList<ProductItem>>() {}.type
        return GsonSingleton.getInstanceGson().fromJson(response, listType)
    }

    override fun getApiEndpoint(): String {
        // The country code becomes a path segment, as in StoresPaymentsTask.
        return "/v1/stores/${getCountryCode()}/products"
    }

    override fun getMethod(): Int {
        return 0
    }
}
