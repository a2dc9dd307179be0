/*
 * Holds an addon's playback data from JSON: video, server and certificate URLs, a raw challenge
 * string and a nested duration. The constructor fields can travel in a Parcel.
 */
package com.alrarix.playermanager.videoPlayer.model

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddonMedia(
    @SerializedName("video_url")
    var videoUrl: String? = null,
    @SerializedName("server_url")
    var serverUrl: String? = null,
    @SerializedName("certificate_url")
    var certificateUrl: String? = null,
    @SerializedName("challenge")
    var challengeString: String? = null,
    @SerializedName("duration")
    var duration: AddonDuration? = null
) : Parcelable {

    // Parsed from challengeString on every read.
    @SerializedName("")
    var challenge: Challenge? = null
        get() = GsonInstrumentation.fromJson(Gson(), challengeString, Challenge::class.java)
}
