package com.alrarix.databasemanager.addonsRecentlyPlayed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

/**
 * DAO for [AddonsRecentlyPlayedEntity].
 *
 * Methods:
 *   getAll -> get all recently played entries of an addon
 *   getAllIncomplete -> get the recently played entries of an addon that are not complete
 *   getById -> get entry by id
 *   insertAndDeleteAddon -> insert entry and delete the oldest ones of its addon beyond
 * @param limit
 *   updateAndDeleteAddon -> update entry and delete the oldest ones of its addon beyond
 * @param limit
 *   delete -> delete entry by id
 *   deleteAll -> delete all entries
 *   deleteOldestEntity -> keep only the most recent
 * @param limit entries of an addon
 */
@Dao
abstract class AddonsRecentlyPlayedDao {

    /**
     * Newest first, so the head of the list is the most recently played entry.
     */
    @Query("SELECT * FROM addons_recently_played WHERE addon = :addon ORDER BY currentTime DESC")
    @Transaction
    abstract fun getAll(addon: String?): MutableList<AddonsRecentlyPlayedEntity>?

    @Query("SELECT * FROM addons_recently_played WHERE addon = :addon AND status <> 'complete' ORDER BY currentTime DESC")
    @Transaction
    abstract fun getAllIncomplete(addon: String?): MutableList<AddonsRecentlyPlayedEntity>

    @Query("SELECT * FROM addons_recently_played WHERE id = :id")
    abstract fun getById(id: String?): AddonsRecentlyPlayedEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: AddonsRecentlyPlayedEntity)

    /**
     * Insert runs before the trim so the new entry counts toward limit; both steps share one
     * transaction.
     */
    @Transaction
    open fun insertAndDeleteAddon(entity: AddonsRecentlyPlayedEntity, limit: Int) {
        insert(entity)
        deleteOldestEntity(limit, entity.addon)
    }

    /**
     * Update matches by primary key; if no row has this id, nothing is written.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(entity: AddonsRecentlyPlayedEntity)

    /**
     * Same trim as insertAndDeleteAddon, applied after changing an existing entry.
     */
    @Transaction
    open fun updateAndDeleteAddon(
            entity: AddonsRecentlyPlayedEntity,
            limit: Int
    ) {
        update(entity)
        deleteOldestEntity(limit, entity.addon)
    }

    @Query("DELETE FROM addons_recently_played where id = :id")
    abstract fun delete(id: String?)

    @Query("DELETE FROM addons_recently_played")
    abstract fun deleteAddonsRecentlyPlayed()

    @Transaction
    open fun deleteAll() {
        deleteAddonsRecentlyPlayed()
    }

    /**
     * Deletes every row of addon whose id is not among the limit rows of addon with the latest currentTime.
     */
    @Query(
            "DELETE FROM addons_recently_played where addon = :addon and id not in " +
                    "(SELECT id FROM ADDONS_RECENTLY_PLAYED " +
                    "WHERE addon = :addon ORDER BY currentTime DESC LIMIT :limit)"
    )
    /**
     * Example: limit 10 with 12 rows for addon keeps that addon's 10 newest.
     */
    abstract fun deleteOldestEntity(limit: Int, addon: String?)
}
