/*
 * Gson-mapped podcast group: id, name, image, description and the podcasts it contains.
 */
package com.alrarix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GroupPodCast {

    @Expose
    @SerializedName("IdGroup")
    var idGroup: String? = null

    @Expose
    @SerializedName("Name")
    var name: String? = null

    @Expose
    @SerializedName("Image")
    var image: String? = null

    @Expose
    @SerializedName("Description")
    var description: String? = null

    @Expose
    var podcasts: List<Podcast> = mutableListOf()
}
