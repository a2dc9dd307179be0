/*
 * A Gson-mapped integer pair keyed "mobile" and "wifi", each defaulting to 1.
 */
package com.alrarix.playermanager.utils

import com.google.gson.annotations.SerializedName

data class Size(
    @SerializedName("mobile")
    var mobile : Int = 1,
    @SerializedName("wifi")
    var wifi : Int = 1
)
