/*
 * Serves add-on details from two sources: the local recently-played store, reached through one
 * AddonsRecentlyPlayedRepositoryImplK built from the context, and a network AddonDetailsTask
 * queued with the inherited sendRequest. Local reads and inserts pass the caller's data or
 * callback straight through. The network path hands its result over as is, and on failure it tells
 * the caller before any logging. Apart from that store wrapper, no state is kept between calls.
 */
package com.alrarix.repository

import android.content.Context

import com.alrarix.addonsRecentlyPlayed.AddonsRecentlyPlayedRepositoryImplK
import com.alrarix.addonsRecentlyPlayed.AddonsRecentlyPlayedRepositoryK
import com.alrarix.common.utils.GeneralLog
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity
import com.alrarix.managers.request.tasks.AddonDetailsTask
import com.alrarix.models.exceptions.InvalidFeedUrlPodcastException
import com.alrarix.playermanager.videoPlayer.model.AddonDetailsVO
import com.alrarix.repository.interfaces.AddonDetailsRepository
import com.alrarix.repository.interfaces.OnAddonDetailsCallback

class AddonDetailsRepositoryImpl(context: Context) : BaseRepositoryImpl(context), AddonDetailsRepository {
    private val TAG = AddonDetailsRepositoryImpl::class.java.name

    private val recentlyPlayedRepository: AddonsRecentlyPlayedRepositoryK

    init {
        recentlyPlayedRepository = AddonsRecentlyPlayedRepositoryImplK(context)
    }

    override fun getAddonContentLocal(
        groupID: String,
        callback: OnAddonDetailsCallback<AddonsRecentlyPlayedEntity?>
    ) {
        // Adapts the store's callback type to OnAddonDetailsCallback; a null entity, meaning
        // nothing stored for groupID, arrives as a success rather than an error.
        recentlyPlayedRepository.getRecentlyPlayedById(groupID,
            object : AddonsRecentlyPlayedRepositoryK.AddonsRecentlyPlayedCallback<AddonsRecentlyPlayedEntity?> {
                override fun onSuccess(response: AddonsRecentlyPlayedEntity?) {
                    callback.onSuccess(response)
                }

                override fun onError(error: Throwable?) {
                    callback.onError(error)
                }
            })
    }

    override fun getAddonDetail(
        groupID: String,
        callback: OnAddonDetailsCallback<AddonDetailsVO>
    ) {
        val task = AddonDetailsTask(context, groupID).apply {
            setOnRequestSuccess { callback.onSuccess(it) }
            // The caller is told of the failure first. Only an InvalidFeedUrlPodcastException is
            // then logged, with an empty extra-data map, so any other failure reaches the caller
            // alone.
            setOnRequestFailed {
                callback.onError(it)
                val invalidFeed = it is InvalidFeedUrlPodcastException
                if(invalidFeed) GeneralLog.logException(it, hashMapOf<String, Any>())
            }
        }
        sendRequest(task)
    }

    override fun insertAddonContentLocal(
        content: AddonsRecentlyPlayedEntity,
        callback: AddonsRecentlyPlayedRepositoryK.InsertAddonsRecentlyPlayedCallback
    ) {
        // The caller's insert callback is handed on unchanged, so completion is reported by the
        // store and not by this class.
        recentlyPlayedRepository.insertRecentlyPlayed(content, callback)
    }
}
