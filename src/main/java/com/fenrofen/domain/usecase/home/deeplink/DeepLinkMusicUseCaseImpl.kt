/*
 * Turns a track deep link into a navigation status. The id string is parsed, and the track info is
 * fetched through a callback-based request that doRequest wraps as a suspending call. The first
 * returned track decides between a not-found dialog and navigation to the album detail screen with
 * a bundle of playback arguments. The same injected fetch task is given new ids and listeners on
 * every doRequest call.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.FetchInfoTask
import com.alrarix.models.TrackVO
import com.fenrofen.domain.home.deeplink.DeepLinkMusicUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkMusicUseCaseImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager,
    private val fetchInfoTask: FetchInfoTask,
) : DeepLinkMusicUseCase {

    override suspend fun doRequest(idTracks: List<Int>): java.util.ArrayList<TrackVO> {
        // Stays suspended until the task calls one of the listeners set below; the success payload
        // is cast unchecked to ArrayList<TrackVO>.
        return suspendCoroutine { continuation ->
            fetchInfoTask.setIdTracks(idTracks)
            fetchInfoTask.setOnRequestSuccess { onRequestSuccessListener ->
                continuation.resume(onRequestSuccessListener as java.util.ArrayList<TrackVO>)
            }
            fetchInfoTask.setOnRequestFailed {
                continuation.resumeWithException(it)
            }
            // The task is queued only after its ids and both listeners are set.
            requestMusicManager.addRequest(fetchInfoTask)
        }
    }

    override suspend fun handleDeepLink(idTrack: String?): Flow<StatusDeeplink> =
        flow {
            if (idTrack.isNullOrBlank()) {
                emit(
                    StatusDeeplink.ShowDialogNotFound(error = "idTrack is null or blank")
                )
                return@flow
            }

            try {
                // toInt throws NumberFormatException for input like "12a" or a value past Int
                // range, which the catch below turns into the not-found dialog.
                val listIdTracks = arrayListOf(idTrack.toInt())
                val result = doRequest(idTracks = listIdTracks)

                // An empty result ends the flow with the not-found dialog.
                val trackVO = result.firstOrNull()
                if (trackVO == null) {
                    emit(StatusDeeplink.ShowDialogNotFound(error = "track not found"))
                    return@flow
                }
                val idToPlay = trackVO.phonogramId.toString()

                if (idToPlay.isBlank()) {
                    emit(StatusDeeplink.ShowDialogNotFound(error = "track id is blank"))
                    return@flow
                }

                val bundle = Bundle().apply {
                    putString("phonogramId", idToPlay)
                    putString("albumId", trackVO.albumId)
                    putBoolean("isDeeplinkSong", true)
                    putBoolean("isPlaylistDeepLink", true)
                }
                emit(StatusDeeplink.NavigateTo(RootNavigation.ALBUM_DETAIL, bundle))
            } catch (e: NumberFormatException) {
                emit(StatusDeeplink.ShowDialogNotFound(error = e.toString()))
            }
        }
}
