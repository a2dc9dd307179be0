/*
 * Parcelable class holding user details, with each field mapped to a JSON key. It is a plain
 * class, not a data class, so equality is by reference.
 */
package com.draralor.imk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class DetailsUserMe(
    @SerializedName("msisdn") val msisdn: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("isValid") val isValid: Boolean,
    @SerializedName("cardAlias") val cardAlias: String,
    @SerializedName("cardType") val cardType: Int,
    @SerializedName("cardTypeDescription") val cardTypeDescription: String,
    @SerializedName("clientId") val clientId: String,
    @SerializedName("token") val token: String
) : Parcelable
