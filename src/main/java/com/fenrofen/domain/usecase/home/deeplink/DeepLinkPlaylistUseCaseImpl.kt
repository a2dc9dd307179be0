/*
 * Turns a playlist deep-link id into either a not-found dialog status or navigation to the
 * playlist detail screen. handleDeepLink validates the id and awaits doRequest, which wraps the
 * callback-based playlist task in a suspending call. It then saves and emits the navigation
 * arguments. The injected task object is reused on every call, so its id and listeners are
 * overwritten each time before it is queued.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PlaylistByIdTask
import com.alrarix.models.PlaylistVO
import com.alrarix.requestmanager.RequestTask
import com.alrarix.utils.UserPlayListUtils
import com.fenrofen.domain.home.deeplink.DeepLinkPlaylistUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@StabilityInferred(parameters = 0)
class DeepLinkPlaylistUseCaseImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager,
    private val playlistByIdTask: PlaylistByIdTask,
    val context: Context
) : DeepLinkPlaylistUseCase {

    /**
     * Suspends until the task reports back: success resumes with the returned list, and failure
     * rethrows the reported Throwable at the caller. The id and both listeners are set before
     * addRequest, so they are in place when the task runs.
     */
    override suspend fun doRequest(playlistId: String): List<PlaylistVO> =
        suspendCoroutine { continuation ->
            playlistByIdTask.setPlaylistId(playlistId)
            playlistByIdTask.setOnRequestSuccess(object : RequestTask.OnRequestListenerSuccess<List<PlaylistVO>> {
                override fun onSuccess(`object`: List<PlaylistVO>) {
                    continuation.resume(`object` as List<PlaylistVO>)
                }
            })
            playlistByIdTask.setOnRequestFailed(object : RequestTask.OnRequestListenerFailed<Throwable> {
                override fun onFailed(`object`: Throwable) {
                    continuation.resumeWithException(`object` as Throwable)
                }
            })
            requestMusicManager.addRequest(playlistByIdTask)
        }

    override suspend fun handleDeepLink(playlistId: String?): Flow<StatusDeeplink> = flow {

        when {
            // Returning here lets the compiler treat playlistId as a non-null String inside the
            // try block below.
            playlistId.isNullOrBlank() -> {
                emit(StatusDeeplink.ShowDialogNotFound("playlistId is null or blank"))
                return@flow
            }
        }

        // For example, "123" parses, while "12a" or "99999999999" (beyond the Int range) throw
        // NumberFormatException and end in the not-found dialog.
        try {
            // Only numeric playlist ids are accepted
            playlistId.toInt()

            // The returned list is not inspected; this line only waits for the request, and a
            // failed request's exception escapes the flow because only NumberFormatException is
            // caught.
            doRequest(playlistId)

            val args = Bundle()
            args.putString("plId", playlistId)
            args.putBoolean("isPlayingDeepLink", true)
            UserPlayListUtils.onSavePlaylistDetail(context, args)
            emit(StatusDeeplink.NavigateTo(RootNavigation.PLAYLIST_DETAIL, args))
        } catch (e: NumberFormatException) {
            emit(StatusDeeplink.ShowDialogNotFound(e.toString()))
        }
    }
}
