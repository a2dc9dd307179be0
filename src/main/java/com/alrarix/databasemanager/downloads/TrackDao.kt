/*
 * Room data-access layer for downloaded, enqueued, failed and expiring tracks, plus the link
 * tables that tie tracks to albums, playlists, artists and licences. Most reads inner-join
 * `tracks` with a status table (`offline_keys`, `enqueued_tracks`, `download_errors`,
 * `security_info`), so a track is returned only while it has a row there. Deleting that row is
 * what removes the track from those views. The concrete methods at the end build on the generated
 * queries. The expiry helpers turn a time window into an absolute timestamp, and the counting
 * helpers fill a scratch table, `temp_related_tracks`, with ids, join against it and then empty
 * it, all in one transaction.
 */
package com.alrarix.databasemanager.downloads

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow

@Dao
abstract class TrackDao {
    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN enqueued_tracks ON enqueued_tracks.trackId = tracks.id")
    abstract fun getEnqueuedTracks(): List<TrackEntity.WithMetadata>?

    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN enqueued_tracks ON enqueued_tracks.trackId = tracks.id INNER JOIN playlist_tracks ON playlist_tracks.trackId = tracks.id  WHERE playlist_tracks.playlistId = :playlistId ")
    abstract fun getEnqueuedTracksById(playlistId: Int): Flow<List<TrackEntity.WithMetadata>>

