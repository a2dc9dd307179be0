/*
 * Room entity for the podcasts table, one row per podcast keyed by idPodcast, holding its metadata
 * and a downloaded flag.
 */
package com.alrarix.databasemanager.downloads

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every property has a default, so a no-argument constructor exists; only imageUrl may be null.
 */
@Entity(tableName = "podcasts")
data class PodcastEntity(
    @PrimaryKey var idPodcast: String = "",
    var title: String = "",
    var imageUrl: String? = null,
    var feedUrl: String = "",
    var showGenre: String = "",
    var category: String = "",
    var subtitle: String = "",
    var author: String = "",
    var language: String = "",
    var countryCode: String = "",
    var isDownloaded: Boolean = false
)
