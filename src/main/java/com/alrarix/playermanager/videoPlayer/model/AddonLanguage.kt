/*
 * Wraps the JSON "options" list of AddonOption entries, starting empty by default, and can travel
 * in a Parcel.
 */
package com.alrarix.playermanager.videoPlayer.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddonLanguage(
    @SerializedName("options")
    var options: ArrayList<AddonOption> = ArrayList()
) : Parcelable
