/*
 * Holds the last transaction id and its price, read by Gson and passed around as a Parcelable.
 */
package com.draralor.imk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Transaction(
    @SerializedName("idLastTransaction")
    val idLastTransaction: Int,
    @SerializedName("price")
    val price: Int
): Parcelable
