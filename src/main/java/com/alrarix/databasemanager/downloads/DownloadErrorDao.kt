/*
 * Records download failures per track. insertOrUpdateRetryCount starts a count at 1 and raises it
 * on each later failure until maxRetries. The takedown queries list the album or playlist tracks
 * whose errors count as final. A track counts as final when its retryCount is at least 3 or its
 * message matches phonogram_takedown, with ASCII case ignored.
 */
package com.alrarix.databasemanager.downloads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * DAO for entity [DownloadErrorEntity]
 *
 * Methods:
 *
 *   getById -> get download error by id
 *
 *   insert -> insert download error
 *
 *   insertOrUpdateRetryCount -> insert / increment retry count for a specific download error on
 * specific id
 *
 *   deleteAll -> delete all values for download errors
 *
 *   getTakedownTracksByAlbum -> tracks id that need to take down on album downloads
 *
 *   getTakedownTracksByPlaylist -> tracks id that need to take down on playlist downloads
 */
@Dao
abstract class DownloadErrorDao
/**
 * Also generates a no-argument constructor for Java callers, which uses DEFAULT_MAX_RETRIES.
 */
@JvmOverloads
constructor(val maxRetries: Int = DEFAULT_MAX_RETRIES) {

    @Query("SELECT * FROM download_errors WHERE trackId = :id")
    abstract fun getById(id: Int): DownloadErrorEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: DownloadErrorEntity)

    // Returns false and writes nothing once the stored count has reached maxRetries; otherwise it
    // writes the row and returns true. With maxRetries 3, four failures of one track give counts
    // 1, 2 and 3, and then false.
    fun insertOrUpdateRetryCount(entity: DownloadErrorEntity): Boolean {
        var existingEntity: DownloadErrorEntity? = getById(entity.trackId)

        if (existingEntity != null) {

            if (existingEntity.retryCount >= this.maxRetries) {
                return false
            }

            existingEntity.retryCount += 1
            // REPLACE rewrites the stored row with the raised count.
            insert(existingEntity)
        } else {
            // A new record always starts at 1, whatever count the caller set.
            entity.retryCount = 1
            insert(entity)
        }

        return true
    }

    @Query("DELETE FROM download_errors")
    abstract fun deleteAll()

    @Query("DELETE FROM download_errors WHERE trackId = :id")
    abstract fun deleteTrack(id: Int)

    @Query(
            "SELECT playlist_tracks.trackId" +
                    " FROM download_errors" +
                    " INNER JOIN playlist_tracks ON playlist_tracks.trackId = download_errors.trackId" +
                    " WHERE playlist_tracks.playlistId = :playlistId" +
                    " AND (download_errors.retryCount >= + 3" +
                    " OR download_errors.message LIKE 'phonogram_takedown')"
    )
    // Same filter as getTakedownTracksByPlaylist, but it emits again whenever the queried tables
    // change.
    abstract fun getFlowTakedownTracksByPlaylist(playlistId: Int): Flow<List<Int>>

    @Query("SELECT album_tracks.trackId" +
            " FROM download_errors" +
            " INNER JOIN album_tracks ON album_tracks.trackId = download_errors.trackId" +
            " WHERE album_tracks.albumId = :albumId" +
            " AND (download_errors.retryCount >= + 3" +
            " OR download_errors.message LIKE 'phonogram_takedown')")
    abstract fun getTakedownTracksByAlbum(albumId: Int): MutableList<Int>?

    @Query(
            "SELECT playlist_tracks.trackId" +
                    " FROM download_errors" +
                    " INNER JOIN playlist_tracks ON playlist_tracks.trackId = download_errors.trackId" +
                    " WHERE playlist_tracks.playlistId = :playlistId" +
                    " AND (download_errors.retryCount >= + 3" +
                    " OR download_errors.message LIKE 'phonogram_takedown')"
    )
    abstract fun getTakedownTracksByPlaylist(playlistId: Int): MutableList<Int>?

    companion object {
        // Default cap used when no maxRetries is passed.
        const val DEFAULT_MAX_RETRIES = 3
    }
}
