/*
 * Carries a create-subscription response: Gson fills each field from the JSON key named in its
 * SerializedName annotation, including the success, promotion and provision flags.
 */
package com.alrarix.models

import com.google.gson.annotations.SerializedName

data class CreateSubscription(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("hasPromotion")
    val hasPromotion: Boolean,
    @SerializedName("hasProvision")
    val hasProvision: Boolean,
    @SerializedName("idSubscription")
    val idSubscription: Int,
    @SerializedName("idPromotion")
    val idPromotion: String
)
