/*
 * Implements the recently played operations by passing each call to the injected
 * RecentlyPlayedRepository, which holds all the state. Most methods forward their arguments
 * unchanged. Insert wraps the caller's callback in a local one, and update turns the repository's
 * completion lambda into a call to the caller's onSuccess. Nothing is cached or checked here, so
 * null ids, users or entities reach the repository as given.
 */
package com.fenrofen.domain.usecase.recentlyplayed

import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.recently_played.RecentlyPlayedRepository

import javax.inject.Inject

class RecentlyPlayedUseCaseImpl @Inject constructor(
    private val recentlyPlayedRepository: RecentlyPlayedRepository
) : RecentlyPlayedUseCase {

    override fun clearCache(userId: String?) {
        recentlyPlayedRepository.clearCache(userId)
    }

    override fun deleteAllEntities() {
        recentlyPlayedRepository.deleteAllEntities()
    }

    override fun deleteEntityInfoById(id: String?) {
        recentlyPlayedRepository.deleteEntityInfoById(id)
    }

    override fun insertRecentlyPlayed(
        entity: EntityInfo?,
        onSuccessCallback: RecentlyPlayedRepository.InsertRecentlyPlayedCallback<*>?
    ) {
        // Forwards every repository outcome to the caller's callback, if any
        val localCallback: RecentlyPlayedRepository.InsertRecentlyPlayedCallback<EntityInfo> =
            object :
                RecentlyPlayedRepository.InsertRecentlyPlayedCallback<EntityInfo> {
                override fun onError(error: Throwable?) {
                    onSuccessCallback?.onError(error)
                }

                override fun onIncompleteData(entityInfo: EntityInfo?) {
                    onSuccessCallback?.onIncompleteData(entityInfo)
                }

                override fun onSuccess() {
                    onSuccessCallback?.onSuccess()
                }
            }
        // The insert runs even when onSuccessCallback is null, and its outcome is then dropped.
        recentlyPlayedRepository.insertRecentlyPlayed(entity, localCallback)
    }

    override fun queryAndUpdatePlaylist(id: String?, name: String?) {
        recentlyPlayedRepository.queryAndUpdatePlaylist(id, name)
    }

    override fun requestAllRecentlyPlayed(userId: String?) {
        // Maps requestAllRecentlyPlayed onto the repository's requestRecentlyPlayed, and nothing
        // is returned to the caller.
        recentlyPlayedRepository.requestRecentlyPlayed(userId)
    }

    override fun requestEntityInfoWithMetadataList(): List<EntityInfo>? {
        return recentlyPlayedRepository.getEntityInfoWithMetadataList()
    }

    override fun updateEntity(
        entityInfo: EntityInfo?,
        onSuccessCallback: RecentlyPlayedRepository.SuccessRecentlyPlayedCallback<Void>?
    ) {
        // The lambda ignores any value the repository passes and only calls onSuccess, so no error
        // is forwarded from here.
        recentlyPlayedRepository.updateEntity(entityInfo) {
            onSuccessCallback?.onSuccess()
        }
    }
}
