/*
 * Holds podcast settings read from JSON by Gson; every parameter has a default, so Kotlin emits a
 * no-argument constructor and a missing key keeps its default rather than null.
 */
package com.alrarix.models.config

import com.google.gson.annotations.SerializedName

data class PodcastConfig (
    @SerializedName("min_version") val minVersion: Int = 1,
    @SerializedName("groupsOrder") val groupsOrder: List<String> = ArrayList(),
    @SerializedName("mainPodcastId") val mainPodcastId: String = "0",
    @SerializedName("partnerToken") val partnerToken: String = "YOUR_PARTNER_TOKEN",
    @SerializedName("topPodcastId") val topPodcastId: String = "0",
    @SerializedName("percentageToRestartProgress") val percentageToRestartProgress: Int = 5,
    @SerializedName("podcastDetailCache") val podcastDetailCache: Int = 5 * 60 * 1000
) {
    /**
     * Needs a positive minVersion no higher than 1539: the default 1 passes, while 0 or 1600
     * fails.
     */
    fun isAvailable() : Boolean {
        // 1539 is the version code of this build
        return this.minVersion > 0 && 1539 >= this.minVersion
    }
}
