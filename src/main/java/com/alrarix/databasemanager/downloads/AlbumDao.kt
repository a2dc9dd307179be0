/*
 * Reads and writes album rows, their album_tracks links and a scratch temp_related_tracks table
 * through Room. Lookups by a list of tracks go through the scratch table: getRelatedTracks clears
 * it, fills it with the ids, joins it against album_tracks and clears it again, all in one
 * transaction. Downloaded albums are the rows with isDownloaded = 1.
 */
package com.alrarix.databasemanager.downloads

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * DAO to access data related to [AlbumEntity].
 */
@Dao
abstract class AlbumDao {

    /**
     * Flow that emits the album, or null when no row matches, and emits again as the albums table
     * changes.
     */
    @Query("SELECT * FROM albums WHERE id = :id")
    abstract fun getByAlbumId(id: Int): Flow<AlbumEntity?>

    /**
     * An album whose key already exists is left as stored, not overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(entity: AlbumEntity)

    @Transaction
    open fun getRelatedTracks(trackIds: List<Int>): List<AlbumTracksEntity>? {
        // Clearing first keeps rows left by an earlier call out of the join; for example, ids [5,
        // 9] against links (1,5), (2,5), (3,7) yield the two links for track 5.
        deleteTempRelatedTracks()
        insertTempRelatedTrackIds(trackIds)
        val relatedTracks: List<AlbumTracksEntity> = getTempRelatedTracks()
        deleteTempRelatedTracks()
        return relatedTracks
    }

    @Query("SELECT * FROM albums WHERE id = :id")
    abstract fun getById(id: Int): AlbumEntity?

    @Query("SELECT * FROM album_tracks WHERE albumId = :albumId")
    abstract fun getRelatedTracks(albumId: Int): MutableList<AlbumTracksEntity>?

    @Update
    abstract fun update(entity: AlbumEntity)

    /**
     * Replaces any existing link with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTrackRelation(entity: AlbumTracksEntity)

    @Delete
    abstract fun deleteTrackRelation(entity: AlbumTracksEntity)

    /**
     * Conflicting rows are skipped instead of failing the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertTempRelatedTracks(relatedTracks: List<TempRelatedTracksEntity>)

    @Query("DELETE FROM album_tracks WHERE albumId = :albumId")
    abstract fun deleteTrackRelations(albumId: Int)

    @Query(
            "SELECT * FROM album_tracks" +
                    " INNER JOIN temp_related_tracks ON album_tracks.trackId = temp_related_tracks.trackId"
    )
    abstract fun getTempRelatedTracks(): MutableList<AlbumTracksEntity>

    @Transaction
    open fun insertTempRelatedTrackIds(trackIds: List<Int>) {
        val temporalPlaylists: MutableList<TempRelatedTracksEntity> = ArrayList<TempRelatedTracksEntity>()

        for (playlist in trackIds) {
            temporalPlaylists.add(TempRelatedTracksEntity(playlist))
        }
        insertTempRelatedTracks(temporalPlaylists)
    }

    @Query("DELETE FROM temp_related_tracks")
    abstract fun deleteTempRelatedTracks()

    @Query("SELECT * FROM albums WHERE albums.isDownloaded = 1")
    abstract fun getDownloadedAlbums(): MutableList<AlbumEntity?>?

    @Query("SELECT * FROM albums WHERE name LIKE '%' || :query || '%' AND albums.isDownloaded = 1 AND albums.id IN (SELECT album_tracks.albumId FROM album_tracks INNER JOIN offline_keys ON offline_keys.trackId = album_tracks.trackId)LIMIT :limit")
    abstract fun searchAlbum(
            query: String?,
            limit: Int
    ): MutableList<AlbumEntity?>?

    @Query("DELETE FROM albums WHERE id = :id")
    abstract fun deleteById(id: Int)
}
