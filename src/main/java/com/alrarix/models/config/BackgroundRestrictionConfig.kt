/*
 * Gson model holding one integer read from JSON key "time", default zero.
 */
package com.alrarix.models.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BackgroundRestrictionConfig {

    @SerializedName(value = "time")
    @Expose
    var time = 0

}
