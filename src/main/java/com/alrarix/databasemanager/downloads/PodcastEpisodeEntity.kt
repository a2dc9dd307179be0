/*
 * Room entity for the podcasts_episodes table, each row pairing a podcastId with an episodeId
 * under its own podcastEpisodeId key.
 */
package com.alrarix.databasemanager.downloads

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "podcasts_episodes")
data class PodcastEpisodeEntity(
    @PrimaryKey var podcastEpisodeId: String = "",
    var podcastId: String = "",
    var episodeId: String = ""
)
