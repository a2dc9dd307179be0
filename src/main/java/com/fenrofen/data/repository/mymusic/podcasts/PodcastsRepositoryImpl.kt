/*
 * Reads the downloaded podcasts from the local download database and returns them from a suspend
 * call. getPodcasts switches to the IO dispatcher and delegates to getPodcastsOffline, which waits
 * on the database callback.
 */
package com.fenrofen.data.repository.mymusic.podcasts

import com.alrarix.downloads.DbInterface
import com.alrarix.models.Podcast
import com.fenrofen.domain.repository.mymusic.podcasts.PodcastsRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PodcastsRepositoryImpl(private val dbInterface: DbInterface) : PodcastsRepository {
    companion object {
        const val tag: String = "PodcastsRepository"
    }

    override suspend fun getPodcastsOffline(
        orderBy: String?,
        order: String?
    ): List<Podcast> = suspendCoroutine {
        // The coroutine stays suspended until the database invokes this callback, and the list it
        // delivers becomes the return value.
        dbInterface.getDownloadedPodcasts { result ->
            it.resume(result)
        }
    }

    /**
     * Running on Dispatchers.IO keeps the database request off the caller's thread.
     */
    override suspend fun getPodcasts(orderBy: String?, order: String?): List<Podcast> =
        withContext(Dispatchers.IO) {
            getPodcastsOffline(orderBy, order)
        }
}
