package com.alrarix.databasemanager.cache_parameters

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * DAO for [UrlRules], the cache rules kept in cache_parameters.
 */
@Dao
abstract class CacheParametersDao {

    @Query("SELECT * FROM cache_parameters")
    abstract fun getAllRules(): List<UrlRules>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(rules: List<UrlRules>)

    @Query("DELETE FROM cache_parameters")
    abstract fun deleteAll()

    /**
     * The old rules are replaced, not added to; both steps share one transaction.
     */
    @Transaction
    open fun deleteOldAndInsertNewRules(rules: List<UrlRules>) {
        deleteAll()
        insertAll(rules)
    }
}
