/*
 * Holds one store record as Gson maps it to and from JSON, with nested country and currency
 * objects and a list of plan strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Keys absent from the JSON leave id, name, order and language null, while country and currency
 * start as fresh default objects and plans as an empty list.
 */
data class StoreGateway(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("order") var order: Int? = null,
    @SerializedName("language") var language: String? = null,
    @SerializedName("country") var country: CountryGateway? = CountryGateway(),
    @SerializedName("currency") var currency: CurrencyGateway? = CurrencyGateway(),
    @SerializedName("plans") var plans: ArrayList<String> = arrayListOf()
)
