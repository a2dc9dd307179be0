/*
 * Holds one subscription entry, the element type of a profile's subscription list, with a nested
 * product plus expiration, payment type and status values.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Only product defaults to an object; the other three stay null when their keys are absent.
 */
data class SubscriptionGateway(
    @SerializedName("product") var product: ProductGateway? = ProductGateway(),
    @SerializedName("expiration") var expiration: String? = null,
    @SerializedName("paymentType") var paymentType: Int? = null,
    @SerializedName("status") var status: String? = null
)
