/*
 * Gson model for a country with a name, ISO code and international code, all nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CountryGateway(
    @SerializedName(value = "name")
    var name: String? = null,
    @SerializedName(value = "isoCountryCode")
    var isoCountryCode: String? = null,
    @SerializedName(value = "codeInternational")
    var codeInternational: String? = null
)
