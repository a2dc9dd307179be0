/*
 * Gson maps the JSON keys name, symbol and code onto these nullable currency strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CurrencyGateway (
    @SerializedName("name") var name: String? = null,
    @SerializedName("symbol") var symbol: String? = null,
    @SerializedName("code") var code: String? = null
)
