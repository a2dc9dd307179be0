/*
 * Holds one subscription record that Gson reads from JSON, matching each property to its JSON key
 * through @SerializedName. It is Parcelable, so it can be passed between Android components. The
 * nested pincode, product, payment, free-cycle, transaction and group objects are nullable, so any
 * of them may be absent.
 */
package com.draralor.imk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads the constructor properties in declaration order. Each nested type
 * must therefore be one Parcelize can write, such as another Parcelable class.
 */
@Parcelize
data class Subscriptions(
    @SerializedName("id")
    val id: Int,
    @SerializedName("preview")
    val preview: Boolean,
    @SerializedName("downloadCredits")
    val downloadCredits: Int,
    @SerializedName("renewalAttempts")
    val renewalAttempts: Int,
    @SerializedName("status")
    val status: String,
    @SerializedName("cancelScheduled")
    val cancelScheduled: Boolean,
    @SerializedName("dtExpiration")
    val dtExpiration: String,
    @SerializedName("dtLastUpdate")
    val dtLastUpdate: String,
    @SerializedName("hasPincode")
    val hasPincode: Boolean,
    @SerializedName("cancelable")
    val cancelable: Boolean,
    @SerializedName("isFamilyPlanBlocked")
    val isFamilyPlanBlocked: Boolean,
    @SerializedName("pincode")
    val pincode: Pincode?,
    @SerializedName("product")
    val product: Product?,
    @SerializedName("payment")
    val payment: Payment?,
    @SerializedName("hasSubscriptionWithFreeCycles")
    val hasSubscriptionWithFreeCycles: HasSubscriptionWithFreeCycles?,
    @SerializedName("transaction")
    val transaction: Transaction?,
    @SerializedName("group")
    val group: Group?
): Parcelable
