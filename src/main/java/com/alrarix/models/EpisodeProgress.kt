/*
 * Holds how far a podcast episode was played and whether it finished.
 */
package com.alrarix.models

data class EpisodeProgress(
    var idPodcast: String,
    var idEpisode: String,
    var lastPosition: Long = 0,
    var originalDuration: Long = 0,
    var timestamp: Long,
    var finished: Boolean
) {
    /**
     * Blank ids, zero times, not finished.
     */
    constructor() : this("", "", 0L, 0L, 0L, false)
}
