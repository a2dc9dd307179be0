/*
 * Declares the contract for the recently played add-on store. Reads report through
 * AddonsRecentlyPlayedCallback, inserts use a callback with an extra onIncompleteData hook,
 * updates take a success-only callback, and deletes take no callback.
 */
package com.alrarix.addonsRecentlyPlayed

import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity

interface AddonsRecentlyPlayedRepositoryK {
    fun getAllRecentlyPlayed(
        userId: String?,
        addonId: String?,
        callback: AddonsRecentlyPlayedCallback<List<AddonsRecentlyPlayedEntity>>
    )

    fun getEntityInfoWithMetadataList(
        addonId: String?,
        callback: AddonsRecentlyPlayedCallback<List<AddonsRecentlyPlayedEntity>>
    )

    fun getRecentlyPlayedById(
        contentId: String,
        callback: AddonsRecentlyPlayedCallback<AddonsRecentlyPlayedEntity?>
    )

    fun insertRecentlyPlayed(
        entity: AddonsRecentlyPlayedEntity?,
        callback: InsertAddonsRecentlyPlayedCallback
    )

    fun updateEntity(
        entityInfo: AddonsRecentlyPlayedEntity,
        callback: SuccessAddonsRecentlyPlayedCallback<Void>
    )

    fun deleteAllEntities()
    fun deleteEntityInfoById(id: String?)

    /**
     * In AddonsRecentlyPlayedRepositoryImplK, getRecentlyPlayedById calls these on the UI thread,
     * while getEntityInfoWithMetadataList calls them from its task.
     */
    interface AddonsRecentlyPlayedCallback<T> {
        fun onSuccess(response: T)
        fun onError(error: Throwable?)
    }

    interface SuccessAddonsRecentlyPlayedCallback<T> {
        fun onSuccess()
    }

    interface InsertAddonsRecentlyPlayedCallback {
        fun onSuccess()
        fun onError(error: Throwable?)
        fun onIncompleteData(entity: AddonsRecentlyPlayedEntity?)
    }
}
