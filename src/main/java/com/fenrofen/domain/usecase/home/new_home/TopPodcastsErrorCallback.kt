/*
 * Forwards a failure from the top podcasts request to the suspended caller. Its await then throws
 * that same throwable instead of returning a list.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.models.Podcast
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class TopPodcastsErrorCallback(
    private val continuation: Continuation<List<Podcast>>
) : ErrorCallback {

    override fun onError(throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }
}
