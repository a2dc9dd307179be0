/*
 * Implements the user data calls by handing each one straight to UserDataPersistentUtility, with
 * no caching, checks or conversion of its own. The injected Context goes only to the bubble
 * notification calls and to getPreferencesName. Every other call passes just its own arguments.
 * Results and nulls come back exactly as the utility returns them.
 */
package com.fenrofen.domain.usecase.userdatapersistent

import android.content.Context

import com.alrarix.utils.UserDataPersistentUtility
import com.draralor.imk.events.BubbleEvent

import javax.inject.Inject

/**
 * Both values are injected, and the same Context instance is reused for every call that needs one.
 */
class UserDataPersistentUseCaseImpl @Inject constructor(
    private val userDataPersistentUtility: UserDataPersistentUtility,
    private val context: Context,
) : UserDataPersistentUseCase {

    override fun saveLatestActivityTimestamp(timestamp: Long) {
        userDataPersistentUtility.saveLatestActivityTimestamp(timestamp)
    }

    /**
     * Calls the utility's no-argument variant, which picks the timestamp itself, unlike the
     * overload above that passes the given value.
     */
    override fun saveLatestActivityTimestamp() = userDataPersistentUtility.saveLatestActivityTimestamp()

    override fun getBubbleNotifications(): ArrayList<BubbleEvent>? = userDataPersistentUtility.getBubbleNotifications(context)

    override fun getBubblePermissionRequested(): Boolean = userDataPersistentUtility.getBubblePermissionRequested()

    override fun getDownloadErrorsRemoved(): Boolean = userDataPersistentUtility.getDownloadErrorsRemoved()

    override fun getLatestActivityTimestamp(): Long = userDataPersistentUtility.getLatestActivityTimestamp()

    /**
     * Both spellings of the expiration and token getters reach the same two utility getters, so
     * either name returns the same value.
     */
    override fun getLinkFireExpiration(): String? = userDataPersistentUtility.getLinkfireExpiration()

    override fun getLinkFireToken(): String? = userDataPersistentUtility.getLinkfireToken()

    override fun getLinkfireExpiration(): String? = userDataPersistentUtility.getLinkfireExpiration()

    override fun getLinkfireToken(): String? = userDataPersistentUtility.getLinkfireToken()

    override fun getPodcastSpeed(): Float = userDataPersistentUtility.getPodcastSpeed()

    /**
     * Narrows the interface's String? return type to a non-null String.
     */
    override fun getPreferencesName(): String = userDataPersistentUtility.getPreferencesName(context)

    override fun getRecentlyTimestamp(): Long = userDataPersistentUtility.getRecentlyTimestamp()

    override fun getSavedDate(): String = userDataPersistentUtility.getSavedDate()

    override fun getSavedSeed(): String = userDataPersistentUtility.getSavedSeed()

    override fun isGenreSeed(): Boolean = userDataPersistentUtility.isGenreSeed()

    override fun removeBubbleNotifications() = userDataPersistentUtility.removeBubbleNotifications(context)

    override fun removePlaylistId() = userDataPersistentUtility.removePlaylistId()

    override fun removeRecentlyTimestamp() = userDataPersistentUtility.removeRecentlyTimestamp()

    override fun removeSeedInPreferences() = userDataPersistentUtility.removeSeedInPreferences()

    override fun saveBubbleNotifications(notifications: List<BubbleEvent>?) = userDataPersistentUtility.saveBubbleNotifications(context, notifications)

    override fun saveBubblePermissionRequested() = userDataPersistentUtility.saveBubblePermissionRequested()

    override fun saveDownloadErrorsRemoved() = userDataPersistentUtility.saveDownloadErrorsRemoved()

    /**
     * Token and timestamp go together in one utility call, and either may be null.
     */
    override fun saveLinkFireInfo(token: String?, timestamp: String?) = userDataPersistentUtility.saveLinkfireInfo(token, timestamp)

    override fun saveRecentlyTimestamp(timeInMillis: Long) = userDataPersistentUtility.saveRecentlyTimestamp(timeInMillis)

    override fun saveSeedInPreferences(seed: String?, date: String?, isGenreSeed: Boolean) = userDataPersistentUtility.saveSeedInPreferences(seed, date, isGenreSeed)

    /**
     * A getter despite its name: it reads the utility's savedPlaylistId property.
     */
    override fun savedPlaylistId(): Int = userDataPersistentUtility.savedPlaylistId

    /**
     * A setter despite its name: it passes the new speed to the utility and returns nothing.
     */
    override fun savedPodcastSpeed(speed: Float) = userDataPersistentUtility.savedPodcastSpeed(speed)
}
