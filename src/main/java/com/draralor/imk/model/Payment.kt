/*
 * Carries one payment record, read from JSON by Gson and passed between Android components.
 */
package com.draralor.imk.model

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class Payment(
    @SerializedName("id") val id: Int,
    @SerializedName("idProvision") val idProvision: Int,
    @SerializedName("idPaymentType") val idPaymentType: Int,
) : Parcelable
