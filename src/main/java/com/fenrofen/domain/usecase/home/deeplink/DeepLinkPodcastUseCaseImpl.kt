/*
 * Resolves a podcast deep-link id into either a not-found dialog status or navigation to the
 * podcast detail screen. handleDeepLink checks the repository's podcast flag, then the id, then
 * awaits doRequest, which adapts the callback-based search task to a suspending call. The injected
 * search task is shared across calls, so each request rewrites its id, language and listeners
 * before queueing it.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.SearchPodcastTask
import com.alrarix.models.Podcast
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeepLinkPodcastUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@StabilityInferred(parameters = 0)
class DeepLinkPodcastUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val requestMusicManager: RequestMusicManager,
    private val searchPodcastTask: SearchPodcastTask

) : DeepLinkPodcastUseCase {

    /**
     * Suspends until one listener fires: success resumes with the list, and failure rethrows the
     * reported Throwable at the caller. All fields are set before addRequest queues the task.
     */
    override suspend fun doRequest(podcastId: String): List<Podcast> =
        suspendCoroutine { continuation ->
            searchPodcastTask.id = podcastId
            searchPodcastTask.lang = "all"

            searchPodcastTask.setOnRequestSuccess(object : RequestTask.OnRequestListenerSuccess<List<Podcast>> {
                override fun onSuccess(`object`: List<Podcast>) {
                    continuation.resume(`object` as List<Podcast>)
                }
            })
            searchPodcastTask.setOnRequestFailed(object : RequestTask.OnRequestListenerFailed<Throwable> {
                override fun onFailed(`object`: Throwable) {
                    continuation.resumeWithException(`object` as Throwable)
                }
            })
            requestMusicManager.addRequest(searchPodcastTask)
        }

    override suspend fun handleDeepLink(podcastId: String?): Flow<StatusDeeplink> = flow {
        // This check comes before the id check, so with podcasts disabled even a valid id yields
        // the not-found dialog.
        if (!apaRepository.isPodcastAvailable) {
            emit(StatusDeeplink.ShowDialogNotFound("PODCAST not enabled"))
            return@flow
        }

        when {
            // Once this branch returns, podcastId is smart-cast to a non-null String for the
            // doRequest call below.
            podcastId.isNullOrBlank() -> {
                emit(StatusDeeplink.ShowDialogNotFound("podcastId is null or blank"))
                return@flow
            }
        }

        // Nothing here catches exceptions, so a failed search ends the flow with that error
        // instead of emitting a status.
        val podcast = doRequest(podcastId)

        when {
            // An empty search result is treated the same as a missing podcast.
            podcast.isEmpty() -> {
                emit(StatusDeeplink.ShowDialogNotFound("podcast not found"))
            }

            else -> {
                val args = Bundle()
                // Only the first result is passed on, stored as a Parcelable under the Podcast.ID
                // key alongside the cachePSort flag.
                args.putParcelable(Podcast.ID, podcast.first() as Parcelable)
                args.putBoolean("cachePSort", true)

                emit(StatusDeeplink.NavigateTo(RootNavigation.PODCAST_DETAIL, args))
            }
        }
    }
}
