/*
 * Carries one product entry read from JSON by Gson, passable as a Parcelable.
 */
package com.draralor.imk.model

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Price is a whole Int with its currency symbol held apart, and type holds a number beside
 * typeDescription's text.
 */
@Parcelize
data class Product(
    @SerializedName("id") val id: Int,
    @SerializedName("typeDescription") val typeDescription: String,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: Int,
    @SerializedName("modality") val modality: String,
    @SerializedName("price") val price: Int,
    @SerializedName("currencySymbol") val currencySymbol: String,
) : Parcelable
