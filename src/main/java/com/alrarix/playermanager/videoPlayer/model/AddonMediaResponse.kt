/*
 * Holds a JSON reply carrying a stream ID with its media and language, and can be passed between
 * Android components as a Parcelable.
 */
package com.alrarix.playermanager.videoPlayer.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Media and language start as new empty objects, so they are non-null unless set to null.
 */
@Parcelize
data class AddonMediaResponse(
    @SerializedName("stream_uuid")
    var UUID :String? = null,
    @SerializedName("media")
    var media : AddonMedia? = AddonMedia(),
    @SerializedName("language")
    var language : AddonLanguage? = AddonLanguage(),
): Parcelable
