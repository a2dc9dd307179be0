/*
 * Passes podcast group requests to podcastRepository and relays each outcome to the caller's
 * callbacks.
 */
package com.fenrofen.domain.usecase.podcast

import android.content.Context
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.GroupPodCast
import com.alrarix.podcast.model.PodcastRepository
import javax.inject.Inject

class PodcastUseCaseImpl @Inject constructor(
    private val podcastRepository: PodcastRepository
) : PodcastUseCase {
    /**
     * The context parameter is accepted but not passed to the repository.
     */
    override fun requestPodcastGroupById(
        context: Context,
        id: String,
        successCallback: GenericCallback<MutableList<GroupPodCast>>,
        errorCallback: ErrorCallback
    ) {
        podcastRepository.requestPodcastGroup(id,
            {
                // The repository's result is cast to MutableList<GroupPodCast> before it is handed
                // to the caller.
                successCallback.onSuccess(it as MutableList<GroupPodCast>)
            }, {
                errorCallback.onError(it)
            }
        )
    }

    override fun requestPodcastGroupByIds(
        context: Context,
        ids: List<String>,
        successCallback: GenericCallback<MutableList<GroupPodCast>>,
        errorCallback: ErrorCallback
    ) {
        // Uses the list overload of requestPodcastGroup, so all ids go in one call. Errors are
        // forwarded unchanged.
        podcastRepository.requestPodcastGroup(ids, {
            successCallback.onSuccess(it as MutableList<GroupPodCast>)
        }, {
            errorCallback.onError(it)
        })
    }
}
