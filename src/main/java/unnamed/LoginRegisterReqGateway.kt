/*
 * Bundles a profile and a store, each defaulting to an empty instance, into one Gson body.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LoginRegisterReqGateway (
    @SerializedName("profile") var profile: ProfileGateway = ProfileGateway(),
    @SerializedName("store") var store: StoreGateway = StoreGateway()
)
