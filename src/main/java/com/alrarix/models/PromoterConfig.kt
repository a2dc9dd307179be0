/*
 * Gson-mapped promoter settings: an on/off flag plus code length and minimum code length.
 */
package com.alrarix.models

import com.google.gson.annotations.SerializedName

data class PromoterConfig(
    @SerializedName("enable")
    val enable: Boolean,
    @SerializedName("codeLenght")
    val codeLenght : Int,
    @SerializedName("minCodeLenght")
    val minCodeLenght: Int)
