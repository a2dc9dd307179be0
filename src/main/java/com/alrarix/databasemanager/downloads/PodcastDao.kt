/*
 * Room access for podcasts rows. A podcast counts as downloaded when at least one episodes row
 * with its idPodcast has isDownloaded = 1.
 */
package com.alrarix.databasemanager.downloads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
internal abstract class PodcastDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: PodcastEntity)

    @Query("SELECT * FROM podcasts WHERE idPodcast = :id")
    abstract fun getById(id: String) : PodcastEntity?

    @Query("DELETE FROM podcasts WHERE idPodcast = :id")
    abstract fun deleteById(id: String)

    @Update
    abstract fun update(entity: PodcastEntity)

    /**
     * GROUP BY collapses the join to one row per podcast, so a podcast with three downloaded
     * episodes appears once, sorted by title.
     */
    @Query(
        "SELECT podcasts.* FROM podcasts " +
            "INNER JOIN episodes ON episodes.idPodcast = podcasts.idPodcast " +
            "WHERE episodes.isDownloaded = 1 " +
            "GROUP BY podcasts.idPodcast " +
            "ORDER BY podcasts.title ASC "
    )
    abstract fun getDownloadedPodcasts(): List<PodcastEntity>?

    @Query(
        "SELECT * FROM podcasts " +
            "WHERE title LIKE '%' || :query || '%' AND idPodcast IN " +
            "(SELECT episodes.idPodcast FROM episodes WHERE isDownloaded = 1) " +
            "LIMIT :limit "
    )
    /**
     * Uses an IN subquery instead of a join, so each podcast appears at most once without
     * grouping. An empty query matches every title.
     */
    abstract fun searchPodcast(query: String, limit: Int): List<PodcastEntity>?
}
