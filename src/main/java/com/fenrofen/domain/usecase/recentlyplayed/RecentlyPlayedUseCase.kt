/*
 * Declares the recently played operations that callers use: clearing, deleting, inserting,
 * updating and reading stored EntityInfo entries. Insert and update report through repository
 * callbacks, reading the metadata list returns it directly, and the other calls return nothing.
 */
package com.fenrofen.domain.usecase.recentlyplayed

import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.recently_played.RecentlyPlayedRepository

interface RecentlyPlayedUseCase {

    fun clearCache(userId: String?)

    fun deleteAllEntities()

    fun deleteEntityInfoById(id: String?)

    fun insertRecentlyPlayed(
        entity: EntityInfo?,
        onSuccessCallback: RecentlyPlayedRepository.InsertRecentlyPlayedCallback<*>?
    )

    fun queryAndUpdatePlaylist(id: String?, name: String?)

    fun requestAllRecentlyPlayed(userId: String?)

    fun requestEntityInfoWithMetadataList(): List<EntityInfo>?

    fun updateEntity(
        entityInfo: EntityInfo?,
        onSuccessCallback: RecentlyPlayedRepository.SuccessRecentlyPlayedCallback<Void>?
    )
}
