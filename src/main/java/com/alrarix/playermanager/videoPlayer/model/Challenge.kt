/*
 * Pairs a token with a numeric material ID, read from JSON and Parcelable.
 */
package com.alrarix.playermanager.videoPlayer.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * With no defaults, code must pass both values; token may be null.
 */
@Parcelize
data class Challenge(@SerializedName("token") var token: String?,
                     @SerializedName("material_id") var materialId: Int
): Parcelable
