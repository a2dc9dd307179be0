/*
 * Room access for playlists and their track links in playlist_tracks, with Flow variants for
 * observing rows. getRelatedTracks(trackIds) finds the links for a set of track ids by filling the
 * scratch table temp_related_tracks, joining against it and emptying it again, all in one
 * transaction. Queries for downloaded playlists filter on isDownloaded = 1. The row with id -12 is
 * excluded from getDownloadedPlaylists and is returned alone by the two queries that follow it.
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

@Dao
abstract class PlaylistDao {

    /**
     * A conflicting insert is dropped and the stored playlist stays unchanged. Changes to an
     * existing row go through update.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(entity: PlaylistEntity)

    @Update
    abstract fun update(entity: PlaylistEntity)

    @Query("DELETE FROM playlists WHERE id = :id") abstract fun deleteById(id: Int)
    @Query("SELECT * FROM playlists WHERE id = :id") abstract fun getById(id: Int): PlaylistEntity?
    @Query("SELECT * FROM playlists WHERE id = :id") abstract fun getByPlaylistById(id: Int): Flow<PlaylistEntity?>

    /**
     * Includes the id -12 row when it is downloaded and has the requested type.
     */
    @Query(
        "SELECT * FROM playlists WHERE playlists.isDownloaded = 1 " +
            "AND playlists.playlistType = :playlistType ORDER BY name ASC"
    )
    abstract fun getDownloadedPlaylistsByType(playlistType: Int): List<PlaylistEntity>?

    @Query("SELECT * FROM playlists WHERE playlists.isDownloaded = 1 AND id != -12 ORDER BY name ASC")
    abstract fun getDownloadedPlaylists(): List<PlaylistEntity>?

    @Query("SELECT * FROM playlists  WHERE playlists.isDownloaded = 1 AND id = -12") abstract fun getFavoritesDownloadPlaylist(): List<PlaylistEntity>?
    @Query("SELECT * FROM playlists  WHERE  id = -12") abstract fun getFlowFavoritesDownloadPlaylist(): Flow<List<PlaylistEntity>>
    // This query returns playlists that contain a track on offline keys and are downloaded
    @Query(
        "SELECT * FROM playlists " +
            "WHERE name LIKE '%' || :query || '%' AND playlists.isDownloaded = 1 " +
            "AND playlists.id IN (" +
                "SELECT playlist_tracks.playlistId FROM playlist_tracks " +
                "INNER JOIN offline_keys ON offline_keys.trackId = playlist_tracks.trackId" +
            ")" +
            "LIMIT :limit"
    )
    /**
     * A playlist qualifies only if at least one of its tracks has an offline_keys row. A null
     * query makes the LIKE pattern null, so no rows match.
     */
    abstract fun searchPlaylist(query: String?, limit: Int): List<PlaylistEntity>?

    /* PLAYLIST TRACKS */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE) abstract fun insertTrackRelation(entity: PlaylistTracksEntity)
    @Query("SELECT * FROM playlist_tracks WHERE playlistId = :playlistId") abstract fun getRelatedTracks(playlistId: Int): List<PlaylistTracksEntity>?
    @Query("DELETE FROM playlist_tracks WHERE playlistId = :playlistId") abstract fun deleteTrackRelations(playlistId: Int)
    /**
     * Removes one link by the entity's primary key, leaving the playlist's other links in place.
     */
    @Delete abstract fun deleteTrackRelation(entity: PlaylistTracksEntity)

    /* TEMP RELATED TRACKS */
    @Query("DELETE FROM temp_related_tracks") abstract fun deleteTempRelatedTracks()
    /**
     * Conflicting rows are skipped instead of failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) abstract fun insertTempRelatedTracks(relatedTracks: List<TempRelatedTracksEntity>)

    /**
     * Returns one row per playlist_tracks link whose trackId is in the scratch table.
     */
    @Query(
        "SELECT * FROM playlist_tracks INNER JOIN temp_related_tracks ON playlist_tracks.trackId = temp_related_tracks.trackId"
    ) abstract fun getTempRelatedTracks(): List<PlaylistTracksEntity>

    /**
     * The table is cleared before filling so leftover ids cannot join in, and cleared after
     * reading so it stays empty between calls. For ids [3, 7], the result is every playlist link
     * for track 3 or 7. An empty list returns an empty result.
     */
    @Transaction
    open fun getRelatedTracks(trackIds: List<Int>): List<PlaylistTracksEntity> {
        deleteTempRelatedTracks()
        insertTempRelatedTrackIds(trackIds)
        val tempRelatedTracks = getTempRelatedTracks()
        deleteTempRelatedTracks()
        return tempRelatedTracks
    }

    /**
     * Wraps each id in a TempRelatedTracksEntity and inserts them in one batch. When called from
     * getRelatedTracks, it runs inside that transaction.
     */
    fun insertTempRelatedTrackIds(trackIds: List<Int>) {
        val trackIdsList: MutableList<TempRelatedTracksEntity> = ArrayList()
        for (trackId in trackIds) trackIdsList.add(TempRelatedTracksEntity(trackId))
        insertTempRelatedTracks(trackIdsList)
    }
}