    /**
     * Returns every track that has at least one `download_errors` row, whatever the message or
     * retry count.
     */
    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN download_errors ON download_errors.trackId = tracks.id ")
    abstract fun getDownloadedAllErrorTracks(): List<TrackEntity.WithMetadata>?

    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN download_errors ON download_errors.trackId = tracks.id WHERE download_errors.message = 'phonogram_takedown'" +
            "OR download_errors.message = 'corrupted_key_error'" +
            "OR download_errors.retryCount >= '3'")
    /**
     * Selects tracks whose error message is one of the two listed values, or whose retry count has
     * reached 3.
     */
    abstract fun getDownloadedErrorTakeDownAndCorruptedTracks(): List<TrackEntity.WithMetadata>?

    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN enqueued_tracks ON enqueued_tracks.trackId = tracks.id WHERE id = :id")
    abstract fun getEnqueuedTrackById(id: Int): TrackEntity.WithMetadata?

    @Query("SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id ORDER BY name")
    @Transaction
    abstract fun getDownloadedTracks(): List<TrackEntity.WithMetadata>?

    @Query("SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE tracks.id = :id")
    @Transaction
    abstract fun getDownloadedTrackById(id: Int): TrackEntity.WithMetadata?

    @Query("SELECT COUNT(offline_keys.trackId) FROM offline_keys INNER JOIN temp_related_tracks ON temp_related_tracks.trackId = offline_keys.trackId")
    abstract fun countDownloadedFromTempTable(): Int

    /**
     * Counts only ids present both in the scratch table and in `enqueued_tracks`; meaningful only
     * after `countEnqueued` has filled the scratch table.
     */
    @Query("SELECT COUNT(enqueued_tracks.trackId) FROM enqueued_tracks INNER JOIN temp_related_tracks ON temp_related_tracks.trackId = enqueued_tracks.trackId")
    abstract fun countEnqueuedFromTempTable(): Int

    @Query("DELETE FROM temp_related_tracks")
    abstract fun deleteTempRelatedTracks()

    /**
     * With IGNORE, a scratch row that would conflict is skipped instead of aborting the insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertTempRelatedTracks(relatedTracks: List<TempRelatedTracksEntity>)

    /**
     * A track qualifies if its licence status is 2 or its expiration is strictly before the given
     * timestamp; at most `limit` rows are returned, in no stated order.
     */
    @Query("SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE offline_keys.status = 2 OR offline_keys.expirationTimestamp < :minimumExpirationTimestamp LIMIT :limit")
    @Transaction
    abstract fun getExpiredTracks(
        minimumExpirationTimestamp: Long,
        limit: Int
    ): List<TrackEntity.WithMetadata>

    /**
     * Substring match on name, restricted to tracks that have an offline key. In SQLite a null
     * `query` makes the pattern NULL, so no rows match.
     */
    @Query("SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE name LIKE '%' || :query || '%' LIMIT :limit")
    abstract fun searchTracks(query: String?, limit: Int): List<TrackEntity.WithMetadata>?

    @Query("SELECT albumId FROM album_tracks WHERE trackId = :id")
    @Transaction
    abstract fun getAlbumsIdsByTrackId(id: Int): List<Int>?

    @Query("SELECT playlistId FROM playlist_tracks WHERE trackId = :id")
    @Transaction
    abstract fun getPlaylistsIdsByTrackId(id: Int): List<Int>?

    @Query("SELECT * FROM tracks WHERE id = :id")
    @Transaction
    abstract fun getById(id: Int): TrackEntity.WithMetadata?

    @Query("DELETE FROM tracks WHERE id = :id")
    @Transaction
    abstract fun deleteById(id: Int)

    /**
     * On conflict the existing track row is kept unchanged, so re-downloading never overwrites
     * stored track data.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(entity: TrackEntity)

    /**
     * REPLACE overwrites any existing security row that conflicts with the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSecurityInfo(securityEntity: SecurityEntity)

    /**
     * Only tracks with a `security_info` row whose status equals the argument, sorted by name.
     */
    @Query("SELECT * FROM tracks INNER JOIN security_info ON security_info.trackId = tracks.id WHERE status = :status ORDER BY name")
    @Transaction
    abstract fun getTrackPendingMigrateLV3(status: String?): List<TrackEntity.WithMetadata>?

    @Query("SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE offline_keys.status = 0")
    @Transaction
    abstract fun getTracksWithPendingLicense(): List<TrackEntity.WithMetadata>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOfflineKeys(offlineKeys: List<OfflineKeysEntity>)

    /**
     * Single-entity overload of the list insert, with the same replace-on-conflict rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOfflineKeys(offlineKeys: OfflineKeysEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertArtistRelation(entity: TrackArtistsEntity)

    /**
     * Removing the licence row drops the track from every query here that inner-joins
     * `offline_keys`, without deleting the track itself.
     */
    @Query("DELETE FROM offline_keys WHERE trackId = :id")
    abstract fun deleteLicense(id: Int)

    /**
     * The inner join on `album_tracks` drops tracks that have no position row;
     * `getTracksByAlbumId` keeps them.
     */
    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id INNER JOIN album_tracks ON album_tracks.trackId = tracks.id WHERE tracks.albumId = :albumId ORDER BY album_tracks.position ASC")
    abstract fun getDownloadedTracksByAlbumId(albumId: Int): List<TrackEntity.WithMetadata>?

    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN playlist_tracks ON playlist_tracks.trackId = tracks.id INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE playlist_tracks.playlistId = :playlistId ORDER BY playlist_tracks.position ASC")
    abstract fun getDownloadedTracksByPlaylistId(playlistId: Int): List<TrackEntity.WithMetadata>?

    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN playlist_tracks ON playlist_tracks.trackId = tracks.id INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE playlist_tracks.playlistId = :playlistId ORDER BY playlist_tracks.position ASC")
    abstract fun getFlowDownloadedTracksByPlaylistId(playlistId: Int): Flow<List<TrackEntity.WithMetadata>>

    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN playlist_tracks ON playlist_tracks.trackId = tracks.id INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE playlist_tracks.playlistId = :playlistId ORDER BY playlist_tracks.position ASC")
    abstract fun getDownloadTracksByPlaylistId(playlistId: Int): Flow<List<TrackEntity.WithMetadata>>

    /**
     * Downloaded tracks credited to the artist through `track_artists`, ordered alphabetically by
     * track name.
     */
    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN track_artists ON track_artists.trackId = tracks.id INNER JOIN offline_keys ON offline_keys.trackId = tracks.id WHERE track_artists.artistId = :artistId ORDER BY tracks.name ASC")
    abstract fun getDownloadedTracksByArtistId(artistId: Int): List<TrackEntity.WithMetadata>?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertEnqueuedTrack(enqueuedTrackEntity: EnqueuedTrackEntity)

    @Delete
    abstract fun deleteEnqueuedTrack(enqueuedTrackEntity: EnqueuedTrackEntity)

    /**
     * The LEFT JOIN keeps album tracks that lack an `album_tracks` row. Those rows have a NULL
     * position, which SQLite sorts first in ascending order.
     */
    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id LEFT JOIN album_tracks ON album_tracks.trackId = tracks.id WHERE tracks.albumId = :albumId ORDER BY album_tracks.position ASC")
    abstract fun getTracksByAlbumId(albumId: Int): List<TrackEntity.WithMetadata>?

    @Transaction
    @Query("SELECT * FROM tracks INNER JOIN offline_keys ON offline_keys.trackId = tracks.id INNER JOIN album_tracks ON album_tracks.trackId = tracks.id WHERE tracks.albumId = :albumId ORDER BY album_tracks.position ASC")
    abstract fun getFlowDownloadedTracksByAlbumId(albumId: Int): Flow<List<TrackEntity.WithMetadata>>

    /**
     * Shifts the current time forward by `minutes` and returns tracks expiring before that point.
     * Example: timestamp 1,000,000 ms and 30 minutes give a threshold of 2,800,000 ms. A negative
     * value moves the threshold into the past.
     */
    fun getNearlyExpiredTracks(
        currentTimestamp: Long,
        minutes: Int,
        limit: Int
    ): List<TrackEntity.WithMetadata> {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimestamp
        calendar.add(Calendar.MINUTE, minutes)
        return getExpiredTracks(calendar.timeInMillis, limit)
    }

    /**
     * Uses the wall clock as the starting point and converts the window to whole minutes before
     * delegating.
     */
    fun getNearlyExpiredTracks(
        timeUnit: TimeUnit,
        time: Int,
        limit: Int
    ): List<TrackEntity.WithMetadata> {
        val currentTimestamp = System.currentTimeMillis()
        // Conversion truncates: 90 seconds becomes 1 minute, and 59 seconds becomes 0, so the
        // threshold equals now.
        val minutes = timeUnit.toMinutes(time.toLong()).toInt()
        return getNearlyExpiredTracks(currentTimestamp, minutes, limit)
    }

    fun insertTempRelatedTrackIds(trackIds: List<Int>) {
        insertTempRelatedTracks(
            trackIds.map { TempRelatedTracksEntity(it) }
        )
    }

    /**
     * The scratch table is cleared before filling, so leftover ids cannot inflate the count, and
     * cleared again after counting. `apply` runs that cleanup but still returns the count. An
     * empty list yields 0. The transaction keeps the fill, count and clear together as one unit.
     */
    @Transaction
    open fun countEnqueued(trackIds: List<Int>): Int {
        deleteTempRelatedTracks()
        insertTempRelatedTrackIds(trackIds)
        return countEnqueuedFromTempTable().apply {
            deleteTempRelatedTracks()
        }
    }

    /**
     * Same fill, count and clear sequence as `countEnqueued`, joined against `offline_keys` to
     * count ids that have a licence.
     */
    @Transaction
    open fun countDownloaded(trackIds: List<Int>): Int {
        deleteTempRelatedTracks()
        insertTempRelatedTrackIds(trackIds)
        return countDownloadedFromTempTable().apply {
            deleteTempRelatedTracks()
        }
    }
}
