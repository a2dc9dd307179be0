/*
 * Room access for a recently-played history and the per-type metadata rows (radio, playlist,
 * artist, album) stored beside it. Writes go through `insertEntityInfo`, which adds an unseen
 * entry or updates a known one only if the new timestamp is later. The combined `insertAndDelete…`
 * methods then store the matching metadata and trim the history to a size limit. Each runs in one
 * transaction, so the insert and the trim are applied together.
 */
package com.alrarix.databasemanager.recently_played

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentlyPlayedDao {

    /**
     * Newest first, filtered by exact status value.
     */
    @Transaction
    @Query("SELECT * FROM recently_played WHERE status = :status ORDER BY currentTime DESC")
    fun getAllMetadata(status: String): List<AllMetadata>

    @Query("SELECT * FROM recently_played WHERE status = :status ORDER BY currentTime DESC")
    fun getAllMetaDataFlow(status: String): Flow<List<AllMetadata>>

    /**
     * Returns null when no history row has this entity id.
     */
    @Query("SELECT * FROM recently_played WHERE entityId = :id")
    fun getById(id: String): EntityInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRadioMetadata(radioEntity: RadioEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlaylistMetadata(playlistEntity: PlaylistEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertArtistMetadata(artistEntity: ArtistEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAlbumMetadata(albumEntity: AlbumEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntityInfoReplace(entity: EntityInfo)

    /**
     * Three outcomes: absent, so insert; present and older, so update; present with an equal or
     * later time, so nothing is written. Example: stored 1000 ms and incoming 900 ms leave the row
     * unchanged.
     */
    @Transaction
    fun insertEntityInfo(entity: EntityInfo) {
        val entityInfo = getById(entity.id)
        if (entityInfo == null)
            insertEntityInfoReplace(entity)
        else if (entityInfo.currentTime.timeInMillis < entity.currentTime.timeInMillis)
            updateEntityInfo(entity)
    }

    /**
     * Update matches by primary key; a row that does not exist is not created.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateEntityInfo(entity: EntityInfo)

    /**
     * IGNORE skips this update if it would violate a constraint, instead of failing.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updatePlaylistMetadata(playlistEntity: PlaylistEntity)

    @Query("SELECT * FROM playlist_metadata WHERE id = :playlistId")
    fun getPlaylistById(playlistId: String): PlaylistEntity?

    @Query("DELETE FROM recently_played")
    fun deleteEntityInfo()

    /**
     * Keeps the `limit` rows with the latest `currentTime` and deletes the rest. Example: 25 rows
     * with limit 20 remove the 5 oldest. Limit 0 empties the table, while in SQLite a negative
     * limit keeps all rows.
     */
    @Query("DELETE FROM recently_played where entityId not in (SELECT entityId FROM RECENTLY_PLAYED ORDER BY currentTime DESC LIMIT :limit)")
    fun deleteOldestEntityInfo(limit: Int)

    /**
     * Inserting before trimming means the new entry counts toward the limit and can itself be
     * trimmed if it is older than the kept rows.
     */
    @Transaction
    fun insertAndDeleteEntityInfo(entityInfo: EntityInfo, limit: Int) {
        insertEntityInfo(entityInfo)
        deleteOldestEntityInfo(limit)
    }

    /**
     * The metadata row is written even when `insertEntityInfo` skipped the history entry as not
     * newer; only history rows are trimmed.
     */
    @Transaction
    fun insertAndDeleteRadio(entityInfo: EntityInfo, radioEntity: RadioEntity, limit: Int) {
        insertEntityInfo(entityInfo)
        insertRadioMetadata(radioEntity)
        deleteOldestEntityInfo(limit)
    }

    @Transaction
    fun insertAndDeletePlaylist(
        entityInfo: EntityInfo,
        playlistEntity: PlaylistEntity,
        limit: Int
    ) {
        insertEntityInfo(entityInfo)
        insertPlaylistMetadata(playlistEntity)
        deleteOldestEntityInfo(limit)
    }

    @Transaction
    fun insertAndDeleteArtist(entityInfo: EntityInfo, artistEntity: ArtistEntity, limit: Int) {
        insertEntityInfo(entityInfo)
        insertArtistMetadata(artistEntity)
        deleteOldestEntityInfo(limit)
    }

    @Transaction
    fun insertAndDeleteAlbum(entityInfo: EntityInfo, albumEntity: AlbumEntity, limit: Int) {
        insertEntityInfo(entityInfo)
        insertAlbumMetadata(albumEntity)
        deleteOldestEntityInfo(limit)
    }

    @Query("DELETE FROM recently_played where entityId = :playlistId")
    fun deletePlaylistById(playlistId: String)

    @Transaction
    fun deleteAllEntities(){
        deleteEntityInfo()
    }

    /**
     * Each entry follows the newer-wins rule of `insertEntityInfo`, and the whole list commits or
     * rolls back together.
     */
    @Transaction
    fun insertAllEntityInfoList(entityInfoList: List<EntityInfo>) {
        for (entityInfo in entityInfoList) {
            insertEntityInfo(entityInfo)
        }
    }

    /**
     * Unlike `insertEntityInfo`, this updates unconditionally, without comparing timestamps.
     */
    @Transaction
    fun updatePlaylist(
        entityInfo: EntityInfo,
        playlistEntity: PlaylistEntity
    ) {
        updateEntityInfo(entityInfo)
        updatePlaylistMetadata(playlistEntity)
    }

    /**
     * Only renames an existing playlist row; an unknown id writes nothing.
     */
    @Transaction
    fun queryAndInsertPlaylist(playlistId: String, title: String) {
        val playlistEntity = getPlaylistById(playlistId)
        if (playlistEntity != null) {
            // `apply` changes the title on the loaded details object in place before the row is
            // written back.
            val metadata = playlistEntity.details.apply {
                this.title = title
            }
            playlistEntity.details = metadata
            updatePlaylistMetadata(playlistEntity)
        }
    }
}
