/*
 * Declares a stream of recently played entries and a suspending playlist delete by id.
 */
package com.fenrofen.data

import com.alrarix.databasemanager.recently_played.EntityInfo

import kotlinx.coroutines.flow.Flow

interface RecentlyPlayedRepository {

    fun getRecentlyListenedFlow(): Flow<List<EntityInfo>>

    suspend fun deletePlaylist(id: String): Unit

}
