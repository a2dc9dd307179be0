package com.draralor.imk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 *
 * Contains information about the user's payment details.
 * @property id Int the payment identifier.
 * @property idPaymentType Int the payment method identifier.
 * @property typeAlias String the payment type alias.
 * @property details DetailsUserMe the payment details.
 */
@Parcelize
data class UserPayments(
    @SerializedName("id")
    val id: Int,
    @SerializedName("idPaymentType")
    val idPaymentType: Int,
    @SerializedName("typeAlias")
    val typeAlias: String,
    @SerializedName("details")
    val details: DetailsUserMe?
) : Parcelable
