package com.fenrofen.entity.promotercode

import com.google.gson.annotations.SerializedName

/**
 * How the user is logged in (the login method) and with what (the number or e-mail), sent with a
 * promoter code.
 */
data class PromoterEvent(
    @SerializedName("loggedType") val loggedType: String,
    @SerializedName("loggedValue") val loggedValue: String
)
