package com.alrarix.databasemanager.downloads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * DAO to access data related to [ArtistEntity].
 */
@Dao
abstract class ArtistDao {

    @Query("SELECT * FROM artists WHERE id = :id")
    abstract fun getById(id: Int): ArtistEntity?

    /**
     * IGNORE leaves an existing artist untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(entity: ArtistEntity)

    /**
     * Only artists with at least one track in offline_keys are returned, as for albums and
     * playlists.
     */
    @Query("SELECT * FROM artists WHERE name LIKE '%' || :query || '%' AND artists.id IN (SELECT track_artists.artistId FROM track_artists INNER JOIN offline_keys ON offline_keys.trackId = track_artists.trackId) LIMIT :limit")
    abstract fun searchArtist(query: String?, limit: Int): MutableList<ArtistEntity>
}
