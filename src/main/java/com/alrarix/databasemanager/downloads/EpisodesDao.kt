/*
 * Room data access for episodes, whose link to a podcast is kept in podcasts_episodes. Writes go
 * through insertEpisodeComplete, which stores the row and then the link inside one transaction.
 * Most reads keep only rows with isDownloaded = 1, while getEnqueuedEpisodes returns those with
 * isDownloaded = 0. deleteEpisodeById and deleteRelatedPodcastEpisode are separate calls, one per
 * table.
 */
package com.alrarix.databasemanager.downloads

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
internal abstract class EpisodesDao {

    /**
     * Each element goes through the single-episode overload inside this transaction, so the whole
     * list commits or rolls back together. An empty list writes nothing.
     */
    @Transaction
    open fun insertEpisodeComplete(episodeEntity: List<EpisodeEntity>, idPodcast: String){
        episodeEntity.map {
            insertEpisodeComplete(it, idPodcast)
        }
    }
    @Transaction
    open fun insertEpisodeComplete(episodeEntity: EpisodeEntity, idPodcast: String){
        insert(episodeEntity)
        // The link id is the podcast id followed by the episode id, so podcast "p1" and episode
        // "e9" give "p1e9". The row insert replaces on conflict but the link insert ignores it, so
        // re-inserting an episode overwrites its data and keeps the existing link.
        insertRelatedEpisodes(PodcastEpisodeEntity(idPodcast+episodeEntity.idEpisode,idPodcast, episodeEntity.idEpisode))
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: EpisodeEntity)

    /**
     * Removes the row matching the entity's primary key.
     */
    @Delete
    abstract fun deleteEnqueuedTrack(enqueuedEpisode: EnqueuedEpisodesEntity)

    /**
     * Matches the podcast through the link table rather than episodes.idPodcast, and returns only
     * downloaded rows, lowest orderPosition first.
     */
    @Transaction
    @Query(
        "SELECT * FROM episodes INNER JOIN podcasts_episodes ON " +
            "podcasts_episodes.episodeId = episodes.idEpisode " +
            "WHERE podcasts_episodes.podcastId = :podcastId AND isDownloaded = 1 " +
            "ORDER BY episodes.orderPosition ASC"
    )
    abstract fun getEpisodesFromPodcast(podcastId: String): List<EpisodeEntity>
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertRelatedEpisodes(podcastEpisodeEntity: PodcastEpisodeEntity)

    /**
     * Substring match on title. An empty query matches every downloaded episode, and SQLite LIKE
     * ignores case for ASCII letters.
     */
    @Query(
        "SELECT * FROM episodes " +
            "WHERE title LIKE '%' || :query || '%' AND isDownloaded = 1 LIMIT :limit"
    )
    abstract fun searchEpisodes(query: String, limit: Int): List<EpisodeEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEnqueuedTrack(enqueuedEpisode: EnqueuedEpisodesEntity)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT status FROM episodes WHERE idEpisode = :episodeId")
    abstract fun getStatusById(episodeId: String) : String?

    @Query("SELECT * FROM episodes WHERE idEpisode = :episodeId")
    abstract fun getById(episodeId: String) : EpisodeEntity?

    @Query("SELECT * FROM episodes WHERE isDownloaded = 0")
    abstract fun getEnqueuedEpisodes() : List<EpisodeEntity>

    /**
     * Unlike getEpisodesFromPodcast, this filters on the episodes.idPodcast column and sorts
     * highest orderPosition first.
     */
    @Query("SELECT * FROM episodes WHERE episodes.idPodcast = :idPodcast AND isDownloaded = 1 ORDER BY episodes.orderPosition DESC")
    abstract fun getDownloadedEpisodes(idPodcast: String) : List<EpisodeEntity>
    /**
     * Matches the row by primary key. If no row matches, nothing is written.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(entity: EpisodeEntity)

    @Query("DELETE FROM episodes WHERE idEpisode = :episodeID")
    abstract fun deleteEpisodeById(episodeID: String)

    @Query(
        "SELECT * FROM episodes " +
            "WHERE idEpisode = :episodeId AND isDownloaded = 1"
    )
    abstract fun getDownloadedById(episodeId: String): EpisodeEntity?

    @Query(
        "SELECT COUNT(podcasts_episodes.podcastId) FROM podcasts_episodes " +
            "WHERE podcasts_episodes.podcastId = :podcastId"
    )
    /**
     * Counts link rows for the podcast, whatever each linked episode's isDownloaded flag or status
     * is.
     */
    abstract fun countEpisodesDownload(podcastId: String): Int

    @Query("DELETE FROM podcasts_episodes WHERE episodeId = :episodeId AND podcastId = :podcastId")
    abstract fun deleteRelatedPodcastEpisode(episodeId: String, podcastId: String)
}
