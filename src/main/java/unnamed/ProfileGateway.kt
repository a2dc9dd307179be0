/*
 * Holds a user profile as Gson reads it from or writes it to JSON, binding each property to the
 * key named in its annotation and nesting a group object and a list of subscription entries.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing
 * from the JSON keep these values: preview true, an empty subscription list, an empty token and a
 * fresh group.
 */
data class ProfileGateway(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("hashedId") var hashedId: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("surname") var surname: String? = null,
    @SerializedName("activated") var activated: Boolean? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("gender") var gender: String? = null,
    @SerializedName("socialId") var socialId: String? = null,
    @SerializedName("group") var group: GroupGateway? = GroupGateway(),
    @SerializedName("preview") var preview: Boolean = true,
    @SerializedName("subscriptions") var subscriptions: ArrayList<SubscriptionGateway> = arrayListOf(),
    @SerializedName("token") var token: String = ""
)
