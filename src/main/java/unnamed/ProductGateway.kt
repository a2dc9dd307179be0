/*
 * Describes a product for Gson: id, productType and productIdProvision are nullable Ints, while
 * planType, name, modality and price are nullable strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ProductGateway (
    @SerializedName("id") var id: Int? = null,
    @SerializedName("planType") var planType: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("modality") var modality: String? = null,
    @SerializedName("price") var price: String? = null,
    @SerializedName("productType") var productType: Int? = null,
    @SerializedName("productIdProvision") var productIdProvision: Int? = null
)
