/*
 * Stores one enqueued_episodes row per episode id. The foreign key to EpisodeEntity.idEpisode
 * cascades, so deleting an episode deletes its row.
 */
package com.alrarix.databasemanager.downloads

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
        tableName = "enqueued_episodes",
        foreignKeys = [
            ForeignKey(
                    entity = EpisodeEntity::class,
                    parentColumns = ["idEpisode"],
                    childColumns = ["episodeId"],
                    onDelete = ForeignKey.CASCADE
            )
        ]
)
class EnqueuedEpisodesEntity(
        @PrimaryKey var episodeId: String = ""
)
