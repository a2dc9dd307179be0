/*
 * Declares the calls for reading, writing and clearing small pieces of persisted user data:
 * activity and recently timestamps, bubble notifications and their permission flag, link token and
 * expiration, podcast speed, a seed with its date and genre flag, a playlist id and the download
 * error flag.
 */
package com.fenrofen.domain.usecase.userdatapersistent

import com.draralor.imk.events.BubbleEvent

interface UserDataPersistentUseCase {

    fun saveLatestActivityTimestamp(timestamp: Long)

    /**
     * Overload with no argument, so the implementation chooses the timestamp it stores.
     */
    fun saveLatestActivityTimestamp()

    fun getBubbleNotifications(): ArrayList<BubbleEvent>?

    fun getBubblePermissionRequested(): Boolean

    fun getDownloadErrorsRemoved(): Boolean

    fun getLatestActivityTimestamp(): Long

    fun getLinkFireExpiration(): String?

    fun getLinkFireToken(): String?

    fun getLinkfireExpiration(): String?

    fun getLinkfireToken(): String?

    fun getPodcastSpeed(): Float

    fun getPreferencesName(): String?

    fun getRecentlyTimestamp(): Long

    fun getSavedDate(): String

    fun getSavedSeed(): String

    fun isGenreSeed(): Boolean

    fun removeBubbleNotifications()

    fun removePlaylistId()

    fun removeRecentlyTimestamp()

    fun removeSeedInPreferences()

    fun saveBubbleNotifications(notifications: List<BubbleEvent>?)

    fun saveBubblePermissionRequested()

    fun saveDownloadErrorsRemoved()

    fun saveLinkFireInfo(token: String?, timestamp: String?)

    fun saveRecentlyTimestamp(timeInMillis: Long)

    fun saveSeedInPreferences(seed: String?, date: String?, isGenreSeed: Boolean)

    /**
     * A getter despite its form: takes nothing and returns the stored playlist id.
     */
    fun savedPlaylistId(): Int

    fun savedPodcastSpeed(speed: Float)
}
