/*
 * Turns the callback-based top-artist request into a suspending call. getArtistTop creates a
 * CompletableDeferred and passes requestArtistTop two callbacks: one completes it with the list,
 * the other completes it with the error. requestArtistTop sets the page start and both listeners
 * on the injected task and sends it. getArtistTop then awaits the deferred.
 */
package com.fenrofen.data.repository.artists

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.tasks.ArtistTopTask
import com.alrarix.models.ArtistTop
import com.fenrofen.data.repository.onboarding.common.BaseRepositoryProvider
import com.fenrofen.domain.artists.TopArtistPagingRepository
import kotlinx.coroutines.CompletableDeferred
import javax.inject.Inject

class TopArtistPagingRepositoryImpl @Inject constructor(
    private val task: ArtistTopTask
) : BaseRepositoryProvider(), TopArtistPagingRepository {

    private fun requestArtistTop(
        pageParam: Int,
        callback: GenericCallback<ArrayList<ArtistTop>>,
        errorCallback: ErrorCallback
    ) {
        // The page parameter overwrites the start of the one injected task, so each call reuses
        // the same task object with a new start value.
        task.start = pageParam
        task.setOnRequestSuccess { callback.onSuccess(it) }
        task.setOnRequestFailed { errorCallback.onError(it) }
        sendRequest(task)
    }

    override suspend fun getArtistTop(pageParam: Int): ArrayList<ArtistTop> {
        val requestArtistDeferred = CompletableDeferred<ArrayList<ArtistTop>>()
        requestArtistTop(pageParam, { artistList ->
            requestArtistDeferred.complete(artistList)
        }, {
            // Completing exceptionally makes await rethrow the error to the caller instead of
            // returning a list.
            requestArtistDeferred.completeExceptionally(it)
        })
        return requestArtistDeferred.await()
    }
}
