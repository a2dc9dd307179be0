/*
 * A Gson-mapped pair of Size settings keyed "free" and "unlimited", each defaulting to Size().
 */
package com.alrarix.playermanager.utils

import com.google.gson.annotations.SerializedName

data class PreLoadConfig(
    @SerializedName("free")
    var free : Size = Size(),
    @SerializedName("unlimited")
    var unlimited : Size = Size()
)
