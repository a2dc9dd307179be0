package com.alrarix.databasemanager.downloads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * DAO for the offline search history, [SearchHistoryDownloads].
 */
@Dao
abstract class SearchDao {

    /**
     * Searching an item again replaces its row, so it moves up with its new date.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: SearchHistoryDownloads)

    /**
     * Newest first, at most limit entries.
     */
    @Query("SELECT * FROM search_history ORDER BY date DESC LIMIT :limit")
    abstract fun getSearchs(limit: Int): List<SearchHistoryDownloads>

    @Query("DELETE FROM search_history WHERE id = :id")
    abstract fun deleteById(id: String)

    @Query("DELETE FROM search_history")
    abstract fun clearTable()
}
