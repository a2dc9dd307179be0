/*
 * Carries a pincode's name and subscription timing, as read from JSON by Gson.
 */
package com.draralor.imk.model

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * The subscription end date stays raw text, and nothing here parses it.
 */
@Parcelize
data class Pincode(
    @SerializedName("name") val name: String,
    @SerializedName("leftTime") val leftTime: Int,
    @SerializedName("finalDateSubscription") val finalDateSubscription: String,
) : Parcelable
