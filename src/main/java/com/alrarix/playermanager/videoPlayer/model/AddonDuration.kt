/*
 * Carries a duration from JSON both as text and as whole seconds, both nullable, and can travel in
 * a Parcel.
 */
package com.alrarix.playermanager.videoPlayer.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddonDuration(
    @SerializedName("string")
    var string: String? = null,
    @SerializedName("seconds")
    var seconds: Int? = null
) : Parcelable
