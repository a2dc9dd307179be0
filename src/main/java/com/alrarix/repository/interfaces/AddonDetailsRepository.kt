package com.alrarix.repository.interfaces

import com.alrarix.addonsRecentlyPlayed.AddonsRecentlyPlayedRepositoryK
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity
import com.alrarix.playermanager.videoPlayer.model.AddonDetailsVO

/**
 * Stored entries come back nullable, so onSuccess can carry null when there is none. The Local
 * methods read and write stored recently-played entities.
 */
interface AddonDetailsRepository : BaseRepository {
    fun getAddonDetail(groupID: String, callback: OnAddonDetailsCallback<AddonDetailsVO>)
  fun getAddonContentLocal(groupID: String, callback: OnAddonDetailsCallback<AddonsRecentlyPlayedEntity?>)
    fun insertAddonContentLocal(
        content: AddonsRecentlyPlayedEntity,
        callback: AddonsRecentlyPlayedRepositoryK.InsertAddonsRecentlyPlayedCallback
    )
}
