/*
 * Request body for Gson, whose annotations fix the JSON keys code, country and event.
 */
package com.fenrofen.entity.promotercode

import com.google.gson.annotations.SerializedName

data class PromoterCodeRequest(
    @SerializedName("code") val code: String,
    @SerializedName("country") val country: String,
    @SerializedName("event") val event: PromoterEvent
)
