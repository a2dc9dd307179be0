/*
 * Sends the request object set by setPromoterCodeRequest as a JSON POST to the gateway's promoter
 * codes endpoint and maps the reply to PromoterCodeResponse. Both directions go through the shared
 * Gson instance.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import com.draralor.imk.gson.GsonSingleton
import com.fenrofen.entity.promotercode.PromoterCodeRequest
import com.fenrofen.entity.promotercode.PromoterCodeResponse

/**
 * Registers a promoter code on the gateway. Call setPromoterCodeRequest before the request is
 * built.
 */
class PromoterCodeGatewayTask(context: Context) : JwtGatewayRequestTask<PromoterCodeResponse>(context) {

    private var promoterCodeRequest: PromoterCodeRequest? = null

    fun setPromoterCodeRequest(promoterCodeRequest: PromoterCodeRequest) {
        this.promoterCodeRequest = promoterCodeRequest
    }

    override fun getApiEndpoint(): String = "/v1/promoters/codes"

    // HTTP POST
    override fun getMethod(): Int = 1

    override fun getBodyContent(): String = "application/json"

    override fun getBody(): ByteArray {
        // With no request set the field is null, and Gson serializes that as the text null.
        return GsonSingleton.getInstanceGson().toJson(promoterCodeRequest).toByteArray()
    }

    @Throws(Exception::class)
    override fun processResponse(response: String): PromoterCodeResponse {
        return GsonSingleton.getInstanceGson().fromJson(response, PromoterCodeResponse::class.java)
    }
}
