/*
 * Room row for the episodes table, keyed by idEpisode, holding episode metadata, playback progress
 * and download state. Every field has a default, so an instance can be built with no arguments.
 */
package com.alrarix.databasemanager.downloads

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "episodes")
data class EpisodeEntity(
    @PrimaryKey
    var idEpisode: String = "",
    var title: String = "",
    var idPodcast: String = "",
    var namePodcast: String = "",
    var categoryPodcast: String = "",
    var imageUrl: String = "",
    var url: String = "",
    var pubDate: String = "",
    var duration: String = "",
    var status: String = STATUS.DOWNLOAD.value,
    var lastPosition: Long = 0,
    var isFinished: Boolean = false,
    var orderPosition: Long = 0L,
    var isDownloaded: Boolean = true
){
    /**
     * status stores the value string of this enum, and a new row starts as DOWNLOAD.
     */
    enum class STATUS(val value: String) {
        DOWNLOAD("DOWNLOAD"),
        ENQUEUED("ENQUEUED"),
        PENDING("PENDING")
    }
}
