/*
 * Response body read by Gson, holding one flag from the JSON key success.
 */
package com.fenrofen.entity.promotercode

import com.google.gson.annotations.SerializedName

data class PromoterCodeResponse(
    @SerializedName("success") val success: Boolean
)
