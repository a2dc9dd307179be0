/*
 * Wraps one nullable string id, which Gson reads and writes under the key id.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GroupGateway (
    @SerializedName("id") var id: String? = null
)
